/*
 * Screen for composing a topic from a title, a detail text, an optional category chosen in a
 * spinner and attached pictures. Clicks on back, submit and add-picture all go through onClick;
 * add-picture opens ImageSourcePopup, which starts the album with request 200 or the camera with
 * request 100. onActivityResult then updates selectedImages and imageNames together, keeping a
 * "camera_default" placeholder at the end while there are fewer than nine entries, and request 300
 * removes one entry by position. cameraUri is saved with the instance state so a camera result can
 * still be read after the activity is recreated.
 */
package com.galvovex.product.question.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.util.multiplechoicealbun.AlbumActivity;
import com.galvovex.product.util.multiplechoicealbun.bitmap.ImageCompressor;
import com.galvovex.product.util.multiplechoicealbun.bitmap.ImageSaver;
import com.galvovex.product.view.nicespinner.NiceSpinner;
import com.galvovex.product.widget.TypefaceEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public class AddTopicActivity extends BaseActivity {

	 // 父容器
	@Bind(R.id.activity_add_topic) LinearLayout parentView;

	@Bind(R.id.view_btn_left)
	LinearLayout mBack;
	@Bind(R.id.view_submit)
	LinearLayout mSubmit;

	@Bind(R.id.edt_topic)
	TypefaceEditText eTitle;
	@Bind(R.id.edt_content)
	TypefaceEditText eDetail;

	@Bind(R.id.btn_add_pic)
	ImageView addPic;

	@Bind(R.id.type_spinner)
	NiceSpinner spinner;
	/**
	 * The first option is a prompt to choose a category (optional), not a category; initData hands
	 * this list to the spinner.
	 */
	LinkedList<String> typeOptions = new LinkedList<>(Arrays.asList("请选择分类(可选)", "话题", "其他","社会"));

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_topic;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initData() {
        spinner.attachDataSource(typeOptions);
    }

    @Override
    protected void initListeners() {

    }

	/**
	 * Set from the camera and album results; "picture" hides the popup's video button once
	 * pictures are chosen.
	 */
	private String mediaType;
    @OnClick({R.id.view_btn_left, R.id.view_submit,R.id.btn_add_pic})
    public void onClick(View view) {
        switch (view.getId()) {
			case R.id.view_btn_left:
				finish();
				break;

			case R.id.view_submit:
				submit();
				break;

			case R.id.btn_add_pic:
				// The popup shows itself from its constructor, so creating it is enough to display
				// it.
				new ImageSourcePopup(this, parentView).setOutsideTouchable(true);
				break;
        }
    }

    private void submit() {

    }

	// =================相册 图片选择===============

	public ArrayList<String> selectedImages = new ArrayList<>(Arrays.asList("camera_default"));
	public ArrayList<String> imageNames = new ArrayList<>();


	/**
	 * Copies every entry whose text does not contain "default", e.g. [a.jpg, camera_default] gives
	 * [a.jpg]; the input list is left unchanged.
	 */
	private ArrayList<String> removeDefaultEntries(ArrayList<String> inComData) {
		ArrayList<String> dataList = new ArrayList<String>();
		for (String item : inComData) {
			if (!item.contains("default")) {
				dataList.add(item);
			}
		}
		return dataList;
	}

	/**
	 * Full-screen, focusable popup anchored to the bottom of the given parent. As an inner class
	 * it reads and writes the activity's image lists, mediaType and cameraUri directly.
	 */
	public class ImageSourcePopup extends PopupWindow {
		public ImageSourcePopup(Context context, View parentView){
			View mPopWindow = View.inflate(context, R.layout.see_select_images_popupwindow, null);
			LinearLayout aBelow = (LinearLayout) mPopWindow.findViewById(R.id.see_select_images_popupwindow_ll);
			aBelow.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in2));
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setFocusable(true);
			setOutsideTouchable(false);
			setContentView(mPopWindow);
			showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			update();
			Button btn1 = (Button) mPopWindow.findViewById(R.id.see_select_images_popupwindow_btn_1);
			Button btn2 = (Button) mPopWindow.findViewById(R.id.see_select_images_popupwindow_btn_2);
			Button btn3 = (Button) mPopWindow.findViewById(R.id.see_select_images_popupwindow_btn_3);
			Button btn4 = (Button) mPopWindow.findViewById(R.id.see_select_images_popupwindow_btn_4);
			Button btn_cancle = (Button) mPopWindow.findViewById(R.id.see_select_images_popupwindow_btn_5);

			// Size above 1 means at least one picture sits beside the placeholder; in that case
			// btn2, which opens the album in video mode, is hidden.
			if (mediaType != null && !mediaType.equals("") && "picture".equals(mediaType)
					&& selectedImages.size() > 1) {
				btn2.setVisibility(View.GONE);
			}

			btn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AddTopicActivity.this, AlbumActivity.class);
					Bundle bundle = new Bundle();
					// Passes the current picks without placeholders as dataList; request 200 is
					// handled in onActivityResult.
					bundle.putStringArrayList("dataList", removeDefaultEntries(selectedImages));
					bundle.putString("activityType", "AskGovSubmitActivity");
					bundle.putString("whoCalled", "picture");
					intent.putExtras(bundle);
					startActivityForResult(intent, 200);
					dismiss();
				}
			});

			btn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Starts the album in video mode without passing the current picks.
					if(selectedImages.size() > 0){
						Intent intent = new Intent(AddTopicActivity.this, AlbumActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("activityType", "AskGovSubmitActivity");
						bundle.putString("whoCalled", "video");
						intent.putExtras(bundle);
						startActivityForResult(intent, 200);
						dismiss();
					}

				}
			});
			btn3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//调用照相机，并保存路径到本地
					Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// Uses one fixed temp path: an existing file is deleted, otherwise its folders
					// are created, so the camera always writes a new file there.
					File file=new File(Environment.getExternalStorageDirectory()+"/sampleapp/images/temp.jpg");
					if(!file.exists()){
						file.getParentFile().mkdirs();
					}else if(file.exists()){
						file.delete();
					}
					// Stored in the field because onActivityResult for request 100 reads the
					// picture back from this URI.
					cameraUri=Uri.fromFile(file);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,cameraUri);
					startActivityForResult(intent, 100);
					dismiss();
				}
			});
			btn4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closes the popup without starting anything.
					dismiss();
				}
			});
			btn_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 取消按钮
					dismiss();
				}
			});
		}
	}


	// 相机的路径
	private Uri cameraUri;

	/**
	 * The activity can be destroyed while the camera app is in front, so the URI must survive in
	 * the saved state to be read on result 100.
	 */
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
	/**
	 * Holds the last path list returned by the album.
	 */
	public ArrayList<String> dataList = new ArrayList<>();
	@Override
	protected void onActivityResult(int requestCode,  int resultCode, Intent data) {
		// Cancelled or failed results leave both lists unchanged.
		if (resultCode == RESULT_OK) {
			Log.e("Baoliao", "BBB-requestCode:" + requestCode);

			switch (requestCode) {

				case 100:// 系统相机
					mediaType = "picture";
					// Without mounted external storage the result is dropped and both lists stay
					// as they were.
					if (!Environment.getExternalStorageState().equals(
							android.os.Environment.MEDIA_MOUNTED)) { //检查sd卡是否存在
						return;
					}
					Log.e("AAA", "AAA-camera-time-0:" + System.currentTimeMillis());
					// The picture is compressed to 400 by 400 and saved under the current
					// millisecond time as its name; imagePath is where it was written.
					Bitmap bm = ImageCompressor.compress(AddTopicActivity.this, cameraUri,400, 400);// 按照 400,400压缩
					String imagePath = ImageSaver.save(bm, System.currentTimeMillis() + ".jpg");// 以当前时间毫秒级进行命名

					Log.e("AAA", "AAA-camera-time-1:" + System.currentTimeMillis());
					Log.e("AAA", "AAA-camera-cameraImagePath:" + imagePath);
					Log.e("AAA", "AAA-camera-mDataList-0:" + selectedImages.size());
					// Whenever an entry contains the placeholder text, the last element is
					// removed, which relies on the placeholder sitting at the end: [a,
					// camera_default] becomes [a], then the new photo and a fresh placeholder give
					// [a, photo, camera_default].
					for (int i = 0; i < selectedImages.size(); i++) {
						if (selectedImages.get(i).contains("camera_default")) {
							selectedImages.remove(selectedImages.size() - 1);
							imageNames.remove("camera_default");
						}
					}
					Log.e("AAA", "AAA-camera-mDataList-1:" + selectedImages.size());
					selectedImages.add(imagePath);
					imageNames.add("CameraName.jpg");
					// The placeholder returns only below nine entries: with eight pictures plus
					// the new one there are nine, so no placeholder is added.
					if (selectedImages.size() < 9) {
						selectedImages.add("camera_default");
						imageNames.add("camera_default");
					}

					break;
				case 200:// 相册

					// Only a "picture" result changes the lists; any other mediaType is just
					// recorded.
					Bundle fromAlbum = data.getExtras();
					mediaType = fromAlbum.getString("mediaType");
					Log.e("AAA", "AAA-album-poro:" + mediaType);

					if ("picture".equals(mediaType)) {
						dataList = (ArrayList<String>) fromAlbum.getSerializable("dataList");
						Log.e("AAA", "AAAA---baoliao--inComingDataList:" + (dataList != null ? dataList.size() : 0));

						// A non-null list replaces both lists, path by path and name by name, e.g.
						// three paths give four entries with the placeholder last.
						if (dataList != null) {
							selectedImages.clear();
							imageNames.clear();
							for (int i = 0; i < dataList.size(); i++) {
								String imagePath_list = dataList.get(i);
								selectedImages.add(imagePath_list);

								File file = new File(imagePath_list);
								imageNames.add(file.getName());
							}
							if (selectedImages.size() < 9) {
								selectedImages.add("camera_default");
								imageNames.add("camera_default");
							}
						}
					}

					break;
				case 300:// 大图预览 选中后返回/删除选中图片
					// The returned position is removed from both lists, then the placeholder is
					// appended if there are fewer than nine entries and it is missing: nine
					// pictures minus one gives eight plus the placeholder.
					int position = data.getIntExtra("position", -1);
					if (data.getStringExtra("mediaType").equals("picture")) {

						selectedImages.remove(position);
						imageNames.remove(position);

						Log.e("AAA", "AAA-remove-image-1->" + selectedImages.size());
						if ((selectedImages.size() < 9) && !selectedImages.contains("camera_default")) {
							selectedImages.add(selectedImages.size(), "camera_default");
							imageNames.add("camera_default");
						}
					}
					break;
				default:
					break;
			}
		}
	}

}
