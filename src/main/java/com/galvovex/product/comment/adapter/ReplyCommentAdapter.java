/*
 * Shows a flat list of replies, each row holding the masked author name, the content with its time
 * appended, and a separate time field. getView inflates a layout or reuses a tagged holder, and it
 * formats each created string through formatTime. addComments appends to the list given at
 * construction and refreshes the view.
 */
package com.galvovex.product.comment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.provider.PraiseDao;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReplyCommentAdapter extends BaseAdapter {

	/**
	 * Replaced by the list passed to the constructor, which addComments then appends to; that list
	 * is shared with the caller.
	 */
	private ArrayList<Comment> comments = new ArrayList<>();
	private Context context;
	private String cacheKey;

	public ReplyCommentAdapter(Context context, ArrayList<Comment> comments) {
		new ArrayList<>();
		this.comments = comments;
		this.context = context;
		new PraiseDao(context);
		cacheKey = cacheKey;
		AnimationUtils.loadAnimation(context, R.anim.dianzan);
		initSpans();
	}

	static class ViewHolder {
		@Bind(R.id.text_newcomment_author)
		TextView textNewcommentAuthor;
		@Bind(R.id.text_newcomment_content)
		TextView textNewcommentContent;
		@Bind(R.id.text_newcomment_time)
		TextView textNewcommentTime;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Mutates the list passed in at construction, then notifies the ListView so the new rows
	 * appear.
	 */
	public void addComments(ArrayList<Comment> comments) {
		this.comments.addAll(comments);
		notifyDataSetChanged();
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
		// The position doubles as the id, so ids are stable only while the list is only appended
		// to.
		return position;
	}

	private void initSpans() {
		new ForegroundColorSpan(Color.rgb(19, 175, 253));
		new ForegroundColorSpan(Color.rgb(51, 51, 51));
		new ForegroundColorSpan(Color.rgb(153, 153, 153));
		new RelativeSizeSpan(0.9f);

	}

	/**
	 * Converts a created string to the relative description. When that description carries the
	 * marker with a number above 7, it returns month-day and hour-minute formatted as MM-dd HH:mm
	 * instead. For example, a prefix of 8 yields that short date, while 7 keeps the relative text.
	 * On any exception it returns whatever cubaiDate held, which is the empty string if parsing
	 * failed first.
	 */
	private String   formatTime(String time) {
		String cubaiDate = "";
		try {
			Date premDate = new SimpleDateFormat("yyyy-MM-dd HH:m:s")
					.parse(time);
			long date = new Date().getTime();
			long premDate1 = premDate.getTime();
			cubaiDate = DateUtils.getRelativeTimeDesc(date,
					premDate1);
			boolean flae = true;
			if (cubaiDate != null && cubaiDate.contains("하루 전")) {
				String tag = "하루 전";
				// 判断是否消息大于一周前后改为显示时间
				int lastIndex = cubaiDate.indexOf(tag);
				int times = Integer.parseInt(String
						.valueOf(
								cubaiDate.substring(0, lastIndex))
						.trim());
				if (times > 7) {
					flae = false;
				}
			}
			if (flae) {
				return cubaiDate;
			} else {
				return new SimpleDateFormat("MM-dd HH:mm").format(premDate);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cubaiDate;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.xdkb_replycomment_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Comment comment = comments.get(position);

		// The author name goes through AppUtils.maskPhoneNumber before display and is followed by
		// a colon.
		holder.textNewcommentAuthor.setText(AppUtils.maskPhoneNumber(comment
				.getUserName()) + ":");
		// formatTime runs twice per row, once for the suffix after the content and once for the
		// separate time view.
		holder.textNewcommentContent.setText(comment.getContent() + "     "
				+ formatTime(comment.getCreated()));
		holder.textNewcommentTime.setText(formatTime(comment.getCreated()));
		return convertView;
	}

}
