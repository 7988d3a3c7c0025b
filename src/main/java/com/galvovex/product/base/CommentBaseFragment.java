/*
 * Base fragment that shows a bottom-sheet comment box and submits its text through a
 * CommentSubmitPresenter. showCommentDialog inflates the layout, binds a ViewHolder and wraps it
 * in a BottomDialog2 builder. The send button then goes either to sendComment, which takes its ids
 * from the fragment arguments, or, in reply mode, to commitComment, which takes them from
 * setCommentArgs. The presenter answers through setLoading, which shows a toast and hides the
 * dialog. Both send paths read the Bundle stored by readArguments, and commentPresenter is not
 * assigned here, so both must be in place before sending.
 */
package com.galvovex.product.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvovex.product.R;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.comment.ui.BottomDialog2;
import com.galvovex.product.comment.view.CommentLoadingView;
import com.galvovex.product.util.StringUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.widget.TypefaceButton;
import com.galvovex.product.widget.TypefaceEditText;

public abstract class CommentBaseFragment extends BaseFragment implements CommentLoadingView{
    /**
     * Bundle stored by readArguments. It is read at send time for isPdf and sourceType, and on the
     * top-level path also for parentID, type and newsid.
     */
    private Bundle arguments;
    private String hint;
    /**
     * Reply target and hint stored by setCommentArgs. The ids are used only when a reply-mode
     * dialog sends.
     */
    private int parentId;
    private String newsId;
    private String type;
    /****************************评论********************************/
    public BottomDialog2.BottomDialogBuilder commentDialog;
    public CommentSubmitPresenter commentPresenter;
    /**
     * Non-static inner class, so onClick can reach commentDialog, the reply fields and the outer
     * private send methods.
     */
    class ViewHolder{
        @Bind(R.id.bottom_sheet_dialog_layout)
        LinearLayout bottom_sheet_dialog_layout;
        @Bind(R.id.comment_btn_left)
        Button commentBtnLeft;
        @Bind(R.id.comment_title_text)
        TextView commentTitleText;
        @Bind(R.id.comment_btn_right)
        TypefaceButton commentBtnRight;
        @Bind(R.id.comment_init_edit)
        TypefaceEditText commentInitEdit;
        @Bind(R.id.commit_photo)
        ImageView commitPhoto;
        @Bind(R.id.commite_photo_remove)
        ImageButton commitePhotoRemove;
        @Bind(R.id.commit_camera)
        ImageView commitCamera;
        @Bind(R.id.commit_gallery)
        ImageView commitGallery;
        @Bind(R.id.photo_layout)
        LinearLayout photoLayout;
        @Bind(R.id.layout_location)
        LinearLayout locationLayout;

        /**
         * Fixed for each dialog at construction. It chooses which send path the right button
         * takes.
         */
        boolean replyMode = false;

        ViewHolder(View view,boolean _replyMode){
            ButterKnife.bind(this,view);
            replyMode = _replyMode;
        }
        @OnClick({R.id.comment_btn_left,R.id.comment_btn_right,R.id.comment_init_edit,R.id.comment_title_text})
        public void onClick(View view) {
            // The left button only hides the dialog. Clicks on the title or the edit box reach
            // this method but match no case, so nothing happens.
            switch (view.getId()) {
                case R.id.comment_btn_left:
                    commentDialog.hide();
                    break;
                case R.id.comment_btn_right:
                    // Text that is empty or only whitespace is refused with a toast. Otherwise the
                    // trimmed text is sent.
                    if (!this.commentInitEdit.getText().toString().trim().equals("")) {

                        if(replyMode){
                            commitComment(this.commentInitEdit.getText().toString().trim(),parentId,newsId,type);
                        }
                        else {
                            sendComment(this.commentInitEdit.getText().toString().trim());
                        }

                    } else {
                        ToastUtil.showShortToast(context, "不能发表空评论!");
                    }
                    break;
            }
        }
    }
    /*************私有方法******************/
    private void sendComment(String commentMsg){
        // The limit is checked on the trimmed text's char count. For example, 141 characters gives
        // a toast and nothing is sent, while 140 passes.
        if (commentMsg.length() > 140) {
            ToastUtil.showShortToast(context, "评论字数不能超过140个字符");
            return;
        }
        // Without an account, the comment goes out as user "0" with a placeholder name. This path
        // uses the account field as it is and does not re-read it.
        String userId = "0";
        String userName = "手机用户";
        if(account != null){
            userId = account.getMember().getUserid();
            userName = account.getMember().getNickname();
        }

        boolean isPdf = arguments.getBoolean("isPdf",false);
        String sourceTypeBeforeChanged = arguments.getString("sourceType");

        // A sourceType of "1" wins first, then isPdf gives "3", then any other non-empty value
        // passes through, else "0". For example, "1" with isPdf true gives "1", "2" with isPdf
        // true gives "3", and a missing value with isPdf false gives "0".
        String sourceType = "0";
        if (sourceTypeBeforeChanged != null && !sourceTypeBeforeChanged.equals("") && sourceTypeBeforeChanged.equals("1")) {
            sourceType = "1";
        }else if(isPdf){
            sourceType = "3";
        }else if(!StringUtil.isEmpty(sourceTypeBeforeChanged)){
            sourceType = sourceTypeBeforeChanged;
        }

        // Bundle.getInt returns 0 for a missing key, so a missing newsid is sent as "0". The int
        // values become strings by concatenation.
        int parentID = arguments.getInt("parentID");
        String newsType = arguments.getInt("type")+"";
        String newsid = arguments.getInt("newsid")+"";

        commentPresenter.submitComment( commentPresenter.buildCommentParams(parentID,newsid,commentMsg,sourceType,newsType,userId,userName) );
    }
    /********************************************/


    @Override
    public void setLoading(boolean result) {
        // Called by the presenter once a submission finishes. A success or failure toast is shown,
        // and the dialog is hidden in both cases.
        if(result){
            ToastUtil.showShortToast(context,getResources().getString(R.string.commit_success));
        }else{
            ToastUtil.showShortToast(context,getResources().getString(R.string.commit_fail));
        }
        commentDialog.hide();
    }
    /**
    * 初始化评论组件
    * */
    public void showCommentDialog(boolean replyMode) {
        // A new layout, holder and builder are made on each call, so commentDialog always refers
        // to the latest dialog.
        LinearLayout dialogContent = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_bottom_sheet_dialog, null);
        ViewHolder viewHolder = new ViewHolder(dialogContent,replyMode);

        // In reply mode the hint comes from setCommentArgs, so that must be called first. The
        // camera and gallery icons are hidden.
        if(replyMode){
            viewHolder.commentInitEdit.setHint(this.hint);
            viewHolder.commitCamera.setVisibility(View.GONE);
            viewHolder.commitGallery.setVisibility(View.GONE);
        }
        commentDialog = new BottomDialog2.BottomDialogBuilder(context, dialogContent, viewHolder.bottom_sheet_dialog_layout);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // initWithBundle runs before the Bundle is stored, so inside that hook this.arguments
        // still holds its earlier value.
        initWithBundle(arguments);
        this.arguments = arguments;
    }
    protected abstract void initWithBundle(Bundle arguments);


    public void setCommentArgs(int _parentId,String _newsId,String _type,String _hint){
        this.parentId = _parentId;
        this.newsId = _newsId;
        this.type = _type;
        this.hint = _hint;
    }
    /**
     * 具体发表评论逻辑
     * @param commentMsg
     */
    private void commitComment(String commentMsg, int parentID, String newsid, String type) {
        if (commentMsg.length() > 140) {
            ToastUtil.showShortToast(context, "评论字数不能超过140个字符");
            return;
        }

        // Unlike sendComment, this path re-reads the account through getAccountInfo before
        // choosing the user id and name.
        account = getAccountInfo();
        String userId = "0";
        String userName = "手机用户";
        if(account != null){
            userId = account.getMember().getUserid();
            userName = account.getMember().getNickname();
        }

        boolean isPdf = arguments.getBoolean("isPdf",false);
        String sourceTypeBeforeChanged = arguments.getString("sourceType");

        String sourceType = "0";
        if (sourceTypeBeforeChanged != null && !sourceTypeBeforeChanged.equals("") && sourceTypeBeforeChanged.equals("1")) {
            sourceType = "1";
        }else if(isPdf){
            sourceType = "3";
        }else if(!StringUtil.isEmpty(sourceTypeBeforeChanged)){
            sourceType = sourceTypeBeforeChanged;
        }

        Log.i(BaseLazyFragment.TAG, BaseLazyFragment.TAG + "-CommitCommentPresenterIml:" + commentPresenter);
        // The full comment text and user name are written to the info log.
        Log.i(BaseLazyFragment.TAG, BaseLazyFragment.TAG + "-parentID=" + parentID + ",newsid=" + newsid + ",commentMsg=" + commentMsg + ",sourceType=" + sourceType + ",type" + type + ",userId=" + userId + ",userName" + userName);

        // Here type is the reply's string from setCommentArgs, not the Bundle's int "type" used on
        // the top-level path.
        commentPresenter.submitComment(commentPresenter.buildCommentParams(parentID,newsid,commentMsg,sourceType,type,userId,userName));
    }
}
