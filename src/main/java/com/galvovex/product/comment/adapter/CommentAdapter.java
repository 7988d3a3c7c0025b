/*
 * Binds a list of comments to list rows and splits it into a hot section and a latest section at
 * hotCount, with a header above the first row of each section. Each getView call fills a recycled
 * ViewHolder with the author, content, time, praise state, avatar, reply preview and image grid.
 * It also wires clicks that open the reply list or the image gallery. A praise tap goes to
 * PraiseClickListener, which posts through getEventUrl and buildParams. PraiseCallback then stores
 * the comment in praiseStore, which getView reads to show that comment as already praised.
 * updateComments replaces the data and recomputes the split.
 */
package com.galvovex.product.comment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.activity.ImageGalleryActivity;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.ui.CommentReplyListActivity;
import com.galvovex.product.newsdetail.adapter.LiveGridImageAdapter;
import com.galvovex.product.provider.PraiseDao;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.multiplechoicealbun.ui.NoScrollGridView;
import com.galvovex.product.view.NewUIRoundImageView;
import com.galvovex.product.view.NonScrollListView;
import com.galvovex.product.welcome.beans.ConfigResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class CommentAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this with the caller's list, held by reference, so later changes
	 * made in updateComments also change that caller's list.
	 */
	private ArrayList<Comment> comments = new ArrayList<Comment>();
	Context context;
	PraiseDao praiseStore;
	String userId;
	private boolean replyEnabled = true;
	private OnReplyListener replyListener;
	/**
	 * Number of leading rows that count as hot; when it is 0 there is no hot header and row 0 gets
	 * the latest header.
	 */
	private int hotCount;// 热门评论数目
	private int splitIndex;// 分隔索引
	private int minSize;// 判断最小数据量
	/**
	 * One Animation loaded once and shared by every row, so it is cancelled before each reuse.
	 */
	Animation praiseAnimation;
	private String imageUrl;
	private String title;

	public CommentAdapter(Context context, ArrayList<Comment> comments, int hotCount, int minSize, String userId, OnReplyListener
		replyListener, String imageUrl, String title) {
		this.comments = comments;
		this.hotCount = hotCount;
		this.splitIndex = hotCount;
		this.minSize = minSize;
		this.context = context;
		this.praiseStore = new PraiseDao(context);
		this.userId = userId;
		this.replyListener = replyListener;
		this.praiseAnimation = AnimationUtils.loadAnimation(context, R.anim.dianzan);

		// The stored hotCount is kept only when there are enough comments to fill it. For example,
		// hotCount 5 with 3 comments becomes 0 and every row is latest, while splitIndex still
		// holds 5 and minSize is not applied until updateComments.
		if (comments != null && comments.size() >= hotCount) {
			this.hotCount = hotCount;
		} else {
			this.hotCount = 0;
		}

		this.imageUrl = imageUrl;
		this.title = title;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Views of one row layout, bound once by ButterKnife when the row is inflated and kept as the
	 * row's tag for reuse.
	 */
	static class ViewHolder {
		@Bind(R.id.newcomment_user_photo) NewUIRoundImageView newcommentUserPhoto;
		@Bind(R.id.text_newcomment_author) TextView textNewcommentAuthor;
		@Bind(R.id.text_newcomment_content) TextView textNewcommentContent;
		@Bind(R.id.more_reply_text) TextView moreReplyText;
		@Bind(R.id.reply_lv) NonScrollListView replyLv;
		@Bind(R.id.text_newcomment_time) TextView textNewcommentTime;
		@Bind(R.id.newcomment_great_image) ImageView newcommentGreatImage;
		@Bind(R.id.newcomment_great_cancle_image) ImageView newcommentGreatCancleImage;
		@Bind(R.id.newcomment_great_count) TextView newcommentGreatCount;
		@Bind(R.id.dianzan_tv) TextView dianzanTv;
		@Bind(R.id.text_reply) TextView reply;
		@Bind(R.id.comment_img_grid) NoScrollGridView imgGrid;
		@Bind(R.id.comment_prise_fl) FrameLayout commentPriseFl;
		@Bind(R.id.comment_list_header) TextView commentListHeader;
		@Bind(R.id.fl_comment_head) FrameLayout flCommentHead;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * A recycled view without a holder tag is inflated again rather than cast. Every visibility
	 * and listener is set on each call so that a reused row keeps nothing from its previous
	 * comment.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.xdkb_newcomment_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//数据
		final Comment comment = comments.get(position);
		ConfigResponse.Discuss discuss = null;
		if (ReaderApplication.getInstance().siteConfig != null) {
			discuss = ReaderApplication.getInstance().siteConfig.getDiscuss();
		}

		//评论分类标题
		if (position == 0 && hotCount > 0) {
			//热门评论
			holder.flCommentHead.setVisibility(View.VISIBLE);
			// Example: with hotCount 3, row 0 gets the hot header, row 3 gets the latest header
			// and rows 1, 2 and 4 onward get none.
			holder.commentListHeader.setText("인기 있는 평론");
		} else if (position == hotCount) {
			//最新评论
			holder.flCommentHead.setVisibility(View.VISIBLE);
			// Reached when position equals hotCount; with hotCount 0 this is row 0, so a list with
			// no hot section still shows the latest header on top.
			holder.commentListHeader.setText("최신평");
		} else {
			holder.flCommentHead.setVisibility(View.GONE);
		}

		// The name is masked first; for user ID "-100" it is replaced by the configured default
		// name, but only when site config supplied a Discuss block.
		String authorName = AppUtils.maskPhoneNumber(comment.getUserName());
		// 用户ID为 -100 时使用配置中的默认名称
		if (!StringUtils.isBlank(comment.getUserID()) && comment.getUserID().equals("-100")) {
			if(discuss != null) {
				authorName = discuss.getDefaultName();
			}
		}

		holder.textNewcommentAuthor.setText(authorName);
		holder.textNewcommentContent.setText(comment.getContent());

		// A null reply list hides both the preview and the "more" link, while a non-null one is
		// shown through a fresh ReplyCommentAdapter.
		if (comment.getTopDiscuss() == null) {
			holder.replyLv.setVisibility(View.GONE);
			holder.moreReplyText.setVisibility(View.GONE);
		} else {
			holder.replyLv.setVisibility(View.VISIBLE);
			holder.moreReplyText.setVisibility(View.GONE);

			ReplyCommentAdapter adapter = new ReplyCommentAdapter(context, comment.getTopDiscuss());
			holder.replyLv.setAdapter(adapter);
			Log.d("getTopDiscuss", "getTopDiscuss-size:" + comment.getTopDiscuss().toString());
			// The "more" link is reset to hidden above and shown only when there are at least two
			// replies, so a single reply shows no link.
			if (comment.getTopDiscuss().size() > 1) {
				holder.moreReplyText.setVisibility(View.VISIBLE);
				holder.moreReplyText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, CommentReplyListActivity.class);
						Bundle data = new Bundle();
						data.putSerializable("parentComment", comment);
						data.putInt("parentId", comment.getId());
						data.putInt("type", 0);
						data.putString("imageUrl", imageUrl);
						data.putString("title", title);

						intent.putExtras(data);
						context.startActivity(intent);
					}
				});
			}
		}

		//点击子item,跳转到详情页
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping anywhere on the row opens the same reply list as the "more" link, but
				// also passes the comment's article ID.
				Intent intent = new Intent(context, CommentReplyListActivity.class);
				Bundle data = new Bundle();
				data.putSerializable("parentComment", comment);
				data.putInt("parentId", comment.getId());
				data.putString("theNewsID", comment.getArticleId());
				data.putString("imageUrl", imageUrl);
				data.putString("title", title);
				data.putInt("type", 0);
				intent.putExtras(data);
				context.startActivity(intent);
			}
		});

		//设置点赞数

		Comment c = praiseStore.findById(comment.getId());
		// A comment found in praiseStore counts as praised by this user, and its stored count is
		// used instead of the server count, so the user's own praise stays visible after the list
		// reloads.
		int praiseNum;
		if (c != null) {
			holder.newcommentGreatImage.setVisibility(View.GONE);
			holder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);
			praiseNum = c.getCountPraise();
		} else {
			holder.newcommentGreatImage.setVisibility(View.VISIBLE);
			holder.newcommentGreatCancleImage.setVisibility(View.GONE);
			praiseNum = comment.getCountPraise();
		}
		holder.newcommentGreatCount.setText(String.valueOf(praiseNum));
		holder.textNewcommentTime.setText(formatTime(comment.getCreated()));

		// 填充图片
		if (ReaderApplication.getInstance().appSettings.connState) {
			// With images limited to Wi-Fi the avatar loads only over Wi-Fi, otherwise a fixed
			// placeholder is shown. The "-100" default icon applies only in this branch.
			if (ReaderApplication.getInstance().appSettings.isWifi) {
				// Only on this path does the "-100" user get the configured default icon, falling
				// back to the user icon when there is no Discuss config.
				String imgUrl = comment.getUserIcon();
				if (!StringUtils.isBlank(comment.getUserID()) && comment.getUserID().equals("-100")) {
					if (discuss != null) {
						imgUrl = discuss.getDefaultIcon();
					}
				}

				Glide.with(context).load(imgUrl).asBitmap()
						.placeholder(R.drawable.comment_icon_head)
						.error(R.drawable.comment_icon_head)
						.centerCrop()
						.into(holder.newcommentUserPhoto);
			} else {
				holder.newcommentUserPhoto.setImageResource(R.drawable.comment_icon_head);
			}
		} else {
			// With the setting off, the avatar is always loaded, whatever the network. The same
			// head drawable serves as placeholder and error image, so a missing or failing URL
			// still shows it.
			Glide.with(context).load(comment.getUserIcon()).asBitmap()
					.placeholder(R.drawable.comment_icon_head)
					.error(R.drawable.comment_icon_head)
					.centerCrop()
					.into(holder.newcommentUserPhoto);
		}

		//点赞控件
		if (praiseAnimation != null) {
			// Stops the shared animation and hides the "+1" label so a reused row does not carry
			// another row's praise effect.
			praiseAnimation.cancel();
		}
		holder.dianzanTv.setVisibility(View.GONE);

		// Each bind makes a new listener that holds this row's holder and comment, so the callback
		// updates whichever row the holder shows when the reply arrives.
		holder.commentPriseFl.setOnClickListener(new PraiseClickListener(this, holder, comment));

		// 回复按钮
		holder.reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Replies are forwarded only while replyEnabled is set.
				if (replyEnabled) {
					replyListener.onReply(comment);
				}
			}
		});

		final ArrayList<Comment.Attachment> attachments = comment.getAttachments();
		final ArrayList urls = new ArrayList<>();
		int numColumns = 1;
		float sizeRate = 1.0f;
		// Fewer than three images get one column each at 1.5 size, for example 2 images give 2
		// columns. Three or more use 3 columns at 1.0 size, so 5 images fill two rows. No images
		// give 0 columns and an empty grid.
		if (attachments.size() < 3) {
			numColumns = attachments.size();
			sizeRate = 1.5f;
		} else {
			numColumns = 3;
		}
		for (int i = 0; i < attachments.size(); i++) {
			urls.add(attachments.get(i).url);
		}
		holder.imgGrid.setNumColumns(numColumns);
		holder.imgGrid.setAdapter(new LiveGridImageAdapter(context, urls, sizeRate));
		// The gallery gets every image URL of this comment plus the tapped index, so it opens on
		// the tapped image.
		holder.imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent = new Intent(context, ImageGalleryActivity.class);
				intent.putStringArrayListExtra("urls", urls);
				Log.d("test", urls.size() + "");
				intent.putExtra("position", i);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Copies the new comments into the adapter's list and recomputes hotCount before redrawing.
	 */
	public void updateComments(ArrayList<Comment> parentComments, int splitIndex) {
		comments.clear();
		comments.addAll(parentComments);
		this.splitIndex = splitIndex;
		// Below minSize the hot section is dropped. For example, with minSize 10, 8 comments and
		// splitIndex 3, hotCount becomes 0; with 12 comments it becomes 3.
		if (comments != null && comments.size() < minSize) {
			hotCount = 0;
		} else {
			hotCount = this.splitIndex;
		}
		notifyDataSetChanged();
	}

	/* 格式化评论时间，超过7天显示具体日期 */
	public static String formatTime(String simpDate) {
		String result = "";
		try {
			// The pattern accepts one- or two-digit minutes and seconds. A parse failure is
			// caught, and the empty result is returned.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
			Date date = sdf.parse(simpDate);
			result = DateUtils.getRelativeTimeDesc(new Date().getTime(), date.getTime());

			// The text before the day marker is read as the number of days. For example, "10 하루 전"
			// gives 10, which is above 7 and is replaced by a date such as "03-15 09:05". If that
			// text is not a number, the relative text is kept.
			if (result != null && result.contains("하루 전")) {
				String day = result.substring(0, result.indexOf("하루 전"));
				int i = Integer.parseInt(day.trim());
				if (i > 7) {
					sdf = new SimpleDateFormat("MM-dd HH:mm");
					result = sdf.format(date);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Praise requests go to the app's global address with "event" appended.
	 */
	final String getEventUrl() {
		return ReaderApplication.getInstance().getResources().getString(com.galvovex.product.R.string.app_global_address) +
			"event";
	}

	HashMap buildParams(String userID, String commentId) {
		HashMap params = new HashMap();
		// Praise request form: the comment ID, fixed type and event type, the user ID, this
		// device's ID as userOtherID, and the site ID as text.
		params.put("id", commentId);
		params.put("type", "1");// type;
		// 事件类型：1=点赞
		params.put("eventType", "1");
		params.put("userID", userID);// userId;
		params.put("userOtherID", ReaderApplication.getInstance().deviceId);
		params.put("siteID", "" + ReaderApplication.siteId);// siteId
		return params;
	}

	/**
	 * 回复监听接口
	 */
	public interface OnReplyListener {
		/**
		 * Receives the Comment whose reply button was tapped.
		 */
		void onReply(Object object);
	}
}
