/*
 * Renders a reply thread as a list whose first row shows the news title and image plus the top
 * comment with its image attachments, and whose other rows show the replies from the comments
 * list. getView picks one of two layouts by position and reuses the tagged holder of a recycled
 * view. Both row kinds share the same relative-time display, avatar loading through loadUserIcon
 * and praise flow. A praise click is first registered in pendingPraise, then a PraiseTask posts to
 * the server in the background. On success it bumps the count, updates the row only if that row
 * still shows the same comment, and records the comment in PraiseDao so later binds show it as
 * praised.
 */
package com.galvovex.product.comment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.activity.ImageGalleryActivity;
import com.galvovex.product.base.CommentBaseActivity;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.ui.ReportPopupWindow;
import com.galvovex.product.config.ArticleListParser;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.newsdetail.adapter.LiveGridImageAdapter;
import com.galvovex.product.provider.PraiseDao;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.multiplechoicealbun.ui.NoScrollGridView;
import com.galvovex.product.view.NewUIRoundImageView;
import com.galvovex.product.welcome.beans.ConfigResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReplyAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Holds replies only; the top comment is kept separately in topComment, so list position p
	 * maps to comments.get(p - 1).
	 */
	private ArrayList<Comment> comments;
	private Animation praiseAnim;
	private PraiseDao praiseDao;
	private ReaderApplication app;
	private String newsTitle,newsImageUrl;
	private Comment topComment;
	/**
	 * Comments whose praise request is in flight. A second click on the same comment while its
	 * task runs is ignored because add returns false, and onPostExecute removes the entry whatever
	 * the outcome. Membership depends on Comment's equals and hashCode.
	 */
	private final HashSet<Comment> pendingPraise = new HashSet<>();

	/**
	 * Loads the praise animation once so every PraiseTask reuses it, and reads the discussion
	 * config when the site config exists; otherwise discussConfig stays null and loadUserIcon
	 * keeps the comment's own icon URL.
	 */
	public ReplyAdapter(Activity activity,ArrayList<Comment> mlist ,Comment topComment,String imgUrl,String title) {
		super();
		this.activity = activity;
		this.comments=mlist;
		
		praiseAnim = AnimationUtils.loadAnimation(activity,R.anim.dianzan);
		praiseDao = new PraiseDao(activity);
		app = (ReaderApplication) activity.getApplication();
		this.newsImageUrl=imgUrl;
		this.newsTitle=title;
		this.topComment=topComment;
		if(ReaderApplication.getInstance().siteConfig!=null){
			 discussConfig = ReaderApplication.getInstance().siteConfig.getDiscuss();
		}
	}

	@Override
	public int getCount() {
		// Adds one row for the header holding the top comment, so an empty reply list still yields
		// one row.
		return comments.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public int getItemViewType(int position) {
	   // Position 0 is the header layout and every other position is a reply layout;
	   // getViewTypeCount returns 2 to match, so ListView only hands back a convertView of the
	   // same type.
	   if(position==0){
		   return 0;
	   }else{
	   return 1;
     }
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}


	/**
	 * Views of the header row, bound by ButterKnife from the top-item layout; it adds the news
	 * title, news image, back-to-article button and attachment grid to the reply row's views.
	 */
	class TopHolder {
		@Bind(R.id.newcomment_user_photo)
		NewUIRoundImageView userPhoto;
		@Bind(R.id.text_newcomment_author)
		TextView userName;
		@Bind(R.id.newcomment_great_image)
		ImageView greatView;
		@Bind(R.id.newcomment_great_cancle_image)
		ImageView greatCancleView;
		@Bind(R.id.comment_prise_fl)
		FrameLayout priseBtn;
		@Bind(R.id.more_jubao)
		View jubaoBtn;
		@Bind(R.id.dianzan_tv)
		TextView newDianzan;
		@Bind(R.id.newcomment_great_count)
		TextView praiseCount;
		@Bind(R.id.text_newcomment_time)
		TextView time;
		@Bind(R.id.text_newcomment_content)
		TextView commentContent;
		@Bind(R.id.news_content_title)
		TextView newsTitle;
		@Bind(R.id.news_content_img)
		ImageView newsImg;
		@Bind(R.id.back_to_article)
		View backToArticle;
		@Bind(R.id.comment_img_grid)
		NoScrollGridView imgGrid;

		TopHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
      /**
       * Set in the constructor from the site config; null when no site config exists.
       */
      private ConfigResponse.Discuss discussConfig=null	;
	class ViewHolder {
		@Bind(R.id.newcomment_user_photo)
		NewUIRoundImageView userPhoto;
		@Bind(R.id.text_newcomment_author)
		TextView userName;
		@Bind(R.id.newcomment_great_image)
		ImageView greatView;
		@Bind(R.id.newcomment_great_cancle_image)
		ImageView greatCancleView;
		@Bind(R.id.comment_prise_fl)
		FrameLayout priseBtn;
		@Bind(R.id.more_jubao)
		View jubaoBtn;
		@Bind(R.id.dianzan_tv)
		TextView newDianzan;
		@Bind(R.id.newcomment_great_count)
		TextView praiseCount;
		@Bind(R.id.text_newcomment_time)
		TextView time;
		@Bind(R.id.text_newcomment_content)
		TextView commentContent;
		@Bind(R.id.new_divider)
		View new_divider;
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	@Override
	public View getView(int position,View convertView, ViewGroup parent) {
		int type  = getItemViewType(position);
		ViewHolder itemHolder = null;
		TopHolder topHolder = null;
		// 第一步：判断convertView是否为空 以及有没有Tag
		// 为空，才执行加载布局的动作
		if (convertView == null || convertView.getTag() == null) {
			switch (type) {
			case 0:
				convertView = View.inflate(activity,R.layout.xdkb_soncomment_list_top_item, null);
				topHolder = new TopHolder(convertView);
				convertView.setTag(topHolder);
				break;
			case 1:
				convertView = View.inflate(activity, R.layout.xdkb_soncomment_list_item, null);
				itemHolder  = new ViewHolder( convertView );
				convertView.setTag(itemHolder);
				break;
			}
		} else {
			// A recycled view carries the holder of its own type because header and reply views
			// are kept apart by view type, which is what makes these casts hold.
			switch (type) {
			case 0:
				topHolder = (TopHolder) convertView.getTag();
				break;
			case 1:
				itemHolder = (ViewHolder) convertView.getTag();
				break;
			}
		}

		switch (type) {
		case 0:
			final Comment topItem = topComment;
			// With connState on, the news image is fetched only over Wi-Fi and otherwise left as
			// the default drawable; with connState off it is always fetched, the same rule
			// loadUserIcon follows.
			if (app.appSettings.connState) {
				if (app.appSettings.isWifi) {
					Glide.with(activity).load(newsImageUrl)
							.centerCrop()
							.fitCenter()
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.list_image_default)
							.into(topHolder.newsImg);
				} else {
					topHolder.newsImg.setImageResource(R.drawable.list_image_default);
				}

			} else {
				Glide.with(activity).load(newsImageUrl)
						.centerCrop()
						.fitCenter()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.list_image_default)
						.into(topHolder.newsImg);
			}

			topHolder.newsTitle.setText(newsTitle);
			topHolder.greatView.setVisibility(View.VISIBLE);
			topHolder.greatCancleView.setVisibility(View.GONE);
			// The tag ties this count view to the comment now shown; PraiseTask compares it before
			// touching the views, so a recycled row now showing another comment is left alone.
			topHolder.praiseCount.setTag(topItem);

			if (topItem != null) {
				topHolder.userName.setText(topItem.getUserName());
				try {
					// The created string is parsed with the pattern yyyy-MM-dd HH:m:s. A parse
					// failure, or a prefix before the marker that is not an integer, lands in the
					// catch, which only logs and leaves the time text from this view's previous
					// bind.
					Date premDate = new SimpleDateFormat(
							"yyyy-MM-dd HH:m:s").parse(topItem.getCreated());
					long date = new Date().getTime();
					long premDate1 = premDate.getTime();
					String cubaiDate = DateUtils.getRelativeTimeDesc(date,
							premDate1);
					boolean flae = true;
					// Only a relative description containing this marker is parsed. The number
					// before the tag decides the display: 9 is above 7, so the raw created string
					// is shown; 7 keeps the relative text. Without the tag the relative text is
					// shown as it is.
					if (cubaiDate != null && cubaiDate.contains("하루 전")) {
						String tag = "하루 전";
						// 判断是否消息大于一周前后改为显示时间
						int lastIndex = cubaiDate.indexOf(tag);
						int time = Integer.parseInt(String
								.valueOf(
										cubaiDate.substring(0, lastIndex))
								.trim());
						if (time > 7) {
							flae = false;
						}
					}
					if (flae) {
						topHolder.time.setText(cubaiDate);
					} else {
						topHolder.time
								.setText(topItem.getCreated());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				loadUserIcon(topItem, topHolder.userPhoto );
				topHolder.praiseCount.setText(topItem.getCountPraise()
						+ "");
				topHolder.commentContent.setText(topItem.getContent());
				// A local praise record means this user already praised the comment; the header
				// then shows the praised icon and the count stored with that record instead of the
				// server count.
				Comment commentDto = praiseDao.findById(topItem.getId());
				if (commentDto != null) {
					topHolder.greatView.setVisibility(View.GONE);
					topHolder.greatCancleView.setVisibility(View.VISIBLE);
					// 显示已保存的点赞数
					topHolder.praiseCount.setText(commentDto
							.getCountPraise() + "");
				}

			}
			// Final copy so the click listener can reach this row's views.
			final TopHolder topClickHolder = topHolder;
			topHolder.priseBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A visible cancel icon is the praised state; clicking again only shows a
					// toast and sends nothing.
					if (topClickHolder.greatCancleView.getVisibility() == View.VISIBLE) {
						Toast.makeText(activity, "您已经点过赞了！",
								Toast.LENGTH_SHORT).show();
						return;
					} else if (!pendingPraise.add(topItem)) {
						return;
					} else {
						// Hides the +1 view one second after the click, on a timer independent of
						// when PraiseTask makes it visible.
						Handler hand = new Handler();
						hand.postDelayed(new Runnable() {
							public void run() {
								topClickHolder.newDianzan
										.setVisibility(View.GONE);
							}
						}, 1000);
						new PraiseTask(topItem,
								topClickHolder.praiseCount,
								topClickHolder.greatView,
								topClickHolder.greatCancleView,
								topClickHolder.newDianzan)
								.execute();
					}
				}

			});

			topHolder.jubaoBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the report popup for the top comment's id, anchored on the list.
					new ReportPopupWindow(activity,parent, topItem.id);
				}
			});
			topHolder.backToArticle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					    // Posts this adapter as an EventBus event; the subscribers decide what
					    // going back to the article does.
					    org.greenrobot.eventbus.EventBus.getDefault().post(ReplyAdapter.this);
				}
			});

			// Uses up to three columns. One or two attachments get that many columns at ratio 1.5,
			// and three or more get three columns at ratio 1.0. For example, 2 attachments give 2
			// columns at 1.5, and 5 give 3 columns at 1.0.
			ArrayList<Comment.Attachment> l = topItem.getAttachments();
			int numColumns = l.size()<3 ? l.size():3;
			float ratio = l.size()<3 ? 1.5f : 1.0f ;
			// The same URL list feeds the grid and the gallery intent, so the clicked grid
			// position indexes the gallery directly.
			final ArrayList<String> imageUrls = new ArrayList<>();
			for(int i=0;i<l.size();i++){
				imageUrls.add(l.get(i).url);
			}
			topHolder.imgGrid.setNumColumns(numColumns);
			topHolder.imgGrid.setAdapter(new LiveGridImageAdapter(activity,imageUrls,ratio));
			topHolder.imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(activity, ImageGalleryActivity.class);
					intent.putStringArrayListExtra("urls",imageUrls);
					Log.d("test",""+imageUrls.size());
					intent.putExtra("position",position);
					activity.startActivity(intent);
				}
			});
			break;

		case 1:
			// Shifted by one because position 0 is the header.
			final Comment comment = comments.get(position-1);
			itemHolder.greatView.setVisibility(View.VISIBLE);
			itemHolder.greatCancleView.setVisibility(View.GONE);
			itemHolder.praiseCount.setTag(comment);
			loadUserIcon(comment, itemHolder.userPhoto );
			if (comment != null) {
				itemHolder.userName.setText(comment.getUserName());
				try {
					Date premDate = new SimpleDateFormat(
							"yyyy-MM-dd HH:m:s").parse(comments.get(position - 1).getCreated());
					long date = new Date().getTime();
					long premDate1 = premDate.getTime();
					String cubaiDate = DateUtils.getRelativeTimeDesc(date,
							premDate1);
					boolean flae = true;
					if (cubaiDate != null && cubaiDate.contains("하루 전")) {
						String tag = "하루 전";
						// 判断是否消息大于一周前后改为显示时间
						int lastIndex = cubaiDate.indexOf(tag);
						int time = Integer.parseInt(String
								.valueOf(
										cubaiDate.substring(0, lastIndex))
								.trim());
						if (time > 7) {
							flae = false;
						}
					}
					if (flae) {
						itemHolder.time.setText(cubaiDate);
					} else {
						itemHolder.time
								.setText(comment.getCreated());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				loadUserIcon(comment, itemHolder.userPhoto );
				itemHolder.praiseCount.setText(comment.getCountPraise()
						+ "");
				itemHolder.commentContent.setText(comment.getContent());
				// Unlike the header, a reply keeps the count from the comment itself even when a
				// local praise record exists; only the icon switches.
				Comment commentDto = praiseDao.findById(comment.getId());
				if (commentDto != null) {
					itemHolder.greatView.setVisibility(View.GONE);
					itemHolder.greatCancleView.setVisibility(View.VISIBLE);
				}

			}
			final ViewHolder holder = itemHolder;
			holder.priseBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The same guards as the header: a praised row only shows a toast, and a
					// comment already pending is ignored.
					if (holder.greatCancleView.getVisibility() == View.VISIBLE) {
						Toast.makeText(activity, "您已经点过赞了！",
								Toast.LENGTH_SHORT).show();
						return;
					} else if (!pendingPraise.add(comment)) {
						return;
					} else {
						Handler hand = new Handler();
						hand.postDelayed(new Runnable() {
							public void run() {
								holder.newDianzan
										.setVisibility(View.GONE);
							}
						}, 1000);
						new PraiseTask(comment,
								holder.praiseCount,
								holder.greatView,
								holder.greatCancleView,
								holder.newDianzan)
								.execute();
					}
				}

			});
			holder.jubaoBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the report popup for this reply's id.
					new ReportPopupWindow(activity,parent, comment.id);
				}
			});
			break;
	}
		return convertView;
	}

	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for the ListView to
	 * redraw.
	 */
	public void setComments(ArrayList<Comment> comments) {
		this.comments = comments;
	}



	/**
	 * Sends one praise request off the UI thread and applies the result on it, holding the views
	 * of the row it was started from.
	 */
	class PraiseTask extends AsyncTask<Void, Void, Map<String, String>> {

		private Comment comment;
		private ImageView greatView;
		private ImageView greatCancleView;
		private TextView praiseCountView;
		private TextView newDianzanView;
		public PraiseTask(Comment comment, TextView praiseCountView,
                          ImageView greatView, ImageView greatCancleView,
                          TextView newDianzanView) {
			this.comment = comment;
			this.praiseCountView = praiseCountView;
			this.greatView = greatView;
			this.greatCancleView = greatCancleView;
			this.newDianzanView = newDianzanView;
		}

		@Override
		protected Map<String, String> doInBackground(Void... params) {
			// The user id falls back to "0" when no account is signed in; the activity must be a
			// CommentBaseActivity or the cast throws.
			String userId = "0";
			Account account = ((CommentBaseActivity) activity).getAccount();
			if (account != null) {
				userId = account.getMember().getUserid();
			}
			// Form fields for the praise post: the comment id, fixed type and eventType of "1",
			// user id, device id and site id.
			ArrayList<NameValuePair> valuePairs = new ArrayList<>();
			String id = comment.getId() + "";
			valuePairs.add(new BasicNameValuePair("id", id));
			valuePairs.add(new BasicNameValuePair("type", "1"));
			valuePairs.add(new BasicNameValuePair("eventType", "1"));
			valuePairs.add(new BasicNameValuePair("userID", userId));
			String userOtherId = app.deviceId;
			valuePairs.add(new BasicNameValuePair("userOtherID", userOtherId));
			valuePairs.add(new BasicNameValuePair("siteID", String
					.valueOf(ReaderApplication.siteId)));

			return ArticleListParser.postPraise(app.apiBaseUrl, valuePairs);
		}

		@Override
		protected void onPostExecute(Map<String, String> map) {
			// Removed before the result is checked, so a failed request lets the user click again.
			pendingPraise.remove(comment);
			// Expects a "success" entry in the map. The in-memory count is incremented even when
			// the row now shows another comment, so a later bind shows the new count.
			if (map.get("success").equals("true")) {
				int countPraise = comment.getCountPraise() + 1;
				comment.setCountPraise(countPraise);
				// Touches the views only while the count view's tag is still this comment, meaning
				// the row was not recycled for another item.
				if (praiseCountView != null && praiseCountView.getTag() == comment) {
					greatView.setVisibility(View.GONE);
					greatCancleView.setVisibility(View.VISIBLE);
					newDianzanView.setVisibility(View.VISIBLE);
					newDianzanView.startAnimation(praiseAnim);
					praiseCountView.setText(countPraise + "");
				}
				// Persisting the comment makes later binds of this comment show the praised state.
				praiseDao.insert(comment);
			} else {
				Toast.makeText(activity, "操作失败！请稍后重试", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * 加载评论者头像
	 *
	 * @param comment
	 * @param photoView
	 */
	private void loadUserIcon(Comment comment,NewUIRoundImageView photoView
    ) {
		 // With images limited to Wi-Fi (connState), the icon is fetched only over Wi-Fi and
		 // otherwise only the placeholder is set. With connState off, the icon is fetched as
		 // well.
		 if (ReaderApplication.getInstance().appSettings.connState) {
			 if (ReaderApplication.getInstance().appSettings.isWifi) {
				 String url = comment.getUserIcon();
				 // A user id of -100 switches to the default icon from the discuss config when
				 // that config is present; any other id keeps the comment's own icon URL.
				 if (!StringUtils.isBlank(comment.getUserID())
						 && comment.getUserID().equals("-100")) {
					 if(discussConfig!=null){
						 url=discussConfig.getDefaultIcon();
					 }
				 }

				 Glide.with(activity).load(url).asBitmap()
				 		.placeholder(R.drawable.comment_icon_head)
				 		.error(R.drawable.comment_icon_head)
				 		.centerCrop()
				 		.into(photoView);
			 } else {
				 photoView.setImageResource(R.drawable.comment_icon_head);
			 }
		 } else {
			   Glide.with(activity).load(comment.getUserIcon()).asBitmap()
			   		.placeholder(R.drawable.comment_icon_head)
			   		.error(R.drawable.comment_icon_head)
			   		.centerCrop()
			   		.into(photoView);
		 }
	 }
}
