/*
 * Collects a tip-off submission: a category from radio buttons, content, name, contact number, an
 * agreement checkbox, and up to nine photo or video attachments shown in a grid.
 * initViewsAndEvents wires the widgets and the TipoffPresenter, fills in name and phone from the
 * account, and seeds the grid with a "camera_default" entry that the grid shows as the add tile.
 * Tapping that tile opens ImagePickerPopup, which starts the album (request 200) or the camera
 * (request 100). Tapping a real tile opens ImageDelActivity (request 300), and onActivityResult
 * rebuilds imagePaths and the adapter from each reply. The submit button runs submitBaoliao, which
 * validates the form, removes the add tile and passes buildParams plus imagePaths to the
 * presenter, whose reply arrives in showResultMessage.
 */
package com.galvovex.product.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.base.BaseLazyFragment;
import com.galvovex.product.column.presenter.TipoffPresenter;
import com.galvovex.product.column.view.StringListView;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.util.ProcessUtils;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.KeyboardHelper;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.util.multiplechoicealbun.AlbumActivity;
import com.galvovex.product.util.multiplechoicealbun.ImageDelActivity;
import com.galvovex.product.util.multiplechoicealbun.adapter.ImageGridAdapter;
import com.galvovex.product.util.multiplechoicealbun.bitmap.ImageCompressor;
import com.galvovex.product.util.multiplechoicealbun.bitmap.ImageSaver;
import com.galvovex.product.widget.MyGridView;
import com.galvovex.product.widget.TypefaceButton;
import com.galvovex.product.widget.TypefaceEditText;
import com.galvovex.product.widget.TypefaceTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * describe:爆料
 */
public class HomeBaoliaoFragment extends BaseFragment implements StringListView {
    @Bind(R.id.et_baoliao_name)
    TypefaceEditText etBaoliaoName;
    @Bind(R.id.et_baoliao_phone)
    TypefaceEditText etBaoliaoPhone;
    @Bind(R.id.et_baoliao_content)
    TypefaceEditText etBaoliaoContent;
    @Bind(R.id.btn_commit_bl)
    TypefaceButton btnCommitBl;
    @Bind(R.id.tv_agreement)
    TypefaceTextView tvAgreement;
    @Bind(R.id.cb_agreement)
    CheckBox cbAgreement;
    @Bind(R.id.radio_btn01_bl)
    RadioButton radioBtn01Bl;
    @Bind(R.id.radio_btn02_bl)
    RadioButton radioBtn02Bl;
    @Bind(R.id.radio_btn03_bl)
    RadioButton radioBtn03Bl;
    @Bind(R.id.rg_top_type_bl)
    RadioGroup rgTopTypeBl;
    @Bind(R.id.title_bar_layout)
    View titleBar;
    @Bind(R.id.grideview_images_bl)
    MyGridView grideviewImagesBl;
    @Bind(R.id.tv_home_title)
    TextView titleName;

    /**
     * Attachment paths in grid order. While the list holds fewer than nine entries, its last entry
     * is the "camera_default" add tile, so the count of real attachments is size minus one
     * whenever the tile is present.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Thumbnail paths for chosen videos, filled from the album reply. When mediaType is "video"
     * they are read by the same grid position as imagePaths, so both lists get the add tile
     * appended together.
     */
    private ArrayList<String> videoThumbnails = new ArrayList<String>();
    /**
     * File names appended alongside imagePaths. In submission they are only logged and never sent.
     */
    private ArrayList<String> imageNames = new ArrayList<String>();
    /**
     * Camera output Uri, set in the popup before the camera starts and read by request 100 to
     * compress the photo. It is kept in the saved state so it is still there if the fragment is
     * rebuilt while the camera runs.
     */
    private Uri imageUri;
    private ImageGridAdapter gridAdapter;
    /**
     * Mirrors cbAgreement through its listener. checkInput reads this field, not the checkbox.
     */
    private boolean agreementChecked;
    private TipoffPresenter presenter;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // On first creation there is no saved state, so imageUri keeps its current value.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
    }

    /**
     * The last "dataList" returned by the album. Each reply replaces it whole.
     */
    private ArrayList<String> selectedDataList = new ArrayList<String>();// 存放已选中的Data
    /**
     * Starts empty, which checkInput would reject. initViewsAndEvents and resetForm set it to the
     * first type.
     */
    private String selectedType = "";
    /**
     * Only the first three entries can be reached, through the three radio buttons in the
     * listener.
     */
    private String[] baoliaoTypes = {"제보", "제안", "신고", "도움을 청하다"};
    private String topic;
    private String content;
    private String userName;
    private String contactNo;
    /**
     * "picture" or "video" after the first pick, null before. It decides which path
     * ImageDelActivity gets and is passed on to the presenter.
     */
    private String mediaType;
    private String nickname;
    private String phone;
    private KeyboardHelper inputHelper;
    private MaterialDialog progressDialog;
    /**
     * Set from the "showTitle" argument in readArguments and read in onCreateView. It defaults to
     * false, which hides the title bar.
     */
    private boolean showTitle;

    /**
     * Builds a dialog only when none exists, so pressing submit again does not stack dialogs. The
     * dialog is indeterminate and cannot be cancelled, so it stays until showResultMessage calls
     * dismissProgressDialog.
     */
    private void showProgressDialog(String str) {
        if (progressDialog == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this.context);
            builder.content(str);
            builder.cancelable(false);
            builder.progress(true, 0);
            progressDialog = builder.show();
        }
    }

    /**
     * Runs after a successful submission and restores the same defaults initViewsAndEvents sets.
     * Name and phone are kept, and the add tile is put back afterwards by showResultMessage.
     */
    private void resetForm() {
        radioBtn01Bl.setChecked(true);
        selectedType = baoliaoTypes[0];

        cbAgreement.setChecked(true);
        agreementChecked = true;

        imagePaths.clear();
        videoThumbnails.clear();

        etBaoliaoContent.setText("");
        gridAdapter.setData(imagePaths, videoThumbnails);
        gridAdapter.notifyDataSetChanged();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Dropping the reference lets the next showProgressDialog build a new dialog.
            progressDialog = null;
        }
    }

    /**
     * Returns the live list itself after logging it, so the presenter receives the same list
     * object this fragment keeps editing.
     */
    private ArrayList<String> getImagePaths() {
        ProcessUtils.logMessage(BaseLazyFragment.TAG, BaseLazyFragment.TAG + "-getBaoliaoFialMap-" + imagePaths.toString());
        return imagePaths;
    }

    /**
     * Reads topic, content, contactNo and userName, which submitBaoliao assigns just before
     * calling it, so it must not run ahead of those assignments. Every value is a string, and
     * userOtherID carries the device id.
     */
    private HashMap buildParams() {
        HashMap params = new HashMap<>();
        params.put("siteID", String.valueOf(ReaderApplication.siteId));
        params.put("rootID", "0");
        params.put("topic", topic);
        params.put("content", content);
        params.put("contactNo", contactNo);
        params.put("userID", "0");
        params.put("userName", userName);
        params.put("userID", "0");
        params.put("userOtherID", ReaderApplication.getInstance().deviceId);

        return params;
    }

    private void submitBaoliao() {
        content = etBaoliaoContent.getText().toString().trim();
        userName = etBaoliaoName.getText().toString().trim();
        contactNo = etBaoliaoPhone.getText().toString().trim();
        // The topic is the bracketed type followed by the content. With a four-character prefix
        // such as the first type and a 60-character content, the 64-character combined string is
        // cut to its first 49 characters. Content of up to 50 characters is kept whole.
        if (content.length() > 50) {
            topic = ("【" + selectedType + "】"+content).substring(0, 49);
        } else {
            topic = "【" + selectedType + "】" + content;
        }
        // The keyboard is hidden before validation, so it closes even when a check fails.
        inputHelper.hide();
        if (!checkInput()) {
            return;
        }
        // Drops the "camera_default" add tile so it is not sent as an attachment; showResultMessage
        // puts it back after the reply.
        for (int i = 0; i < imagePaths.size(); i++) {
            if (imagePaths.get(i).contains("camera_default")) {
                imagePaths.remove(i);
            }
        }
        Log.e("AAA", "AAA-mDataList-size-1:" + imagePaths.size());
        Log.e("AAA", "AAA-mDataListName-size-1:" + imageNames.size());
        // The dialog opens before the request and closes only in showResultMessage.
        showProgressDialog("제출 중입니다. 기다려주세요....");
        // mediaType is still null if nothing was ever attached.
        presenter.submitTipoff(buildParams(), getImagePaths(), String.valueOf(ReaderApplication.getInstance().deviceId), mediaType);
    }

    /**
     * Checks run in order and stop at the first failure, so the user sees one toast at a time. For
     * example, with both content and name empty, only the content message appears. The phone
     * format is checked last, only after every field is filled and the agreement is accepted.
     */
    private boolean checkInput() {
        if (StringUtils.isBlank(selectedType)) {
            ToastUtil.showShortToast(context, "환급 유형을 선택하십시오.");
            return false;
        } else if (StringUtils.isBlank(content)) {
            ToastUtil.showShortToast(context, "보고서의 내용을 입력하십시오.");
            return false;
        } else if (StringUtils.isBlank(userName)) {
            ToastUtil.showShortToast(context, "담당자 이름을 입력하십시오.");
            return false;
        } else if (StringUtils.isBlank(contactNo)) {
            ToastUtil.showShortToast(context, "연락처 번호를 입력하십시오.");
            return false;
        } else if (!agreementChecked) {
            ToastUtil.showShortToast(context, "서비스 약관에 동의하려면 확인하십시오.");
            return false;
        } else if (!AppUtils.isPhoneNumber(contactNo)) {
            ToastUtil.showShortToast(context, "휴대 전화 번호 형식이 잘못되었습니다. 다시 입력하십시오.");
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_baoliao_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        // The presenter is created first because submitBaoliao and onDetach both use it.
        presenter = new TipoffPresenter(this);
        presenter.start();
        Account account = getAccountInfo();
        if (null != account && null != account.getMember()) {
            nickname = account.getMember().getNickname();
            phone = account.getMember().getPhone();
        }
        // Prefilling happens only for non-blank account values, so the fields stay empty when the
        // user is not logged in or has no nickname or phone.
        if (!StringUtils.isBlank(nickname)) {
            etBaoliaoName.setText(nickname);
        }
        if (!StringUtils.isBlank(phone)) {
            etBaoliaoPhone.setText(phone);
        }
        radioBtn01Bl.setChecked(true);
        selectedType = baoliaoTypes[0];
        rgTopTypeBl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id outside the three cases leaves selectedType unchanged.
                switch (checkedId) {
                    case R.id.radio_btn01_bl:
                        selectedType = baoliaoTypes[0];
                        break;
                    case R.id.radio_btn02_bl:
                        selectedType = baoliaoTypes[1];
                        break;
                    case R.id.radio_btn03_bl:
                        selectedType = baoliaoTypes[2];
                        break;
                }
            }
        });
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page in a web view built from app.apiUrl. The flags are
                // passed as the strings "false", not as booleans.
                Intent intent = new Intent(context, LinkWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isScore", false);
                bundle.putString("URL", app.apiUrl + "resources/other/protocol.html");
                bundle.putString("title", "사용자 동의서");
                bundle.putString("bottomBar", "false");
                bundle.putString("isHasShare", "false");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // The listener is attached after setChecked, so the starting state is copied into
        // agreementChecked by hand on the next line.
        cbAgreement.setChecked(true);
        agreementChecked = true;
        cbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreementChecked = isChecked;
            }
        });
        // On first setup the list is empty, so this seeds the add tile as the only grid entry.
        if (imagePaths.size() < 9) {
            imagePaths.add("camera_default");
        }
        inputHelper = KeyboardHelper.forView(etBaoliaoContent);
        gridAdapter = new ImageGridAdapter(context, imagePaths);
        grideviewImagesBl.setAdapter(gridAdapter);
        grideviewImagesBl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with three photos plus the tile (size 4), tapping position 3 opens the
                // picker and tapping position 0 opens the delete screen. The last condition stops
                // the picker once the tile sits at position 9. ImagePickerPopup shows itself in
                // its constructor.
                if (imagePaths.get(position).contains("default") && position == imagePaths.size() - 1 && imagePaths.size() - 1 != 9) {
                    new ImagePickerPopup(context).setOutsideTouchable(true);
                } else {
                    Intent intent = new Intent(context, ImageDelActivity.class);

                    intent.putExtra("position", position);
                    intent.putExtra("mediaType", mediaType);
                    Log.e("AAA", "AAA----deleteiamgepath:" + imagePaths.get(position));
                    // For videos the grid shows a thumbnail, so the delete screen gets the
                    // thumbnail path at that position.
                    if ("picture".equals(mediaType)) {
                        intent.putExtra("path", imagePaths.get(position));
                    } else if ("video".equals(mediaType)) {
                        intent.putExtra("path", videoThumbnails.get(position));
                    }
                    // The reply is handled under case 300 of onActivityResult.
                    startActivityForResult(intent, 300);
                }
            }
        });
        btnCommitBl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBaoliao();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // showTitle comes from readArguments. If it was never set it stays false and the bar is
        // hidden.
        if (showTitle) {
            titleBar.setVisibility(View.VISIBLE);
            titleName.setText("기사 제보");
        } else {
            titleBar.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void showMessage(String str) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showResultMessage(String response) {
        ProcessUtils.logMessage(BaseLazyFragment.TAG, BaseLazyFragment.TAG + "-submitBaoliaoResilt-" + response);
        dismissProgressDialog();
        // Only the exact string "true" counts as success. Null or any other reply is reported as a
        // failure, and the form is kept so the user can retry.
        if ( null != response && response.equals("true")) {
            ToastUtil.showShortToast(context, getResources().getString(R.string.baoliao_submint_success));
            resetForm();
        } else {
            ToastUtil.showShortToast(context, "제출하지 못했습니다.");
        }
        // submitBaoliao removed the add tile before sending, so it is put back here whatever the
        // outcome. The contains check keeps it from appearing twice.
        if (imagePaths.size() < 9 && !imagePaths.contains("camera_default")) {
            imagePaths.add("camera_default");
        }
        if (videoThumbnails.size() < 9 && !videoThumbnails.contains("camera_default")) {
            this.videoThumbnails.add(this.videoThumbnails.size(), "camera_default");
        }
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void showStringList(ArrayList<String> stringArrayList) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip every case, but the refresh at the end still runs.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // A photo replaces a chosen video, so one submission never mixes the two.
                    if ("video".equals(mediaType)) {
                        imagePaths.clear();
                        videoThumbnails.clear();
                    }
                    mediaType = "picture";
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // Compresses the file the camera wrote at imageUri and saves it under a
                        // name built from the current time in milliseconds. The saved path is what
                        // gets attached.
                        String str = ImageSaver.save(ImageCompressor.compress(this.activityContext, this.imageUri, 400, 400), System.currentTimeMillis() + ".jpg");
                        // The add tile is taken off the end before the new photo is appended, then
                        // put back below if there is still room.
                        for (int i = 0; i < imagePaths.size(); i++) {
                            if (imagePaths.get(i).contains("camera_default")) {
                                imagePaths.remove(imagePaths.size() - 1);
                            }
                        }
                        imagePaths.add(str);
                        imageNames.add("CameraName.jpg");
                        if (imagePaths.size() < 9) {
                            imagePaths.add("camera_default");
                            imageNames.add("camera_default");
                        }

                        // A new adapter is built over both lists instead of only notifying the old
                        // one.
                        gridAdapter = new ImageGridAdapter(context, imagePaths, videoThumbnails);
                        grideviewImagesBl.setAdapter(gridAdapter);
                        gridAdapter.notifyDataSetChanged();
                        return;
                    }
                    // If external storage is not mounted, the photo is dropped without a message,
                    // although mediaType has already become "picture".
                    return;
                case 200:
                    // The album reply carries its own mediaType and the full selection. For photos
                    // it was given the previous selection, so imagePaths is replaced rather than
                    // appended to.
                    Bundle bundle = data.getExtras();
                    mediaType = bundle.getString("mediaType");
                    if ("picture".equals(mediaType)) {
                        selectedDataList = (ArrayList<String>) bundle.getSerializable("dataList");
                        if (null != selectedDataList) {
                            imagePaths.clear();
                            for (int i = 0; i < selectedDataList.size(); i++) {
                                String path = selectedDataList.get(i);
                                imagePaths.add(path);
                                imageNames.add(new File(path).getName());
                            }
                            if (imagePaths.size() < 9) {
                                imagePaths.add("camera_default");
                                imageNames.add("camera_default");
                            }
                            gridAdapter = new ImageGridAdapter(context, imagePaths);
                            grideviewImagesBl.setAdapter(gridAdapter);
                        }
                    } else if ("video".equals(mediaType)) {
                        // For videos the reply supplies both the picked paths and their
                        // thumbnails. Each list gets the add tile so that grid positions stay
                        // aligned between them.
                        videoThumbnails = (ArrayList<String>) bundle.getSerializable("videoThumbnails");
                        selectedDataList = (ArrayList<String>) bundle.getSerializable("dataList");
                        if (null != selectedDataList) {
                            imagePaths.clear();
                            for (int i = 0; i < selectedDataList.size(); i++) {
                                String path = selectedDataList.get(i);
                                imagePaths.add(path);
                                imageNames.add(new File(path).getName());
                            }
                            if (imagePaths.size() < 9 && !imagePaths.contains("camera_default")) {
                                imagePaths.add(imagePaths.size(), "camera_default");
                            }
                            if (videoThumbnails.size() < 9 && !videoThumbnails.contains("camera_default")) {
                                videoThumbnails.add(videoThumbnails.size(), "camera_default");
                            }
                            gridAdapter = new ImageGridAdapter(context, imagePaths, videoThumbnails);
                            grideviewImagesBl.setAdapter(gridAdapter);
                        }
                    }
                    break;
                case 300:
                    // ImageDelActivity returns the deleted position and the media type. Example:
                    // [a, b, tile] with position 0 removed becomes [b, tile], and no second tile
                    // is added because one is already there.
                    int position = data.getIntExtra("position", -1);
                    String temp = data.getStringExtra("mediaType");
                    if (temp.equals("picture")) {
                        imagePaths.remove(position);
                        if (imagePaths.size() < 9 && !imagePaths.contains("camera_default")) {
                            imagePaths.add(imagePaths.size(), "camera_default");
                        }
                    } else if (temp.equals("video")) {
                        // Deleting a video clears every attachment and leaves only the add tile.
                        imagePaths.clear();
                        imagePaths.add("camera_default");
                    }
                    gridAdapter = new ImageGridAdapter(context, imagePaths);
                    grideviewImagesBl.setAdapter(gridAdapter);
                    break;
            }
        }
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // Read here and used by onCreateView to decide whether the title bar is shown.
        showTitle = bundle.getBoolean("showTitle", false);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pending presenter requests are cancelled once the fragment leaves its activity.
        presenter.cancelRequests();
    }

    /**
     * A full-screen popup that shows itself at the bottom of the fragment's root view from its
     * constructor, so callers only construct it. It offers album photos (request 200), album video
     * (request 200) and the camera (request 100), and the last two buttons just close it.
     */
    public class ImagePickerPopup extends PopupWindow {

        public ImagePickerPopup(Context context) {
            View popupView = View.inflate(context, R.layout.see_select_images_popupwindow, null);
            LinearLayout ll = (LinearLayout) popupView.findViewById(R.id.see_select_images_popupwindow_ll);

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(popupView);
            showAtLocation(HomeBaoliaoFragment.this.getView(), Gravity.BOTTOM, 0, 0);
            update();

            Button btnPhoto = (Button) popupView.findViewById(R.id.see_select_images_popupwindow_btn_1);
            Button btnVideo = (Button) popupView.findViewById(R.id.see_select_images_popupwindow_btn_2);
            Button btnCamera = (Button) popupView.findViewById(R.id.see_select_images_popupwindow_btn_3);
            Button btnTitle = (Button) popupView.findViewById(R.id.see_select_images_popupwindow_btn_4);
            Button btnCancel = (Button) popupView.findViewById(R.id.see_select_images_popupwindow_btn_5);

            // Once at least one photo plus the tile is in the list, the video choice is hidden so
            // that a submission holds only one kind of media.
            if (null != mediaType && !mediaType.equals("") && "picture".equals(mediaType)) {
                if (imagePaths.size() > 1) {
                    btnVideo.setVisibility(View.GONE);
                }
            }

            btnPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activityContext, AlbumActivity.class);
                    Bundle bundle = new Bundle();
                    // The album receives the current selection without the add tile, and its reply
                    // replaces imagePaths in case 200.
                    ArrayList<String> mdataList = filterSelectedImages(imagePaths);
                    bundle.putStringArrayList("dataList", mdataList);// 进入相册时，传入已经选择过的图片列表
                    bundle.putString("activityType", "BaoLiaoActivity");
                    bundle.putString("whoCalled", "picture");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 200);
                    dismiss();
                }
            });

            btnVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The album opens only when imagePaths is not empty; otherwise the click is
                    // ignored.
                    if (imagePaths.size() > 0) {
                        Intent intent = new Intent(activityContext, AlbumActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("activityType", "BaoLiaoActivity");
                        bundle.putString("whoCalled", "video");
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 200);
                        dismiss();
                    } else {
                        return;
                    }
                }
            });

            btnCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 进入系统的拍照程序
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 这里指定图片的存放路径
                    File file = new File(Environment.getExternalStorageDirectory() + "/southerndaily/images/temp.jpg");
                    // Each capture reuses the same temp path. An old file is deleted so the camera
                    // writes a new one, and missing parent folders are created first. Case 100
                    // then copies the result to its own time-stamped file.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                    } else if (file.exists()) {
                        file.delete();
                    }
                    // Stored in the field, and in the saved state, because case 100 reads it after
                    // the camera returns.
                    imageUri = Uri.fromFile(file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                    startActivityForResult(intent, 100);
                    dismiss();
                }
            });
            btnTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        /**
         * 返回已经选择过的图片列表，过滤掉默认的图片
         */
        private ArrayList<String> filterSelectedImages(ArrayList<String> paths) {
            // Example: [a.jpg, camera_default] gives [a.jpg]. Any real path that contains
            // "default" is dropped as well, because the test is a substring match.
            ArrayList<String> mdatalist = new ArrayList<String>();
            for (String str : paths) {
                if (!str.contains("default"))
                    mdatalist.add(str);
            }
            return mdatalist;
        }
    }
}
