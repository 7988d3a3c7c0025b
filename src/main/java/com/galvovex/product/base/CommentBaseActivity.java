/*
 * Base for activities that let a user post a comment or a reply from a bottom sheet. A subclass
 * calls initCommentDialog to inflate the sheet, bind its ViewHolder and build the dialog, and must
 * set presenter and extras before the send button is tapped, because every send path reads both.
 * The holder's onClick routes the send button to sendReply, sendCommentWithParams or sendComment;
 * each rejects text over 140 characters and passes presenter-built parameters back to the
 * presenter, which reports the outcome through setLoading. The camera and album buttons start
 * activities under request codes 100 and 200, and onActivityResult turns their result into
 * photoPath and a preview.
 */
package com.galvovex.product.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.comment.ui.BottomDialog2;
import com.galvovex.product.comment.view.CommentLoadingView;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.BigDataReporter;
import com.galvovex.product.util.multiplechoicealbun.AlbumActivity;
import com.galvovex.product.util.multiplechoicealbun.bitmap.ImageCompressor;
import com.galvovex.product.util.multiplechoicealbun.bitmap.ImageSaver;
import com.galvovex.product.util.StringUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.widget.TypefaceButton;
import com.galvovex.product.widget.TypefaceEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 所有涉及评论的发布的公共继承类
 */
public abstract class CommentBaseActivity extends BaseActivity implements CommentLoadingView {

    /**
     * parentId, newsId and type are read only on the isSpecialSource path, where they are passed
     * unchanged to sendCommentWithParams.
     */
    protected int parentId;
    protected String newsId;
    protected String type;
    /**
     * When true, the next send goes to sendReply with replyTargetId as the parent. The flag is
     * cleared before sendReply checks the length, so a reply rejected for length goes out as an
     * ordinary comment on the next tap.
     */
    protected boolean isReplying = false;
    protected int replyTargetId;
    /**
     * Picture attached to the next comment: set in onActivityResult and cleared by the remove
     * button. Only sendComment reads it, to choose between a plain submit and an upload followed
     * by a submit.
     */
    private String photoPath;
    //bottomSheetDialog相关
    private LinearLayout sheetView;
    private ViewHolder viewHolder;
    private Bundle extras;
    /**
     * File the camera writes to. It is saved and restored with the instance state because the
     * activity can be recreated while the camera is in front, and case 100 of onActivityResult
     * reads from this URI.
     */
    private Uri cameraUri;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", cameraUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraUri = savedInstanceState.getParcelable("cameraUri");
    }

    public CommentBaseActivity() {
        // 创建的集合未被使用
        new LinkedHashMap<>();
    }

    /**
     * Built by initCommentDialog; setLoading and the cancel button call hide on it, so they need
     * initCommentDialog to have run first.
     */
    public BottomDialog2.BottomDialogBuilder dialog;
    /**
     * Not assigned in this class; a subclass must set it before any send, since all three send
     * methods call it.
     */
    public CommentSubmitPresenter presenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 摄像头、相册等相关回调在此处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled camera or album leaves photoPath and
        // the preview as they were.
        if (resultCode == Activity.RESULT_OK) {
            Log.e("Baoliao", "BBB-requestCode:" + requestCode);
            switch (requestCode) {
                case 100: { // 如果是调用相机拍照时
                    // The capture was written under external storage, so when that is not mounted
                    // the result is dropped and no preview appears.
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        return;
                    }
                    Log.e("AAA", "AAA-camera-time-0:"+System.currentTimeMillis());
                    //压缩相机拍下的图片并保存，拿到路径
                    Bitmap bt = ImageCompressor.compress(this, cameraUri, 400, 400);
                    String compressBmpPath = ImageSaver.save(bt, System.currentTimeMillis() + ".jpg");
                    photoPath = compressBmpPath;
                    Glide.with(context).load("file://" + compressBmpPath)
                            .centerCrop()
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.newscontent_default)
                            .into(viewHolder.commitPhoto);
                    viewHolder.photoLayout.setVisibility(View.VISIBLE);

                    break;
                }

                case 200: // 图片选择
                    // getExtras is used without a null check, so the album must return a bundle
                    // holding "dataList"; only the first entry is used, matching the max of 1 sent
                    // when the album is started.
                    ArrayList<String> inComingDataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
                    Log.e("AAA", "AAAA---baoliao--inComingDataList:" + (inComingDataList == null ? 0 : inComingDataList.size()));
                    // A missing or empty list leaves the earlier photoPath and preview in place.
                    if (inComingDataList != null && !inComingDataList.isEmpty()) {
                        photoPath = inComingDataList.get(0);

                        Glide.with(context).load("file://" + photoPath)
                                .centerCrop()
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.newscontent_default)
                                .into(viewHolder.commitPhoto);
                        viewHolder.photoLayout.setVisibility(View.VISIBLE);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initData(Bundle extras) {
        // extras is assigned after initContent returns, so a setExtras call made inside
        // initContent is replaced by these extras.
        initContent(extras);
        this.extras = extras;
    }

    /**
     * Subclasses read their own keys here; at this point this.extras still holds its earlier
     * value.
     */
    protected abstract void initContent(Bundle extras);

    /**
     * Replaces the bundle the send methods read for isPdf, sourceType, parentID, type, newsid and
     * fullNodeName.
     */
    public void setExtras(Bundle bundle) {
        extras = bundle;
    }

    /**
     * Called with the submit outcome: it shows the success or failure toast and hides the dialog
     * in both cases, so a failed post also closes the sheet.
     */
    @Override
    public void setLoading(boolean commentSuccess) {
        if (commentSuccess) {
            ToastUtil.showShortToast(context, getResources().getString(R.string.commit_success));
        } else {
            ToastUtil.showShortToast(context, getResources().getString(R.string.commit_fail));
        }
        dialog.hide();
    }


    /**
     * Declared as an inner class so its onClick can use the activity's dialog, photoPath,
     * isReplying, cameraUri and send methods; isSpecialSource is fixed when initCommentDialog
     * creates the holder.
     */
    public class ViewHolder {
        boolean isSpecialSource;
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

        ViewHolder(View view, boolean isSpecialSource) {
            ButterKnife.bind(this, view);
            this.isSpecialSource = isSpecialSource;
        }

        /**
         * The binder attaches a listener for each id listed here. comment_title_text,
         * comment_init_edit and commit_speak reach the switch but do nothing.
         */
        @OnClick({R.id.comment_btn_left, R.id.comment_title_text, R.id.comment_btn_right, R.id.comment_init_edit, R.id.commit_photo, R.id.commite_photo_remove, R.id.commit_camera, R.id.commit_gallery, R.id.commit_speak, R.id.photo_layout})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.comment_btn_left:
                    //取消评论
                    dialog.hide();
                    break;
                case R.id.comment_title_text:
                    break;
                case R.id.comment_btn_right:
                    //发布评论
                    if (!commentInitEdit.getText().toString().trim().equals("")) {
                        if (isReplying) {
                            isReplying = false;
                            sendReply(commentInitEdit.getText().toString().trim(), replyTargetId);
                        } else {
                            if (isSpecialSource) {
                                sendCommentWithParams(commentInitEdit.getText().toString().trim(), parentId, newsId, type);
                            } else {
                                sendComment(commentInitEdit.getText().toString().trim());
                            }
                        }
                    } else {
                        ToastUtil.showShortToast(context, "不能发表空评论!");
                    }
                    break;
                case R.id.comment_init_edit:
                    break;
                case R.id.commite_photo_remove:
                    // With photoPath null, the next sendComment does a plain submit instead of
                    // uploading.
                    photoPath = null;
                    photoLayout.setVisibility(View.GONE);
                    break;
                case R.id.commit_camera:
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    //拿到external的路径
                    File file = new File(Environment.getExternalStorageDirectory() + "/newsreader/images/temp.jpg");
                    //创建图片文件夹
                    if (!file.exists()) {
                        // The folder is created when temp.jpg is absent, and an existing temp.jpg
                        // is deleted, so the camera writes a fresh file into a folder that exists.
                        file.getParentFile().mkdirs();
                    } else {
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    //在相机回调之后会用到这样路径拍下的照片，所以设置为标注变量，供回调处理使用
                    cameraUri = Uri.fromFile(file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    startActivityForResult(intent, 100);
                    break;
                case R.id.commit_gallery:
                // Tapping the preview and tapping the gallery button both open the album with an
                // empty preselection and a limit of 1, under request code 200.
                case R.id.commit_photo:
                    Intent intent2 = new Intent(CommentBaseActivity.this, AlbumActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("dataList", new ArrayList<String>());
                    bundle.putString("activityType", "CommentBaseActivity");
                    bundle.putString("whoCalled", "picture");
                    bundle.putInt("max", 1);
                    intent2.putExtras(bundle);
                    startActivityForResult(intent2, 200);
                    break;
                case R.id.commit_speak: {
                    break;
                }
                default:
                    break;
            }
        }

    }

    private void sendCommentWithParams(String replyContent, int parentId, String newsId, String type) {
        // The length is checked on the trimmed text, so exactly 140 characters is accepted and 141
        // is refused with a toast.
        if (replyContent.length() > 140) {
            ToastUtil.showShortToast(context, "评论字数不能超过140个字符");
        } else {

            String mUserId;
            String mUserName;
            // Without an account, the post is sent as user id "0" with a fixed display name.
            if (account != null) {
                mUserId = account.getMember().getUserid();
                mUserName = account.getMember().getNickname();
            } else {
                mUserId = "0";
                mUserName = "手机用户";
            }
            String sourceType = "0";
            // sourceType is "3" when isPdf is true, otherwise the sourceType extra if it is
            // non-empty, otherwise "0"; for example, isPdf false and no sourceType key gives "0".
            // extras must be set before this runs.
            if (extras.getBoolean("isPdf", false)) {
                sourceType = "3";
            } else {
                if (!StringUtil.isEmpty(extras.getString("sourceType"))) {
                    sourceType = extras.getString("sourceType");
                }
            }
            Log.i(TAG,TAG + "-CommitCommentPresenterIml:"+presenter);
            Log.i(TAG,TAG + "-parentID="+parentId +",newsid="+newsId +",commentMsg="+replyContent
                    +",sourceType="+sourceType + ",type"+type + ",userId="+mUserId +",userName" +mUserName);
            // This path does not read photoPath, so only the text is submitted even when a picture
            // is attached.
            presenter.submitComment(presenter.buildCommentParams(parentId, newsId, replyContent, sourceType, type, mUserId, mUserName));
        }
    }

    /**
     * Unlike sendCommentWithParams, this takes the parent, news id and type from extras rather
     * than from fields, and reports a comment event before submitting.
     */
    private void sendComment(String content) {
        if (content.length() > 140) {
            ToastUtil.showShortToast(context, "评论字数不能超过140个字符");
        } else {
            String mUserId;
            String mUserName;
            if (account != null) {
                mUserId = account.getMember().getUserid();
                mUserName = account.getMember().getNickname();
            } else {
                mUserId = "0";
                mUserName = "手机用户";
            }
            String sourceType = "0";
            if (extras.getBoolean("isPdf", false)) {
                sourceType = "3";
            } else {
                if (!StringUtil.isEmpty(extras.getString("sourceType"))) {
                    sourceType = extras.getString("sourceType");
                }
            }
            // getInt gives 0 for a missing key, so absent extras yield parentID "0", which
            // parseInt turns back into 0.
            String parentID = extras.getInt("parentID") + "";
            // newsType holds the type extra and newsId holds the newsid extra.
            String newsType = "" + extras.getInt("type");
            String newsId = "" + extras.getInt("newsid");
            String fullNodeName = extras.getString("fullNodeName");
            BigDataReporter.getInstance(appContext).submitCommentEvent("" + newsId, fullNodeName);
            // With a picture attached, the presenter gets the same parameters together with the
            // file path, to upload before submitting.
            if (StringUtil.isEmpty(photoPath)) {//不需要上传文件
                presenter.submitComment(presenter.buildCommentParams(Integer.parseInt(parentID), newsId, content, sourceType, newsType, mUserId, mUserName));
            } else {//查找是否有图，有图，提交带图信息的强参报文
                presenter.uploadImageAndSubmit(presenter.buildCommentParams(Integer.parseInt(parentID),
                        newsId, content, sourceType, newsType, mUserId, mUserName), photoPath);
            }
        }
    }

    /**
     * The parent is targetId and sourceType is fixed to "2"; these two values mark the post as a
     * reply, and photoPath is not read here.
     */
    private void sendReply(String content, int targetId) {
        if (content.length() > 140) {
            ToastUtil.showShortToast(context, "评论字数不能超过140个字符");
        } else {
            String newsType = "" + extras.getInt("type");
            String newsId = "" + extras.getInt("newsid");
            String fullNodeName = extras.getString("fullNodeName");
            BigDataReporter.getInstance(appContext).submitCommentEvent("" + newsId, fullNodeName);
            String mUserId;
            String mUserName;
            if (account != null) {
                mUserId = account.getMember().getUserid();
                mUserName = account.getMember().getNickname();
            } else {
                mUserId = "0";
                mUserName = "手机用户";
            }
            presenter.submitComment(presenter.buildCommentParams(targetId, newsId, content, "2", newsType + "", mUserId, mUserName));
        }
    }

    /**
     * 评论发布的对话框
     */
    public void initCommentDialog(final boolean isSpecialSource) {
        // Inflated without a parent and handed to BottomDialog2 to host. Each call builds a new
        // sheet and holder and replaces the previous dialog.
        sheetView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_bottom_sheet_dialog, null);
        viewHolder = new ViewHolder(sheetView, isSpecialSource);

        // The camera and gallery buttons stay visible only when the site config exists, has a
        // discuss section whose isShowPic is true, and the source is not special; if any of these
        // fails, both buttons are hidden.
        boolean isShowBaoliao = false;
        ConfigResponse.Discuss discuss;
        if (ReaderApplication.getInstance().siteConfig != null) {
            discuss = ReaderApplication.getInstance().siteConfig.getDiscuss();
            if (discuss != null) {
                isShowBaoliao = discuss.isShowPic();
            }
        }
        if (isSpecialSource || !isShowBaoliao) {
            //特殊渠道
            viewHolder.commitCamera.setVisibility(View.GONE);
            viewHolder.commitGallery.setVisibility(View.GONE);
        }

        dialog = new BottomDialog2.BottomDialogBuilder(this.context, sheetView, viewHolder.bottom_sheet_dialog_layout);
    }

}
