/*
 * Shows the answers to a question in a RecyclerView; each card holds the asker, the answer, a
 * praise control and a comment entry. Binding reads each QuestionAnwserBean and checks the local
 * PraiseDao to decide whether the praise icon or the praised icon is visible. Tapping praise posts
 * an event through RequestManager. The pendingPraise set, shared by all rows, blocks a second
 * request for the same answer until the first returns. On success the bean's count rises and is
 * saved to PraiseDao, and it is shown only if the holder still displays that bean. Tapping comment
 * opens CommentActivity with the answer's details.
 */
package com.galvovex.product.question.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.comment.ui.CommentActivity;
import com.galvovex.product.network.RequestManager;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.provider.PraiseDao;
import com.galvovex.product.question.bean.QuestionAnwserBean;
import com.galvovex.product.util.StringUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuestionAnswerAdapter extends RecyclerView.Adapter<QuestionAnswerAdapter.AnswerViewHolder> {

    private String TAG = "QuestionAnwserAdapter";
    private Context context;
    private List<QuestionAnwserBean> answers;
    private final PraiseDao praiseDao;
    private String userId;
    /**
     * Ids of answers whose praise request is still in flight. An id is added on tap and removed in
     * both onSuccess and onFailure, so a failed request lets the user try again.
     */
    private final Set<Integer> pendingPraise = new HashSet<Integer>();

    public QuestionAnswerAdapter(Context context, List<QuestionAnwserBean> answers, String userId) {
        this.answers = answers;
        this.context = context;
        this.userId = userId;
        // Created once per adapter; a saved record here means this device has already praised that
        // answer.
        praiseDao = new PraiseDao(context);
    }


    @Override
    public void onBindViewHolder(final AnswerViewHolder holder, int position) {
        Log.i(TAG, "onBindViewHolder:position " + position);
        final QuestionAnwserBean bean = answers.get(position);

        holder.questionTime.setText(bean.getDisplayTime());
        holder.questionTitle.setText(bean.getQuestion());
        holder.questionUserName.setText(bean.getAuthor());
        // Avatar rule: an empty icon URL gets the default photo. Otherwise Glide loads the icon
        // when connState and isWifi are both set or when connState is clear, and shows only the
        // placeholder when connState is set without isWifi.
        if (!StringUtil.isEmpty(bean.getAuthorIcon())) {
            if (ReaderApplication.getInstance().appSettings.connState) {
                if (ReaderApplication.getInstance().appSettings.isWifi) {
                    Glide.with(context).load(bean.getAuthorIcon()).asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.userphoto)
                            .into(holder.questionUserPhoto);
                } else {
                    holder.questionUserPhoto.setImageResource(R.drawable.userphoto);
                }
            } else {
                Glide.with(context).load(bean.getAuthorIcon()).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.userphoto)
                        .into(holder.questionUserPhoto);
            }
        } else {
            // Cancels any Glide load still pending on this recycled view so it cannot overwrite
            // the default photo.
            Glide.clear(holder.questionUserPhoto);
            holder.questionUserPhoto.setImageResource(R.drawable.userphoto);
        }
        int prise;
        // A saved praise record means this device already praised the answer, so the praised icon
        // replaces the praise button; both branches show the same count from the bean.
        if (praiseDao.findPraise(bean.getFiledId()) != null) {
            holder.praiseButton.setVisibility(View.GONE);
            holder.praisedButton.setVisibility(View.VISIBLE);
            prise = bean.getPariseCount();
        } else {
            holder.praiseButton.setVisibility(View.VISIBLE);
            holder.praisedButton.setVisibility(View.GONE);
            prise = bean.getPariseCount();
        }

        holder.answerTime.setText(bean.getAnswerTime());
        holder.answerText.setText(bean.getAnswer());
        holder.answerUserName.setText(bean.getAnswerer());
        if (!StringUtil.isEmpty(bean.getAnswererIcon())) {
            if (ReaderApplication.getInstance().appSettings.connState) {
                if (ReaderApplication.getInstance().appSettings.isWifi) {
                    Glide.with(context).load(bean.getAnswererIcon()).asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.userphoto)
                            .into(holder.answerUserPhoto);
                } else {
                    holder.answerUserPhoto.setImageResource(R.drawable.userphoto);
                }
            } else {
                Glide.with(context).load(bean.getAnswererIcon()).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.userphoto)
                        .into(holder.answerUserPhoto);
            }
        } else {
            Glide.clear(holder.answerUserPhoto);
            holder.answerUserPhoto.setImageResource(R.drawable.userphoto);
        }

        // The empty-string prefix makes setText receive text rather than an int, which TextView
        // would treat as a resource id.
        holder.praiseCount.setText("" + prise);
        holder.commentCount.setText("" + bean.getDiscussCount());
        holder.commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showComment(false, bean);
            }
        });
        holder.praiseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A visible praised icon marks an answer that was already praised, so a second tap
                // only shows a toast.
                if (holder.praisedButton.getVisibility() == View.VISIBLE) {
                    Toast.makeText(context, "您已经点过赞了！", Toast.LENGTH_SHORT).show();
                } else if (pendingPraise.add(bean.getFiledId())) {
                    Log.i("AAA", "prise--0:");
                    // Reached only when pendingPraise.add found no request in flight for this id,
                    // so repeated taps before the reply send just one post. Success is a reply
                    // body equal to the text true.
                    RequestManager.getInstance().postUrlEncoded(getPraiseUrl(), createPraiseParams(userId, "" + bean.getFiledId()), new ApiCallback<String>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(String t) {
                            Log.i("AAA", "prise-onSuccess:" + t);
                            // The id is released before the reply is checked, so after any reply,
                            // success or not, the button can send again.
                            pendingPraise.remove(bean.getFiledId());
                            if (t.equals("true")) {
                                // The bean is updated even if its row has scrolled away, so the
                                // next bind shows the new count; for example a count of 4 becomes
                                // 5.
                                int praise = bean.getPariseCount() + 1;
                                bean.setPariseCount(praise);
                                // The holder may have been recycled for another answer while the
                                // request ran; isBoundTo keeps the new count and icon from landing
                                // on the wrong row.
                                if (holder.praiseCount != null && isBoundTo(holder, bean)) {
                                    holder.praiseCount.setText("" + praise);
                                    holder.praiseButton.setVisibility(View.GONE);
                                    holder.praisedButton.setVisibility(View.VISIBLE);
                                }
                                // Saving the bean makes findPraise return a record for it, so
                                // later binds show the praised icon.
                                praiseDao.save(bean);
                            } else {
                                Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(String t) {
                            Log.i("AAA", "prise-onFail-0:" + t);
                            pendingPraise.remove(bean.getFiledId());
                            Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * True only when the holder has a valid adapter position inside the list and the bean at that
     * position is the same object, compared by reference rather than by equals.
     */
    private boolean isBoundTo(AnswerViewHolder holder, QuestionAnwserBean bean) {
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && answers != null && pos < answers.size() && answers.get(pos) == bean;
    }

    private String getPraiseUrl() {
        // The endpoint is the app_global_address string resource with event appended.
        String priseUrl = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "event";

        Log.d(TAG, "priseUrl==" + priseUrl);
        return priseUrl;
    }


    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i(TAG, "onCreateViewHolder:position " + viewType);
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.question_answer_list_item, parent, false);
        return new AnswerViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null answer list counts as empty, so the RecyclerView shows nothing instead of
        // failing.
        int count = 0;
        if (answers != null) {
            count = answers.size();
        }
        Log.i(TAG, "getItemCount:position " + count);
        return count;
    }

    public static class AnswerViewHolder extends RecyclerView.ViewHolder {
        public TextView questionTitle;
        public TextView questionTime;
        public ImageView questionUserPhoto;
        public TextView questionUserName;
        public TextView answerText;
        public TextView answerTime;
        public ImageView answerUserPhoto;
        public TextView answerUserName;
        public TextView praiseCount;
        public ImageView praiseButton;
        public ImageView praisedButton;
        public TextView commentCount;
        public ImageView commentButton;

        /**
         * Every child view is looked up once per holder, so binding does no repeated view
         * searches.
         */
        public AnswerViewHolder(View itemView) {
            super(itemView);
            questionTitle = (TextView) itemView.findViewById(R.id.q_user_title);
            questionUserName = (TextView) itemView.findViewById(R.id.q_user_name);
            questionTime = (TextView) itemView.findViewById(R.id.q_user_time);
            questionUserPhoto = (ImageView) itemView.findViewById(R.id.q_user_photo);

            answerText = (TextView) itemView.findViewById(R.id.a_user_title);
            answerUserName = (TextView) itemView.findViewById(R.id.a_user_name);
            answerTime = (TextView) itemView.findViewById(R.id.a_user_time);
            answerUserPhoto = (ImageView) itemView.findViewById(R.id.a_user_photo);
            praiseCount = (TextView) itemView.findViewById(R.id.a_prise_count);
            praiseButton = (ImageView) itemView.findViewById(R.id.a_prise_btn);
            praisedButton = (ImageView) itemView.findViewById(R.id.a_prise_cancle_btn);
            commentCount = (TextView) itemView.findViewById(R.id.q_comment_count);
            commentButton = (ImageView) itemView.findViewById(R.id.q_comment_btn);
        }
    }

    /**
     * Packs the answer's id, question text and answerer icon into the extras CommentActivity
     * reads. isInput is passed through as given, and the row's comment button always passes false.
     */
    public void showComment(boolean isInput, QuestionAnwserBean data) {
        Intent intent = new Intent(context, CommentActivity.class);
        Bundle b = new Bundle();
        b.putBoolean("isInput", isInput);
        b.putInt("newsid", data.getFiledId());
        b.putString("sourceType", "4");//问答评论
        b.putInt("source", 4);
        b.putInt("type", 0);//默认评论
        b.putString("imageUrl", data.getAnswererIcon());
        b.putString("title", data.getQuestion());
        b.putBoolean("isPdf", false);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * 点击点赞按钮传递的参数
     */
    private HashMap createPraiseParams(String userId, String filedId) {
        // Builds the form fields for the praise post: the answer id, the user id given to the
        // adapter, the device id and the site id, plus fixed type and eventType values.
        HashMap map = new HashMap();
        map.put("id", filedId);
        map.put("type", "8");
        map.put("eventType", "1");
        map.put("userID", userId);
        map.put("userOtherID", ReaderApplication.getInstance().deviceId);
        map.put("siteID", "" + ReaderApplication.siteId);
        Log.d(TAG, "priseMap==" + map.toString());
        return map;
    }
}
