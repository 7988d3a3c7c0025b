/*
 * Handles a tap on a comment's praise area. It refuses a repeat praise, picks the user ID, and
 * posts the praise event through RequestManager with a PriseCallback subclass that keeps
 * praiseSent in step with the outcome. VideoListAdapter creates a new listener on each bind, so
 * the flag lasts only as long as that binding.
 */
package com.galvovex.product.newsdetail.adapter;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.network.RequestManager;

class PriseClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    final VideoListAdapter.CommentViewHolder holder;
    final Comment comment;
    // Set while a praise request is on its way and after it succeeded.
    boolean praiseSent;

    PriseClickListener(VideoListAdapter adapter, VideoListAdapter.CommentViewHolder holder, Comment comment) {
        this.adapter = adapter;
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        // A visible cancel icon means the comment is already praised, whether from PraiseDao or a
        // success just now; praiseSent covers a request still in flight.
        if (holder.newcommentGreatCancleImage.getVisibility() == View.VISIBLE || praiseSent) {
            Toast.makeText(adapter.context, "您已经点过赞了！", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.i("AAA", "prise--0:");
        // "0" is sent when logged out or when reading the account throws.
        String userID = "0";
        if (adapter.app.isLoggedIn) {
            try {
                userID = adapter.app.getAccount().getMember().getUid();

            } catch (Exception e) {
                Log.e("TAG", e.getMessage());
                userID = "0";
            }
        }
        // Set before posting so taps during the request are refused; the overrides below clear it
        // on a non-"true" reply or a failure, so the user can try again.
        praiseSent = true;
        RequestManager.getInstance().postUrlEncoded(adapter.getEventUrl(),
                adapter.buildPraiseParams(userID, comment.getId() + ""), new PriseCallback(this) {
                    @Override
                    public void onSuccess(String result) {
                        praiseSent = "true".equals(result);
                        super.onSuccess(result);
                    }

                    @Override
                    public void onFailure(String error) {
                        praiseSent = false;
                        super.onFailure(error);
                    }
                });

    }
}
