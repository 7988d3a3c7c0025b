/*
 * Adapts a list of news records, each a HashMap of string fields, into rows of an Android list for
 * one column, choosing one of 19 row layouts per record from its articleType and bigPic values.
 * getCount allows at most five rows and, depending on viewStyle and topArticleNum, reserves
 * position 0 for a header, card, banner or pad icon. rebuildIndexes and toDataIndex then translate
 * the later positions into data indexes. getView first calls getItemViewType, which also stores
 * bigPicFlag, then reuses or inflates a tagged holder and fills text, Glide images, read colours
 * and a click listener. Most click helpers report a browse event, submit a task and start the
 * matching screen.
 */
package com.galvovex.product.home.ui.adapter;

import com.bumptech.glide.Glide;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.bean.Weather;
import com.galvovex.product.digital.parser.ExtPropertyParser;
import com.galvovex.product.config.CollectHelper;
import com.galvovex.product.config.MapUtils;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.EventReporter;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.view.BannerImageView;
import com.galvovex.product.view.DynamicHeightImageView;
import com.galvovex.product.view.LocationHeaderView;
import com.galvovex.product.view.SelfadaptionImageView;
import com.galvovex.product.widget.NewHeaderView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getCount, getItem and getView are overridden to read the newsList field directly, so the
 * position rules in this class, not ArrayAdapter's defaults, decide which record each row shows.
 */
public class NewsListAdapter3 extends ArrayAdapter<HashMap<String, String>> {
	/**
	 * Both codes are compared as strings against String.valueOf(viewStyle), which matches exactly
	 * when viewStyle is the int 205 or 212. Either style reserves position 0 for a header row in
	 * getCount, toDataIndex and getItemViewType, and the constructor clears topArticleNum for
	 * both.
	 */
	final String styleCode205 = String.valueOf(205);
	final String styleCode212 = String.valueOf(212);
	/**
	 * Count of leading records moved into the header row. Forced to 0 for viewStyle 216, 205 and
	 * 212; rebuildIndexes lowers it to the list size when the list is shorter, e.g. 3 requested
	 * with 2 records becomes 2. A value above 0 puts the header at position 0 and shifts every
	 * later position back by one before toDataIndex.
	 */
	private int topArticleNum;
	/**
	 * The pad-icon row view for type 14. Only position 0 under viewStyle 216 gets type 14, so one
	 * instance serves; it is created in getView's inflate branch and loaded in the bind branch of
	 * the same call.
	 */
	private DynamicHeightImageView padImage;
	private Weather weather;
	private boolean isTopFlag;
	/**
	 * Written by every getItemViewType call. When the computed data index is at or past the list
	 * end, the method returns whatever value the previous call left here.
	 */
	public int itemType;
	/**
	 * Refilled on each header bind with the first topArticleNum records in order, then handed to
	 * NewHeaderView.setHeaderInfo.
	 */
	private ArrayList<HashMap<String, String>> topArticles = null;

	private LayoutInflater inflater = null;
	private ArrayList<HashMap<String, String>> newsList = null;
	/**
	 * Base prepended to any image name that does not contain "http": a name "/img/a.jpg" becomes
	 * serverUrl + "/img/a.jpg", while a name that already contains "http" is used unchanged.
	 */
	private String serverUrl = null;
	private int parentColumnId = 0;
	private String parentColumnName = "";
	private ReaderApplication app = null;
	private String imageSizeParam = "&size=";
	private String columnIdParam = "&columnId=";
	/**
	 * Raw List of Integer data indexes not placed in the header, in list order; toDataIndex casts
	 * each entry back to Integer. With 7 records and topArticleNum 3 it holds 3, 4, 5 and 6.
	 */
	private List hiddenPositions = new ArrayList();
	/**
	 * Data indexes shown in the header; rebuildIndexes fills it from index 0 upward, so it holds 0
	 * up to topArticleNum - 1.
	 */
	private List<Integer> topArticleIndexes = new ArrayList<Integer>();
	private boolean isCompact = false;
	private boolean isSmallImageMode = false;
	/**
	 * Data index, as a string, of the first activity row found ended; the empty string means none
	 * has been seen yet. Compared in the type 2 bind.
	 */
	private String lastClosedActivityId = "";
	Activity activity;
	Context context;
	/**
	 * When it holds at least one keyword, types 1, 2, 4, 5, 6, 9, 10, 13, 15, 16, 17 and 18
	 * inflate the search row layout with only a title and a time view instead of their normal
	 * layout.
	 */
	private List<String> searchKeywords = null;
	/**
	 * Static, so one setting covers every instance. When true, most row types load a remote image
	 * only if isMobileNetwork is false and otherwise show a default drawable; when false they load
	 * images whatever the network.
	 */
	public static boolean noImageMode;
	private String columnNodeName;
	/**
	 * Static. 0 selects Typeface.DEFAULT and 1 the application font in the bind step; the
	 * constructor stores -1, which matches neither branch, so rows keep their layout typeface
	 * until another value is assigned.
	 */
	public static int fontStyle;
	/**
	 * Static flag read together with noImageMode to decide whether images load; checkNetworkType
	 * and the constructor both write it.
	 */
	public static boolean isMobileNetwork;
	/**
	 * 216 reserves position 0 for the pad icon and the bind step maps position p to data index p -
	 * 1; 205 and 212 reserve position 0 for a card or banner.
	 */
	private int viewStyle;
	private Column column;
	/**
	 * Value of the isNewHeaderView string resource; only the exact text "yes" enables the
	 * NewHeaderView header for type 0 when the column style is neither 205 nor 212.
	 */
	private String headerViewFlag;
	/**
	 * Both are re-created on each header bind; topImageUrls gets topArticleNum null slots.
	 */
	public String[] topImageUrls;
	public List<ImageView> topImageViews;
	private String lastImageUrl;
	private boolean isScoreItem;
	private String specialNodeId;
	private boolean hideImages = false;
	/**
	 * Scratch state for tag selection in the bind step, overwritten for each row bound.
	 */
	private int relationType = 0;
	private String currentTag = "";
	/**
	 * Set by getItemViewType from the record's bigPic value and read by the bind step in getView,
	 * so binding depends on getItemViewType having just run for the same position, which getView
	 * does first. A value of 1 selects the large-image layouts, the large-first picture order and
	 * the big default drawables.
	 */
	private int bigPicFlag = 0;

	/**
	 * Takes a data index, not a list position: with a header or pad row they differ, e.g. under
	 * viewStyle 216 position 3 shows record 2, so positions need to go through toDataIndex first.
	 */
	@Override
	public HashMap<String, String> getItem(int position) {
		return newsList.get(position);
	}

	/**
	 * The row id is simply the position passed in.
	 */
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * columnId feeds only columnIdParam, and topArticleNum is ignored for viewStyle 216, 205 and
	 * 212. column may be null; then parentColumnName serves as the node name and the header
	 * branches keyed on the column style are skipped.
	 */
	public NewsListAdapter3(Activity activity, ArrayList<HashMap<String, String>> newsList,
			int parentColumnId, String parentColumnName, int topArticleNum,
			int columnId, int viewStyle, Column column) {
		// Resource id 0 is never inflated by the superclass, because getView is overridden and
		// builds every row itself.
		super(activity, 0, newsList);
		new ArrayList<HashMap<String, String>>();

		this.viewStyle = viewStyle;

		if ("NewsImagePage".equals(viewStyle)) {
			topArticleNum = 0;
		}

		// For an activity embedded in a parent activity, the parent is kept to start activities
		// and reach the Application, while context stays the child activity for inflation, strings
		// and toasts.
		if (activity.getParent() == null) {
			this.activity = activity;
		} else {
			this.activity = activity.getParent();
		}
		context = activity;
		inflater = LayoutInflater.from(context);
		this.newsList = newsList;
		// These three styles have no top-article header, so their counts and index mapping assume
		// topArticleNum is 0.
		if (216 == viewStyle || 205 == viewStyle || 212 == viewStyle) {
			this.topArticleNum = 0;
		} else {
			this.topArticleNum = topArticleNum;
		}

		Log.i("SpecialNewsAdapter", "AAA-this.topArticleNum:"
				+ this.topArticleNum);
		// The cast requires the running Application to be a ReaderApplication; serverBaseUrl,
		// cacheKey, taskSubmitter and the list font all come from it.
		app = (ReaderApplication) this.activity.getApplication();
		serverUrl = app.serverBaseUrl;
		this.parentColumnId = parentColumnId;
		this.parentColumnName = parentColumnName;
		// columnIdParam is a query fragment, not a bare id: columnId 12 gives "&columnId=12".
		// It is passed in that form to ImageViewActivity and the news detail screen.
		this.columnIdParam += columnId;
		// The result reads "&size=" + the NewsListTopImageSize string + "&resolution=" +
		// app.cacheKey.
		imageSizeParam += context.getString(R.string.NewsListTopImageSize)
				+ "&resolution=" + app.cacheKey;

		headerViewFlag = context.getString(R.string.isNewHeaderView);
		isMobileNetwork = checkNetworkType(context);

		isMobileNetwork = true;

		Log.i("SpecialNewsAdapter", "is2Gor3G===" + isMobileNetwork);

		// Must run after newsList and topArticleNum are assigned above, since it reads both and
		// can lower topArticleNum.
		rebuildIndexes();
		SharedPreferences settings = activity.getSharedPreferences(
				"fontSytleMsg", Context.MODE_PRIVATE);

		// fontStyle is static, so this reset to -1 applies to every adapter instance, not only
		// this one.
		fontStyle = -1;
		this.column = column;
		Log.i("SpecialNewsAdapter", "currentColumn===" + this.column);
		// columnNodeName is sent with every browse event and in the news-detail bundle; without a
		// column it falls back to the parent column name.
		if (column != null) {
			columnNodeName = column.getFullNodeName();
		} else {
			columnNodeName = parentColumnName;
		}

		// Starts empty; the type 0 bind fills it.
		topArticles = new ArrayList<HashMap<String, String>>();

	}

	public NewsListAdapter3(Activity activity, ArrayList<HashMap<String, String>> newsList,
			int parentColumnId, String parentColumnName, int topArticleNum, Column column) {
		// Argument order matters here. The caller's topArticleNum lands in the columnId slot
		// and only becomes the columnIdParam suffix. This adapter gets topArticleNum 0 and
		// viewStyle 0, so it has no top-article header row.
		this(activity, newsList, parentColumnId, parentColumnName, 0, topArticleNum, 0,
				column);
	}

	/**
	 * Returns the data index of the index-th header record, or -1 past the table: with
	 * topArticleIndexes 0, 1, 2, index 3 gives -1. The header bind asks only for indexes below
	 * topArticleNum, which rebuildIndexes made equal to the table size.
	 */
	public int getTopArticleIndex(int index) {
		if (topArticleIndexes.size() <= index)
			return -1;
		else {
			return topArticleIndexes.get(index);
		}
	}

	/**
	 * Recomputes both index tables from newsList and topArticleNum, so it has to be called again
	 * whenever the list changes. With 7 records and topArticleNum 3, topArticleIndexes becomes 0,
	 * 1, 2 and hiddenPositions 3, 4, 5, 6. With 2 records the header takes 0 and 1, topArticleNum
	 * drops to 2 and stays lowered for later calls.
	 */
	public void rebuildIndexes() {
		this.topArticleIndexes.clear();
		this.hiddenPositions.clear();
		int nCnt = 0;
		for (int i = 0; i < this.newsList.size(); i++) {
			// Stops once the header has topArticleNum entries; with topArticleNum 0 nothing is
			// added.
			if (this.topArticleIndexes.size() == topArticleNum)
				break;
			this.topArticleIndexes.add(new Integer(i));
		}
		// Keeps topArticleNum equal to what the list could actually supply.
		topArticleNum = topArticleIndexes.size();
		// A set gives constant-time membership checks in the loop below.
		Set<Integer> topArticleIndexSet = new HashSet<Integer>();
		for (Integer j : topArticleIndexes) {
			topArticleIndexSet.add(new Integer(j));
		}
		// nCnt walks every data index; those not in the header go to hiddenPositions in ascending
		// order.
		for (Object obj : newsList) {
			if (!topArticleIndexSet.contains(nCnt)) {
				hiddenPositions.add(new Integer(nCnt));
			}
			nCnt++;
		}
	}

	/**
	 * Maps a body position to a data index. viewStyle 216 returns it unchanged; the pad-row offset
	 * is applied by the caller instead. For 205 and 212 with topArticleNum 0, position 3 gives
	 * record 2 and position 0 gives -1. Otherwise the position indexes hiddenPositions, and
	 * anything past its end gives -1.
	 */
	public int toDataIndex(int position) {
		if (216 == this.viewStyle) {
			return position;
		} else if (styleCode205.equals(String.valueOf(viewStyle))
				|| styleCode212.equals(String.valueOf(viewStyle))) {
			if (topArticleNum == 0) {
				return position - 1;
			} else {
				return position;
			}
		} else if (position >= hiddenPositions.size())
			return -1;
		else {
			return (Integer) hiddenPositions.get(position);
		}
	}

	/**
	 * Caps the list at five rows in every branch that computes a count, adding one row for a
	 * header or pad icon where the style needs one.
	 */
	@Override
	public int getCount() {
		if (216 == this.viewStyle) {
			// viewStyle 216: the pad row plus the records, e.g. 3 records give 4 rows, 10 give 5,
			// and a null list gives the pad row alone.
			int count = (null == newsList) ? 1 : newsList.size() + 1;
			if (count > 5) {
				return 5;
			} else if (null != newsList) {
				return newsList.size() + 1;
			} else {
				return 1;
			}
		} else if (styleCode205.equals(String.valueOf(viewStyle))
				|| styleCode212.equals(String.valueOf(this.viewStyle))) {
			if (topArticleNum == 0) {
				int count = (null == newsList) ? 1 : newsList.size() + 1;
				if (count > 5) {
					return 5;
				} else if (null != newsList) {
					return newsList.size() + 1;
				} else {
					return 1;
				}
			} else {
				// 205 or 212 with header records: newsList.size() - topArticleNum + 2, e.g. 6
				// records with 2 in the header give 6, capped to 5; a list no longer than
				// topArticleNum gives 2.
				int count = (null != newsList && newsList.size() > topArticleNum)
						? newsList.size() - topArticleNum + 2 : 2;
				if (count > 5) {
					return 5;
				} else if (null != newsList && newsList.size() > topArticleNum) {
					return newsList.size() - topArticleNum + 2;
				} else {
					return 2;
				}
			}
		} else if (null != newsList && newsList.size() == 0) {
			// An empty, non-null list shows no rows at all, not even the header.
			return 0;
		} else if (topArticleNum == 0) {
			// No header: min(size, 5) rows, and one row when the list is null.
			int count = (null != newsList && newsList.size() > topArticleNum)
					? newsList.size() - topArticleNum : 1;
			if (count > 5) {
				return 5;
			} else if (null != newsList && newsList.size() > topArticleNum) {
				return newsList.size() - topArticleNum;
			} else {
				return 1;
			}
		} else {
			// With a header: one header row plus the remaining records, e.g. 7 records with 3 in
			// the header give 5; if the header uses up the whole list only the header row remains.
			int count = (null != newsList && newsList.size() > topArticleNum)
					? newsList.size() - topArticleNum + 1 : 1;
			if (count > 5) {
				return 5;
			} else if (null != newsList && newsList.size() > topArticleNum) {
				return newsList.size() - topArticleNum + 1;
			} else {
				return 1;
			}
		}
	}

	/**
	 * Reports the browse event and submits the task before starting the special activity, passing
	 * linkID as specialnodeid and fileId as newsid. specialNodeId is also stored in the field and
	 * overwritten by each such click.
	 */
	protected void openSpecialActivity(HashMap<String, String> map) {
		String fileId = MapUtils.getString(map, "fileId");
		EventReporter.getInstance(app).reportEventType0(fileId,
				columnNodeName);
		app.taskSubmitter.submit(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

		specialNodeId = MapUtils.getString(map, "linkID");
		Intent intent = new Intent(activity, XHSpecialActivity.class);

		Bundle bundle = new Bundle();

		bundle.putString("specialnodeid", specialNodeId);
		bundle.putInt("newsid", MapUtils.getInt(map, "fileId"));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	private void setItemTextStyle(NewsItemHolder newsItemHolder,
			boolean isSmallImageMode, boolean noImageMode,
			boolean isMobileNetwork) {

	}

	/**
	 * Returns true for an active non-Wi-Fi network and false for Wi-Fi, also storing that result
	 * in the static isMobileNetwork.
	 */
	public static boolean checkNetworkType(Context mContext) {
		try {
			final ConnectivityManager manager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			// With no active network, getActiveNetworkInfo gives null and this line throws, so the
			// catch returns false without touching isMobileNetwork. A null getExtraInfo on a
			// mobile network also throws before the flag is set, again giving false.
			final String type = networkInfo.getTypeName().toLowerCase();
			if (type.equalsIgnoreCase("wifi")) {
				isMobileNetwork = false;
			} else {
				final String extraInfo = networkInfo.getExtraInfo()
						.toLowerCase();
				isMobileNetwork = true;
				return isMobileNetwork;
			}
		} catch (final Exception e) {
			return false;
		}
		return isMobileNetwork;
	}

	private static final class SpacerHolder {
	}

	/**
	 * Tag for the NewHeaderView row, used only when headerViewFlag is "yes".
	 */
	private static final class HeaderHolder {
		NewHeaderView headerView = null;
	}

	/**
	 * Tag for the LocationHeaderView card built for column style 205.
	 */
	private static final class ColumnViewHolder {
		LocationHeaderView cardView = null;
	}

	/**
	 * Marker tag set on the banner row: it carries no views, but a non-null tag lets getView take
	 * the reuse branch for that view.
	 */
	private static final class EmptyHolder {
	}

	/**
	 * Shared by types 1, 4, 6, 10, 15, 16 and 18; which fields get filled depends on the layout
	 * inflated, and the search layout fills only title and time.
	 */
	private static final class NewsItemHolder {
		/**
		 * Container shown and hidden together with tagView; it comes from R.id.station in the type
		 * 6 layout and from R.id.new_station in the others.
		 */
		View station;
		TextView readCountView = null;
		TextView commentCountView = null;
		TextView titleView = null;
		TextView abstractView = null;
		ImageView imageView = null;
		TextView timeView = null;
		TextView tagView = null;
	}

	/**
	 * Holder for activity rows (type 2); endLineView and endAssistView are touched by the end-time
	 * check.
	 */
	private final static class ActivityHolder {
		ImageView topImageView = null;
		TextView titleView = null;
		TextView timeView = null;
		TextView statusView = null;
		TextView endLineView = null;
		TextView endAssistView = null;
		TextView countView = null;
	}

	/**
	 * Holder for type 7 rows: title, abstract with a title fallback, and one image.
	 */
	private final static class BallotHolder {
		TextView titleView = null;
		TextView abstractView = null;
		ImageView imageView = null;
	}

	/**
	 * Holder for type 9 rows; discountView and positionView are shown only when the record
	 * supplies a discountUrl or a keyWord.
	 */
	private static final class ViewspotHolder {
		TextView readCountView = null;
		TextView titleView = null;
		TextView abstractView = null;
		ImageView imageView = null;
		TextView timeView = null;
		TextView tagView = null;
		TextView discountView = null;
		TextView positionView = null;
	}

	/**
	 * Holder for type 3 rows, whose image view receives setRatio(3f) at bind time.
	 */
	private static final class StoreAdHolder {
		TextView titleView = null;
		TextView tagView = null;
		TextView readCountView = null;
		SelfadaptionImageView imageView = null;
	}

	/**
	 * Holder for types 5 and 17; the three image views take up to three pictures in order, and
	 * tagStation is toggled with tagView.
	 */
	private static final class ImageListHolder {
		public TextView commentCountView;
		TextView titleView = null;
		TextView timeView = null;
		TextView tagView = null;
		TextView readCountView = null;
		ImageView imageView1 = null;
		ImageView imageView2 = null;
		ImageView imageView3 = null;
		LinearLayout tagStation = null;
	}

	/**
	 * Holder for type 13 rows; the bind step puts a picture only into imageView1.
	 */
	static class ImageGridHolder {
		ImageView imageView1;
		ImageView imageView2;
		ImageView imageView3;
		TextView titleView;
		TextView readCountView;
		TextView commentCountView;
		TextView timeView;
		TextView tagView;
		View tagStation;
	}

	private static final class BigImageHolder {
		ImageView imageView;
		TextView titleView;
		TextView introView;
	}

	/**
	 * Holder for type 8 ad rows; scoreView and countView show inteScore and inteCount from the
	 * record's extproperty.
	 */
	private static final class AdHolder {
		Button actionButton;
		ImageView imageView;
		TextView titleView;
		TextView scoreView;
		TextView countView;
	}

	// maps the articleType (and bigPic flag) of a row to one of the 19 view types
	@Override
	public int getItemViewType(int position) {
		// Under viewStyle 216 position 0 is the pad-icon row, type 14.
		if (216 == this.viewStyle && position == 0) {
			itemType = 14;
			return itemType;
		}

		// Position 0 is the card or banner header for these styles, reported as type 0.
		if (styleCode205.equals(String.valueOf(viewStyle)) && position == 0) {
			itemType = 0;
			return itemType;
		}
		if (styleCode212.equals(String.valueOf(viewStyle)) && position == 0) {
			itemType = 0;
			return itemType;
		}

		// A header row exists only when topArticleNum is above 0, and it sits at position 0.
		if (topArticleNum != 0 && position == 0) {
			itemType = 0;
		} else {
			// nCnt removes the header row before mapping: with topArticleNum 3, position 1 becomes
			// body position 0, which toDataIndex turns into record 3.
			int nCnt = topArticleNum > 0 ? 1 : 0;
			int currentID = toDataIndex(position - nCnt);

			// The column's own style string is checked here, separately from viewStyle. When
			// viewStyle is also 216, position 3 gives 3 from toDataIndex and then record 2,
			// matching the bind step's position - 1.
			if (null != column
					&& column.getColumnStyle().equalsIgnoreCase("216")) {
				currentID -= 1;
			}

			Log.i("SpecialNewsAdapter", "position===" + position + ",nCnt==="
					+ nCnt + ",currentID===" + currentID);

			// A negative index, e.g. -1 from toDataIndex past the end, falls back to the plain
			// news type 1 without writing itemType.
			if (currentID < 0) {
				return 1;
			}
			// Outside the list no branch runs, and the method returns itemType as the previous
			// call left it.
			if (currentID < this.newsList.size()) {
				HashMap<String, String> map = this.newsList.get(currentID);
				String articleType = MapUtils.getString(map, "articleType");
				Log.i("SpecialNewsAdapter", "SpecialNewsAdapter-headerType==="
						+ articleType);

				// Reset for each row so a blank bigPic means 0; a non-numeric bigPic makes
				// parseInt throw NumberFormatException.
				bigPicFlag = 0;
				if (!StringUtils.isBlank(MapUtils.getString(map, "bigPic"))) {
					bigPicFlag = Integer.parseInt(MapUtils.getString(map, "bigPic"));
				}

				// articleType 7 and 72 give 2, 8 gives 3, 4 gives 4, 1 gives 5, 3 gives 6, 68
				// gives 7, 70 gives 8, 71 gives 9, 6 gives 10, and any other value, including
				// blank, gives 1.
				if ("7".equals(articleType)) {
					itemType = 2;
				} else if ("8".equals(articleType)) {
					itemType = 3;
				} else if ("4".equals(articleType)) {
					itemType = 4;
				} else if ("1".equals(articleType)) {
					itemType = 5;
				} else if ("3".equals(articleType)) {
					itemType = 6;
				} else if ("68".equals(articleType)) {
					itemType = 7;
				} else if ("70".equals(articleType)) {
					itemType = 8;
				} else if ("71".equals(articleType)) {
					itemType = 9;
				} else if ("72".equals(articleType)) {
					itemType = 2;
				} else if ("6".equals(articleType)) {
					itemType = 10;
				} else {
					itemType = 1;
				}
				// bigPic 1 moves four types to their large variants: 4 to 18, 1 to 15, 10 to 16
				// and 5 to 17; the other types keep their layout whatever bigPic says.
				if(itemType == 4&&bigPicFlag == 1){
					itemType = 18;
				}
				if(itemType == 1&&bigPicFlag == 1){
					itemType = 15;
				}
				if(itemType == 10&&bigPicFlag == 1){
					itemType = 16;
				}
				if(itemType == 5&&bigPicFlag == 1){
					itemType = 17;
				}
			}
		}
		return itemType;
	}

	/**
	 * Must stay above every value getItemViewType returns, 0 to 18, because ListView requires view
	 * types below this count; a new type means raising it.
	 */
	@Override
	public int getViewTypeCount() {
		return 19;
	}

	/**
	 * Works in three steps: compute the type, which also sets bigPicFlag; reuse the recycled
	 * view's tagged holder or inflate a new layout and tag it; then bind the record through a
	 * second switch that also replaces the row's click listener.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 1 when a header row occupies position 0; it is subtracted before toDataIndex in the bind
		// step.
		int nCntOffset = topArticleNum > 0 ? 1 : 0;
		View returnView;
		final int type = getItemViewType(position);
		ImageListHolder imageListHolder = null;
		ImageGridHolder imageGridHolder = null;
		NewsItemHolder newsItemHolder = null;
		ActivityHolder activityHolder = null;
		BallotHolder ballotHolder = null;
		StoreAdHolder storeAdHolder = null;
		ViewspotHolder viewspotHolder = null;
		ColumnViewHolder columnViewHolder = null;
		HeaderHolder headerHolder = null;
		AdHolder adHolder = null;
		// no layout is created for type 12, so this holder stays empty
		BigImageHolder bigImageHolder = null;
		// ListView only recycles a view into a row of the same view type, so the tag can be cast
		// by type. Search rows tagged null fail the getTag() check and so come back through the
		// inflate branch.
		if (convertView != null && convertView.getTag() != null) {
			returnView = convertView;
			switch (type) {
			case 0:
				// Type 0 covers three different header views, so the holder class is picked from
				// the column style and headerViewFlag in the same order as in the inflate branch.
				if (null != column
						&& column.getColumnStyle().equalsIgnoreCase("205")) {
					columnViewHolder = (ColumnViewHolder) convertView.getTag();
				} else if (null != column
						&& column.getColumnStyle().equalsIgnoreCase("212")) {
					EmptyHolder emptyHolder = (EmptyHolder) convertView.getTag();
				} else if (headerViewFlag != null && headerViewFlag.equals("yes")) {
					headerHolder = (HeaderHolder) convertView.getTag();
				}
				break;
			case 1:
			case 4:
			case 6:
			case 10:
			case 15:
			case 16:
			case 18:
				newsItemHolder = (NewsItemHolder) convertView.getTag();
				break;
			case 2:
				activityHolder = (ActivityHolder) convertView.getTag();
				break;
			case 3:
				storeAdHolder = (StoreAdHolder) convertView.getTag();
				break;
			case 5:
			case 17:
				imageListHolder = (ImageListHolder) convertView.getTag();
				break;
			case 7:
				ballotHolder = (BallotHolder) convertView.getTag();
				break;
			case 8:
				adHolder = (AdHolder) convertView.getTag();
				break;
			case 9:
				viewspotHolder = (ViewspotHolder) convertView.getTag();
				break;
			case 11:
				SpacerHolder spacerHolder = (SpacerHolder) convertView.getTag();
				break;
			case 13:
				imageGridHolder = (ImageGridHolder) convertView.getTag();
				break;
			default:
				break;
			}
		} else {
			// No recycled view with a tag: build the layout for this type and tag it with a fresh
			// holder.
			switch (type) {
			case 0:

				if (null != column
						&& column.getColumnStyle().equalsIgnoreCase("205")) {
					// The card gets the column ids, the app, isTopFlag and weather at
					// construction; the bind step returns it without further data.
					LocationHeaderView cardView = new LocationHeaderView(
							context, parentColumnId, parentColumnName,
							columnIdParam, this.column, app, this.isTopFlag,
							this.weather);
					columnViewHolder = new ColumnViewHolder();
					columnViewHolder.cardView = cardView;
					cardView.setTag(columnViewHolder);
					returnView = cardView;
				} else if (null != column
						&& column.getColumnStyle().equalsIgnoreCase("212")) {
					BannerImageView bannerImageView = new BannerImageView(
							context, null, parentColumnId, parentColumnName,
							columnIdParam);
					EmptyHolder emptyHolder = new EmptyHolder();
					bannerImageView.setTag(emptyHolder);
					returnView = bannerImageView;
				} else if (headerViewFlag != null && headerViewFlag.equals("yes")) {
					NewHeaderView headerView = new NewHeaderView(context,
							parentColumnId, parentColumnName, columnIdParam,
							this.topArticleNum, this.column);
					headerHolder = new HeaderHolder();
					headerHolder.headerView = headerView;
					// The header view receives topArticleNum and the column here, and its records
					// later through setHeaderInfo.
					headerHolder.headerView.setRatio(1.3333);
					headerView.setTag(headerHolder);
					returnView = headerView;
				} else {
					// Without a column style or header flag match, no view is built and
					// convertView is passed through as is.
					returnView = convertView;
				}

				break;
			case 2:
				// Search rows need only title and time; the tag is left null so this view never
				// passes the reuse check.
				if (searchKeywords != null && searchKeywords.size() > 0) {
					convertView = inflater.inflate(R.layout.search_listview_item, parent, false);
					activityHolder = new ActivityHolder();
					activityHolder.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
					activityHolder.timeView = (TextView) convertView.findViewById(R.id.time);
					convertView.setTag(null);
					returnView = convertView;
					break;
				}
				convertView = inflater.inflate(R.layout.activitylist_item, parent, false);
				activityHolder = new ActivityHolder();
				activityHolder.topImageView = (ImageView) convertView.findViewById(R.id.imageView_top);
				activityHolder.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
				activityHolder.timeView = (TextView) convertView.findViewById(R.id.activity_start_end_time);
				activityHolder.endLineView = (TextView) convertView.findViewById(R.id.end_line);
				activityHolder.endAssistView = (TextView) convertView.findViewById(R.id.end_assist);
				activityHolder.statusView = (TextView) convertView.findViewById(R.id.activity_status);
				convertView.setTag(activityHolder);
				returnView = convertView;
				break;

			case 7:
				returnView = inflater.inflate(R.layout.ballotlistview_item, parent, false);
				ballotHolder = new BallotHolder();
				ballotHolder.imageView = (ImageView) returnView.findViewById(R.id.ballot_imageView_top);
				ballotHolder.titleView = (TextView) returnView.findViewById(R.id.ballot_item_title);
				ballotHolder.abstractView = (TextView) returnView.findViewById(R.id.ballot_item_abstract);
				returnView.setTag(ballotHolder);
				break;
			case 8:
				returnView = inflater.inflate(R.layout.newslistview_item_ad, parent, false);
				adHolder = new AdHolder();
				adHolder.actionButton = (Button) returnView.findViewById(R.id.ad_action_button);
				adHolder.imageView = (ImageView) returnView.findViewById(R.id.news_item_image);
				adHolder.titleView = (TextView) returnView.findViewById(R.id.news_item_title);
				adHolder.scoreView = (TextView) returnView.findViewById(R.id.ad_score);
				adHolder.countView = (TextView) returnView.findViewById(R.id.ad_count);
				returnView.setTag(adHolder);
				break;
			case 9:
				if (searchKeywords != null && searchKeywords.size() > 0) {
					convertView = inflater.inflate(R.layout.search_listview_item, parent, false);
					viewspotHolder = new ViewspotHolder();
					viewspotHolder.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
					viewspotHolder.timeView = (TextView) convertView.findViewById(R.id.time);
					convertView.setTag(null);
					returnView = convertView;
					break;
				}
				convertView = inflater.inflate(R.layout.newslistview_item_viewspot, parent, false);

				viewspotHolder = new ViewspotHolder();
				viewspotHolder.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
				viewspotHolder.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
				viewspotHolder.imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
				viewspotHolder.timeView = (TextView) convertView.findViewById(R.id.time);
				viewspotHolder.tagView = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
				viewspotHolder.readCountView = (TextView) convertView.findViewById(R.id.readCount_tv);
				viewspotHolder.discountView = (TextView) convertView.findViewById(R.id.tv_newsitem_discount);
				viewspotHolder.positionView = (TextView) convertView.findViewById(R.id.tv_newsitem_position);
				convertView.setTag(viewspotHolder);
				returnView = convertView;
				break;
			case 3:
				returnView = inflater.inflate(R.layout.store_ad_item, parent, false);
				storeAdHolder = new StoreAdHolder();
				storeAdHolder.titleView = (TextView) returnView.findViewById(R.id.imagelist_tv);
				storeAdHolder.readCountView = (TextView) returnView.findViewById(R.id.readCount_tv);
				storeAdHolder.imageView = (SelfadaptionImageView) returnView.findViewById(R.id.iamgelist_iv1);
				storeAdHolder.tagView = (TextView) returnView.findViewById(R.id.tv_newsitem_tag);
				returnView.setTag(storeAdHolder);
				break;

			case 5:
			case 17:
				if (searchKeywords != null && searchKeywords.size() > 0) {
					convertView = inflater.inflate(R.layout.search_listview_item, parent, false);
					imageListHolder = new ImageListHolder();
					imageListHolder.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
					imageListHolder.timeView = (TextView) convertView.findViewById(R.id.time);
					convertView.setTag(null);
					returnView = convertView;
					break;
				}
				// Type 5 uses the small image-list layout and 17 the big one; both expose the same
				// view ids to the holder.
				if(type == 5){
					convertView = inflater.inflate(R.layout.specialimagelistview_item, parent, false);
				}else {
					convertView = inflater.inflate(R.layout.xinhua_imagelist_big, parent, false);
				}
				imageListHolder = new ImageListHolder();
				imageListHolder.titleView = (TextView) convertView.findViewById(R.id.imagelist_tv);
				imageListHolder.imageView1 = (ImageView) convertView.findViewById(R.id.iamgelist_iv1);
				imageListHolder.imageView2 = (ImageView) convertView.findViewById(R.id.iamgelist_iv2);
				imageListHolder.imageView3 = (ImageView) convertView.findViewById(R.id.iamgelist_iv3);
				imageListHolder.timeView = (TextView) convertView.findViewById(R.id.time);
				imageListHolder.tagView = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
				imageListHolder.readCountView = (TextView) convertView.findViewById(R.id.readCount_tv);
				// 评论数量
				imageListHolder.commentCountView = (TextView) convertView.findViewById(R.id.commentCount_tv);
				imageListHolder.tagStation = (LinearLayout) convertView.findViewById(R.id.image_station);
				convertView.setTag(imageListHolder);
				returnView = convertView;
				break;

			case 6:
				if (searchKeywords != null && searchKeywords.size() > 0) {
					convertView = inflater.inflate(R.layout.search_listview_item, parent, false);
					newsItemHolder = new NewsItemHolder();
					newsItemHolder.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
					newsItemHolder.timeView = (TextView) convertView.findViewById(R.id.time);
					convertView.setTag(newsItemHolder);
					returnView = convertView;
					break;
				}
				convertView = inflater.inflate(R.layout.specialnewslistview_item, parent, false);
				newsItemHolder = new NewsItemHolder();
				newsItemHolder.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
				newsItemHolder.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
				newsItemHolder.imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
				newsItemHolder.timeView = (TextView) convertView.findViewById(R.id.time);
				newsItemHolder.tagView = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
				newsItemHolder.station = convertView.findViewById(R.id.station);
				newsItemHolder.readCountView = (TextView) convertView.findViewById(R.id.readCount_tv);
				convertView.setTag(newsItemHolder);
				returnView = convertView;
				break;
			case 10:
			case 16:
			case 1:
			case 4:
			case 18:
			case 15:
				if (searchKeywords != null && searchKeywords.size() > 0) {
					convertView = inflater.inflate(R.layout.search_listview_item, parent, false);
					newsItemHolder = new NewsItemHolder();
					newsItemHolder.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
					newsItemHolder.timeView = (TextView) convertView.findViewById(R.id.time);
					convertView.setTag(newsItemHolder);
					returnView = convertView;
					break;
				}
				// The large variants 15, 16 and 18 share one big layout and the rest the standard
				// item layout; both are read through the same ids.
				if (type == 15 || type == 16 || type == 18) {
					convertView = inflater.inflate(R.layout.xinhua_newlist_big, parent, false);
				} else {
					convertView = inflater.inflate(R.layout.specialnewslistview_item, parent, false);
				}

				newsItemHolder = new NewsItemHolder();
				newsItemHolder.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
				newsItemHolder.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
				newsItemHolder.imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
				newsItemHolder.timeView = (TextView) convertView.findViewById(R.id.time);
				newsItemHolder.tagView = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
				newsItemHolder.readCountView = (TextView) convertView.findViewById(R.id.readCount_tv);
				newsItemHolder.commentCountView = (TextView) convertView.findViewById(R.id.commentCount_tv);
				newsItemHolder.station = convertView.findViewById(R.id.new_station);
				convertView.setTag(newsItemHolder);
				returnView = convertView;
				break;
			case 13:

				if (searchKeywords != null && searchKeywords.size() > 0) {
					convertView = inflater.inflate(R.layout.search_listview_item, parent, false);
					imageGridHolder = new ImageGridHolder();
					imageGridHolder.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
					imageGridHolder.timeView = (TextView) convertView.findViewById(R.id.time);
					convertView.setTag(null);
					returnView = convertView;
					break;
				}
				imageGridHolder = new ImageGridHolder();
				returnView = inflater.inflate(R.layout.gjdw_imagelist_big1, null);
				imageGridHolder.imageView1 = (ImageView) returnView.findViewById(R.id.iamgelist_iv1);
				imageGridHolder.commentCountView = (TextView) returnView.findViewById(R.id.commentCount_tv);
				imageGridHolder.imageView2 = (ImageView) returnView.findViewById(R.id.iamgelist_iv2);
				imageGridHolder.imageView3 = (ImageView) returnView.findViewById(R.id.iamgelist_iv3);
				RelativeLayout linearview = (RelativeLayout) returnView.findViewById(R.id.grid_linearlayout);

				imageGridHolder.titleView = (TextView) returnView.findViewById(R.id.image_item_textview);
				TextView countPicture = (TextView) returnView.findViewById(R.id.count_pic_tv);
				imageGridHolder.timeView = (TextView) returnView.findViewById(R.id.time);
				imageGridHolder.readCountView = (TextView) returnView.findViewById(R.id.readCount_tv);
				imageGridHolder.tagView = (TextView) returnView.findViewById(R.id.tv_newsitem_tag);
				imageGridHolder.tagStation = returnView.findViewById(R.id.new_station);
				returnView.setTag(imageGridHolder);
				break;

			case 14:
				padImage = new DynamicHeightImageView(context);
				padImage.setHeightRatio(0.4531);
				padImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				returnView = padImage;

				break;
			default:
				returnView = convertView;
				break;
			}
		}

		// Bind step: each case reads its record through toDataIndex, or position - 1 under
		// viewStyle 216, fills the holder and sets a fresh click listener, since a recycled row
		// still carries the listener of the record it showed before.
		switch (type) {
		case 0: {
			// Card and banner headers fill themselves from their constructor arguments, so nothing
			// is bound.
			if (null != column
					&& (column.getColumnStyle().equalsIgnoreCase("205") || column
							.getColumnStyle().equalsIgnoreCase("212"))) {
				return returnView;
			}
			topImageViews = new ArrayList<ImageView>();
			topImageUrls = new String[topArticleNum];
			new ArrayList<Object>();
			topArticles.clear();
			// getTopArticleIndex(i) is i for i below topArticleNum, so the header takes records 0
			// to topArticleNum - 1 in order.
			for (int i = 0; i < topArticleNum; i++) {
				int j = getTopArticleIndex(i);
				HashMap<String, String> map = newsList.get(j);

				topArticles.add(map);
			}

			if (null != column && column.getColumnStyle().equalsIgnoreCase("205")) {
				columnViewHolder.cardView.updateData(topImageViews, topImageUrls);
				return returnView;
			}
			// Only NewHeaderView receives the records; with headerViewFlag not "yes" the row is
			// returned as built.
			if (headerViewFlag != null && headerViewFlag.equals("yes")) {
				headerHolder.headerView.setHeaderInfo(topArticles);
			}
			return returnView;
		}
		case 1:
		case 4:
		case 15:
		case 18: {
			// Data index for this row: under viewStyle 216 position 2 gives record 1; otherwise
			// the header row is removed and toDataIndex maps the rest.
			final int currentID1 = viewStyle == 216 ? position - 1 : toDataIndex(position - nCntOffset);
			Log.i("AAA", "AAA-city-currentID:" + currentID1);
			Log.i("AAA", "AAA-city-dataListsize:" + this.newsList.size());
			final HashMap<String, String> map1 = this.newsList.get(currentID1);
			final String title = MapUtils.getString(map1, "title");
			String _date = MapUtils.getString(map1, "publishtime");
			// publishtime is rendered as relative time by DateUtils.formatRelativeTime.
			String timestamp = DateUtils.formatRelativeTime(_date);
			TextView v1 = newsItemHolder.timeView;
			if (null != v1) {
				v1.setText(timestamp);
			}
			final String readCount1 = MapUtils.getString(map1, "countClick");
			String commentCount = MapUtils.getString(map1, "commentCount");
			setItemTextStyle(newsItemHolder, true, true, true);
			TextView t = newsItemHolder.readCountView;
			if (null != t) {
				// The read count is shown with a fixed Chinese suffix label appended.
				t.setText(readCount1 + "人阅读");
			}
			t = newsItemHolder.commentCountView;
			if (t != null) {
				t.setText(commentCount);
			}
			newsItemHolder.titleView.setText(title);
			if (newsItemHolder.tagView != null) {
				relationType = 0;
				// isRel chooses the tag source: 0, or blank, uses tag; 1 uses the text after the
				// last '~' in colName, e.g. "News~Local" gives "Local". A non-numeric isRel makes
				// parseInt throw.
				if (!StringUtils.isBlank(MapUtils.getString(map1, "isRel"))) {
					relationType = Integer.parseInt(MapUtils.getString(map1, "isRel"));
				}
				if (relationType == 0) {
					currentTag = MapUtils.getString(map1, "tag");
				} else if (relationType == 1) {
					currentTag = MapUtils.getString(map1, "colName");
					currentTag = currentTag.substring(currentTag.lastIndexOf("~") + 1);
				}
				Log.i("SpecialNewsAdapter", "tag===" + currentTag);
				currentTag = "";
				if (!StringUtils.isBlank(currentTag)) {
					newsItemHolder.tagView.setText(currentTag);
					newsItemHolder.tagView.setVisibility(View.VISIBLE);
					newsItemHolder.station.setVisibility(View.VISIBLE);
				} else {
					newsItemHolder.tagView.setVisibility(View.GONE);
					newsItemHolder.station.setVisibility(View.GONE);
				}
			}
			String thisImageUrl = "";
			// In small-image mode no picture is loaded; rows alternate background colour instead.
			if (!isSmallImageMode) {
				// Normal rows prefer the smallest picture: picSmall, then picMiddle, then picBig.
				if(bigPicFlag == 0){
					String imageName20 = MapUtils.getString(map1, "picSmall");
					if (StringUtils.isBlank(imageName20)) {
						imageName20 = MapUtils.getString(map1, "picMiddle");
					}
					if (StringUtils.isBlank(imageName20)) {
						imageName20 = MapUtils.getString(map1, "picBig");
					}
					// No picture, or a layout without an image view, hides the image and resets it
					// to the logo, so a recycled row does not keep the previous record's picture.
					if (StringUtils.isBlank(imageName20) || null == newsItemHolder.imageView) {
						if (null != newsItemHolder.imageView) {
							newsItemHolder.imageView.setVisibility(View.GONE);
							newsItemHolder.imageView.setImageResource(R.drawable.nflogo);
						}
					} else {
						String imageUrl20 = "" + imageName20;
						newsItemHolder.imageView.setVisibility(View.VISIBLE);
						// Images load unless noImageMode is on; with it on they load only off
						// mobile networks, otherwise the logo placeholder stays.
						if (!noImageMode) {
							// A name without "http" is treated as server-relative and prefixed
							// with serverUrl.
							if (imageUrl20.indexOf("http") < 0) {
								imageUrl20 = serverUrl + imageUrl20;
							}
							newsItemHolder.imageView.setImageResource(R.drawable.nflogo);

							if (!StringUtils.isBlank(imageUrl20)) {
								Log.d("ImageLog", "NewsAdapter imageUrl == " + imageUrl20);
								Glide.with(this.activity).load(imageUrl20)
										.centerCrop()
										.fitCenter()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.nflogo)
										.into(newsItemHolder.imageView);
							}
							// The final URL is kept and passed to the detail screen on click; it
							// stays empty when nothing was loaded.
							thisImageUrl = imageUrl20;

						} else {
							if (!isMobileNetwork) {
								if (imageUrl20.indexOf("http") < 0) {
									imageUrl20 = serverUrl + imageUrl20;
								}
								newsItemHolder.imageView.setImageResource(R.drawable.nflogo);

								if (!StringUtils.isBlank(imageUrl20)) {
									Log.d("ImageLog", "NewsAdapter imageUrl == " + imageUrl20);
									Glide.with(this.activity).load(imageUrl20)
											.centerCrop()
											.fitCenter()
											.diskCacheStrategy(DiskCacheStrategy.ALL)
											.placeholder(R.drawable.nflogo)
											.into(newsItemHolder.imageView);
								}
								thisImageUrl = imageUrl20;

							} else {
								newsItemHolder.imageView.setImageResource(R.drawable.nflogo);
							}
						}
					}
				}else{
					// bigPic rows prefer the largest picture: picMiddle, then picBig, then
					// picSmall, with the big default drawable as placeholder; the image view stays
					// visible even when no name is found.
					String imageName20 = MapUtils.getString(map1, "picMiddle");
					if (StringUtils.isBlank(imageName20)) {
						imageName20 = MapUtils.getString(map1, "picBig");
					}
					if (StringUtils.isBlank(imageName20)) {
						imageName20 = MapUtils.getString(map1, "picSmall");
					}
					if (StringUtils.isBlank(imageName20) || null == newsItemHolder.imageView) {
						if (null != newsItemHolder.imageView) {
							newsItemHolder.imageView.setVisibility(View.VISIBLE);
						}
					} else {
						String imageUrl20 = "" + imageName20;
						newsItemHolder.imageView.setVisibility(View.VISIBLE);
						if (!noImageMode) {
							if (imageUrl20.indexOf("http") < 0) {
								imageUrl20 = serverUrl + imageUrl20;
							}
							newsItemHolder.imageView.setImageResource(R.drawable.list_image_default_big);

							if (!StringUtils.isBlank(imageUrl20)) {
								Log.d("ImageLog", "NewsAdapter imageUrl == " + imageUrl20);
								Glide.with(this.activity).load(imageUrl20)
										.fitCenter()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.list_image_default_big)
										.into(newsItemHolder.imageView);
							}
							thisImageUrl = imageUrl20;

						} else {
							if (!isMobileNetwork) {
								if (imageUrl20.indexOf("http") < 0) {
									imageUrl20 = serverUrl + imageUrl20;
								}
								newsItemHolder.imageView.setImageResource(R.drawable.list_image_default_big);

								if (!StringUtils.isBlank(imageUrl20)) {
									Log.d("ImageLog", "NewsAdapter imageUrl == " + imageUrl20);
									Glide.with(this.activity).load(imageUrl20)
											.fitCenter()
											.diskCacheStrategy(DiskCacheStrategy.ALL)
											.placeholder(R.drawable.list_image_default_big)
											.into(newsItemHolder.imageView);
								}
								thisImageUrl = imageUrl20;

							} else {
								newsItemHolder.imageView.setImageResource(R.drawable.list_image_default_big);
							}
						}
					}
				}

			} else {
				// Stripes by data index parity: even records get white, odd records the fix_item
				// colour, e.g. record 3 gets fix_item.
				if (currentID1 % 2 == 0) {
					returnView.setBackgroundColor(this.context.getResources().getColor(R.color.white));
				} else if (currentID1 % 2 == 1) {
					returnView.setBackgroundColor(this.context.getResources().getColor(
							R.color.fix_item));
				}
			}

			final String imageUrl201 = thisImageUrl;
			final int style1 = fontStyle;
			// fontStyle is read once into a local for this bind; 0 resets typefaces, 1 applies the
			// app font only outside compact and small-image modes.
			if (style1 == 0) {
				if (this.isSmallImageMode) {
					newsItemHolder.titleView.setTypeface(Typeface.DEFAULT);
					newsItemHolder.abstractView.setTypeface(Typeface.DEFAULT);
				} else {
					newsItemHolder.titleView.setTypeface(Typeface.DEFAULT);
					newsItemHolder.abstractView.setTypeface(Typeface.DEFAULT);
					newsItemHolder.timeView.setTypeface(Typeface.DEFAULT);
				}
			} else if (style1 == 1 && !this.isCompact && !this.isSmallImageMode) {
				newsItemHolder.titleView.setTypeface(app.getFontTypeface());
				newsItemHolder.abstractView.setTypeface(app.getFontTypeface());
				newsItemHolder.timeView.setTypeface(app.getFontTypeface());
			}
			TextView contentTv1 = newsItemHolder == null ? null : newsItemHolder.titleView;
			TextView abstractTv1 = newsItemHolder == null ? null : newsItemHolder.abstractView;
			final TextView titleTv = contentTv1;
			final TextView abstractTv = abstractTv1;

			// The listener captures this row's record, index and image URL at bind time, replacing
			// the listener a recycled view carried.
			returnView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i("SpecialNewsAdapter", "SpecialNewsAdapter4-type-" + getItemViewType(position));
					// Types 4 and 18 (articleType 4) open as ad items, the rest as news details;
					// type is final and comes from this getView call.
					if (4 != type && 18 != type) {
						NewsListAdapter3.this.openNewsDetail(titleTv, abstractTv, map1, currentID1,
								imageUrl201);
					} else {
						NewsListAdapter3.this.openAdItem(titleTv, abstractTv, map1, currentID1);
					}

				}
			});

			// Read-state colours are set both ways because the view is recycled: read records get
			// #a7a7a7, unread ones #414347 for the title and #3D7FBE or #8A8D94 for the abstract
			// depending on small-image mode.
			if (CollectHelper.isEnabled(context)) {
				if (CollectHelper.hasRead(activity, context, MapUtils.getInt(map1, "fileId"))) {
					if (newsItemHolder.titleView != null) {
						newsItemHolder.titleView.setTextColor(Color.parseColor("#a7a7a7"));
					}
					if (newsItemHolder.abstractView != null) {
						newsItemHolder.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else {
					if (newsItemHolder.titleView != null) {
						newsItemHolder.titleView.setTextColor(Color.parseColor("#414347"));
					}
					if (this.isSmallImageMode) {
						if (newsItemHolder.abstractView != null) {
							newsItemHolder.abstractView.setTextColor(Color.parseColor("#3D7FBE"));
						}
					} else {
						if (newsItemHolder.abstractView != null) {
							newsItemHolder.abstractView.setTextColor(Color.parseColor("#8A8D94"));
						}
					}
				}
			}
			return returnView;
		}
		// Activity rows (articleType 7 or 72): picture, start time, participation count, status
		// and a click target chosen from contentUrl.
		case 2: {
			final int currentID20 = viewStyle == 216 ? position - 1 : toDataIndex(position
					- nCntOffset);
			final HashMap<String, String> map20 = this.newsList.get(currentID20);
			final String title20 = MapUtils.getString(map20, "title");
			final ActivityHolder activityH = activityHolder;
			activityH.titleView.setText(title20);
			String imageUrl20;
			// hideImages hides the picture, status, count, title and time views, and the click
			// passes an empty image URL.
			if (hideImages) {
				activityH.topImageView.setVisibility(View.GONE);
				activityH.statusView.setVisibility(View.GONE);
				activityH.countView.setVisibility(View.GONE);
				activityH.titleView.setVisibility(View.GONE);
				activityH.timeView.setVisibility(View.GONE);
				imageUrl20 = "";
			} else {
				String imageName = MapUtils.getString(map20, "picSmall");
				if (StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(map20, "picMiddle");
				}
				if (StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(map20, "picBig");
				}

				if (!StringUtils.isBlank(imageName)) {
					String imageUrl = "" + imageName;
					activityH.topImageView.setVisibility(View.VISIBLE);
					if (!noImageMode) {
						if (imageUrl.indexOf("http") < 0) {
							imageUrl = serverUrl + imageUrl;
						}
						if (!StringUtils.isBlank(imageUrl)) {
							Glide.with(this.activity).load(imageUrl)
									.centerCrop()
									.fitCenter()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo)
									.into(activityH.topImageView);
						}
						imageUrl20 = imageUrl;
					} else if (isMobileNetwork) {
						// On a mobile network in noImageMode the grid default is set as background
						// and the click passes an empty image URL.
						activityH.topImageView.setBackgroundResource(R.drawable.default_grid);
						imageUrl20 = "";
					} else {
						if (imageUrl.indexOf("http") < 0) {
							imageUrl = serverUrl + imageUrl;
						}
						if (!StringUtils.isBlank(imageUrl)) {
							Glide.with(this.activity).load(imageUrl)
									.centerCrop()
									.fitCenter()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo)
									.into(activityH.topImageView);
						}
						imageUrl20 = imageUrl;
					}
				} else {
					activityH.topImageView.setVisibility(View.GONE);
					imageUrl20 = "";
				}

			}

			// extproperty carries the activity's timing and counts as JSON wrapped in one extra
			// character on each side.
			String citationInfo2 = MapUtils.getString(map20, "extproperty");
			if (citationInfo2.length() > 0) {
				String endTime = null;
				String startTime = null;
				String nowCount = "";
				String inteCount = "";
				// Drops the first and last character, e.g. [{"nowCount":"5"}] becomes
				// {"nowCount":"5"} before parsing; a one-character value makes substring throw.
				String ss2 = citationInfo2.substring(1, citationInfo2.length() - 1);
				JSONObject myjObj2 = null;
				try {
					myjObj2 = new JSONObject(ss2);
				} catch (JSONException e2) {
					e2.printStackTrace();
				}

				// If parsing failed, myjObj2 is null and the first getString throws, so the catch
				// leaves both times null and both counts empty. A missing key stops the reads at
				// that key, so the keys after it keep their defaults. The start time comes from
				// the key stratTime.
				try {
					endTime = myjObj2.getString("endTime");
					startTime = myjObj2.getString("stratTime");
					inteCount = myjObj2.getString("inteCount");
					nowCount = myjObj2.getString("nowCount");
				} catch (final Exception e) {
					e.printStackTrace();
				}

				// Shown as now/total, e.g. nowCount 5 and inteCount 20 give "5/20".
				final String count = nowCount + "/" + inteCount;
				if (activityH.countView != null) {
					activityH.countView.setText(count);
				}

				activityH.timeView.setVisibility(View.VISIBLE);
				activityH.timeView.setText("活动时间:" + startTime);

				activityH.timeView.setTextColor(this.activity.getResources().getColor(
						R.color.activity_start_end_time));

				// endTime must match yyyy-MM-dd HH:mm; a later time marks the activity as running
				// on the status background colour, an earlier or equal one as ended on grey. A
				// null or unparseable endTime throws into the empty catch and the status text is
				// left as it was.
				Date currentTime = new Date();

				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

				try {
					Date date = dateFormat.parse(endTime);
					String stateString;
					if (date.after(currentTime)) {
						stateString = "进行中";
						activityH.statusView.setBackgroundColor(this.activity.getResources().getColor(
								R.color.activity_status_background));
					} else {
						stateString = "已结束";
						activityH.statusView.setBackgroundColor(Color.GRAY);
						String id = "" + currentID20;
						// lastClosedActivityId records the first ended row's data index, so on
						// later binds only that row passes this check.
						if ("".equals(lastClosedActivityId) || id.equals(lastClosedActivityId)) {
							activityH.endLineView.setVisibility(View.VISIBLE);
							activityH.endAssistView.setVisibility(View.VISIBLE);
							lastClosedActivityId = id;
						}
					}
					activityH.statusView.setText(stateString);
				} catch (Exception e) {
				}
				activityH.endLineView.setVisibility(View.GONE);
				activityH.endAssistView.setVisibility(View.GONE);
			} else {
				activityH.timeView.setVisibility(View.GONE);
			}

			final int style = fontStyle;
			if (style == 0) {
				activityH.titleView.setTypeface(Typeface.DEFAULT);
				activityH.timeView.setTypeface(Typeface.DEFAULT);
				activityH.statusView.setTypeface(Typeface.DEFAULT);
				activityH.endLineView.setTypeface(Typeface.DEFAULT);
			} else if (style == 1) {
				// This type loads the font from the assets on every bind, rather than using
				// app.getFontTypeface() as the other row types do.
				final Typeface mFace = Typeface.createFromAsset(
						this.activity.getAssets(), "fonts/FZLTZHUNH_GB18030_YS.ttf");
				activityH.titleView.setTypeface(mFace);
				activityH.timeView.setTypeface(mFace);
				activityH.statusView.setTypeface(mFace);
				activityH.endLineView.setTypeface(mFace);
			}

			final String contentUrl20 = MapUtils.getString(map20, "contentUrl");
			TextView contentTv = activityH == null ? null : activityH.titleView;
			final TextView titleView20 = contentTv;
			// A contentUrl containing getArticleContent opens in the news detail screen with the
			// row's image; any other URL opens through openAdItem.
			if (contentUrl20.contains("getArticleContent")) {
				final String actionImage = imageUrl20;
				returnView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NewsListAdapter3.this.openNewsDetail(titleView20, null, map20, currentID20,
								actionImage);
					}
				});

			} else {

				returnView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NewsListAdapter3.this.openAdItem(titleView20, null, map20, currentID20);
					}
				});
			}

			if (CollectHelper.isEnabled(context)) {
				if (CollectHelper.hasRead(activity, context,
						MapUtils.getInt(map20, "fileId"))) {
					if (activityH.titleView != null) {
						activityH.titleView.setTextColor(Color.parseColor("#a7a7a7"));
					}
					if (activityH.timeView != null) {
						activityH.timeView.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else {
					if (activityH.titleView != null) {
						activityH.titleView.setTextColor(Color.parseColor("#414347"));
					}
					if (activityH.timeView != null) {
						activityH.timeView.setTextColor(Color.parseColor("#8A8D94"));
					}
				}
			}
			return returnView;
		}
		// Store ad rows (articleType 8): title, read count, a wide image and a click that opens
		// the item through openAdItem.
		case 3: {
			final int currentID3 = viewStyle == 216 ? position - 1
					: toDataIndex(position - nCntOffset);
			final HashMap<String, String> map3 = this.newsList.get(currentID3);

			String title3 = MapUtils.getString(map3, "title");
			storeAdHolder.titleView.setText(title3);
			final String readCount3 = MapUtils.getString(map3, "countClick") + "人阅读";
			storeAdHolder.readCountView.setText(readCount3);
			if (null != storeAdHolder.tagView) {
				relationType = 0;
				if (!StringUtils.isBlank(MapUtils.getString(map3, "isRel"))) {
					relationType = Integer.parseInt(MapUtils.getString(map3, "isRel"));
				}
				if (relationType == 0) {
					currentTag = MapUtils.getString(map3, "tag");
				} else if (relationType == 1) {
					currentTag = MapUtils.getString(map3, "colName");
					currentTag = currentTag.substring(currentTag.lastIndexOf("~") + 1);
				}
				currentTag = "";
				if (!StringUtils.isBlank(currentTag)) {
					storeAdHolder.tagView.setText(currentTag);
					storeAdHolder.tagView.setVisibility(View.VISIBLE);
				} else {
					storeAdHolder.tagView.setVisibility(View.GONE);
				}
			}
			// Prefers picMiddle, then picSmall, then picBig.
			String imageName3 = MapUtils.getString(map3, "picMiddle");
			if (StringUtils.isBlank(imageName3)) {
				imageName3 = MapUtils.getString(map3, "picSmall");
			}
			if (StringUtils.isBlank(imageName3)) {
				imageName3 = MapUtils.getString(map3, "picBig");
			}
			storeAdHolder.imageView.setRatio(3f);
			if (!StringUtils.isBlank(imageName3)) {
				String imageUrl3 = "" + imageName3;
				storeAdHolder.imageView.setVisibility(View.VISIBLE);
				if (!noImageMode) {
					if (imageUrl3.indexOf("http") < 0) {
						imageUrl3 = serverUrl + imageUrl3;
					}
					storeAdHolder.imageView.setImageResource(R.drawable.list_image_default_logo);

					if (!StringUtils.isBlank(imageUrl3)) {
						Glide.with(this.activity).load(imageUrl3)
								.centerCrop()
								.fitCenter()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo)
								.into(storeAdHolder.imageView);
					}

				} else if (isMobileNetwork) {
					storeAdHolder.imageView.setImageResource(R.drawable.list_image_default_logo);
				} else {
					if (imageUrl3.indexOf("http") < 0) {
						imageUrl3 = serverUrl + imageUrl3;
					}
					if (!StringUtils.isBlank(imageUrl3)) {
						Log.d("ImageLog", "NewsAdapter imageUrl == " + imageUrl3);
						Glide.with(this.activity).load(imageUrl3)
								.centerCrop()
								.fitCenter()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo)
								.into(storeAdHolder.imageView);
					}
				}
			} else {
				storeAdHolder.imageView.setBackgroundResource(R.drawable.list_image_default_logo);
			}
			// Passing null text views means no title is greyed at click time.
			returnView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NewsListAdapter3.this.openAdItem((TextView) null, null, map3, currentID3);
				}
			});

			if (CollectHelper.isEnabled(context)) {
				if (CollectHelper.hasRead(activity, context,
						MapUtils.getInt(map3, "fileId"))) {
					if (storeAdHolder.titleView != null) {
						storeAdHolder.titleView.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else {
					if (storeAdHolder.titleView != null) {
						storeAdHolder.titleView.setTextColor(Color.parseColor("#414347"));
					}
				}
			}
			return returnView;
		}
		// Picture-set rows (articleType 1); type 17 is the bigPic variant.
		case 5:
		case 17: {
			final int currentID5 = viewStyle == 216 ? position - 1 : toDataIndex(position - nCntOffset);
			final HashMap<String, String> map5 = this.newsList.get(currentID5);

			final String title5 = MapUtils.getString(map5, "title");
			imageListHolder.titleView.setText(title5);

			final String times5 = MapUtils.getString(map5, "publishtime");

			String timestamp5 = DateUtils.formatRelativeTime(times5);

			imageListHolder.timeView.setText(timestamp5);

			relationType = 0;
			if (!StringUtils.isBlank(MapUtils.getString(map5, "isRel"))) {
				relationType = Integer.parseInt(MapUtils.getString(map5, "isRel"));
			}
			if (relationType == 0) {
				currentTag = MapUtils.getString(map5, "tag");
			} else if (relationType == 1) {
				currentTag = MapUtils.getString(map5, "colName");
				currentTag = currentTag.substring(currentTag.lastIndexOf("~") + 1);
			}
			currentTag = "";
			if (!StringUtils.isBlank(currentTag)) {
				imageListHolder.tagView.setText(currentTag);
				imageListHolder.tagView.setVisibility(View.VISIBLE);
				imageListHolder.tagStation.setVisibility(View.VISIBLE);
			} else {
				imageListHolder.tagView.setVisibility(View.GONE);
				imageListHolder.tagStation.setVisibility(View.GONE);
			}

			String readCount5 = MapUtils.getString(map5, "countClick");

			if (null != imageListHolder.readCountView) {
				imageListHolder.readCountView.setText(readCount5 + "人阅读");
			}

			String commentCount5 = MapUtils.getString(map5, "commentCount");

			if (null != imageListHolder.commentCountView) {
				imageListHolder.commentCountView.setText(commentCount5);
			}

			// urls and imsageViews are paired by index, so the i-th URL goes into the i-th of the
			// three image views.
			final ArrayList<String> urls = new ArrayList<String>();
			ArrayList<ImageView> imsageViews = new ArrayList<ImageView>();
			imsageViews.add(imageListHolder.imageView1);
			imsageViews.add(imageListHolder.imageView2);
			imsageViews.add(imageListHolder.imageView3);
			// Normal rows: pic0, pic1 and pic2 each get ".2" appended and are used as given,
			// without the serverUrl prefix. Blank slots are skipped, so with only pic0 and pic2
			// present, pic2 lands in imageView2 and imageView3 is not touched.
			if(bigPicFlag == 0){
				String imageName = MapUtils.getString(map5, "pic0");
				if(!StringUtils.isBlank(imageName)){
					urls.add(imageName+".2");
				}
				imageName = MapUtils.getString(map5, "pic1");
				if(!StringUtils.isBlank(imageName)){
					urls.add(imageName+".2");
				}
				imageName = MapUtils.getString(map5, "pic2");
				if(!StringUtils.isBlank(imageName)){
					urls.add(imageName+".2");
				}
				if(urls.size() > 0){
					for(int i = 0 ;i<urls.size();i++){
						imsageViews.get(i).setImageResource(R.drawable.nflogo);
						if (!noImageMode) {
							String url = urls.get(i);
							if (!url.equals("")) {
								Glide.with(this.activity).load(url)
										.centerCrop()
										.fitCenter()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.nflogo)
										.into(imsageViews.get(i));
							} else {
								imsageViews.get(i).setImageResource(R.drawable.nflogo);
							}
						} else if (isMobileNetwork) {
							imsageViews.get(i).setImageResource(R.drawable.nflogo);
						} else {
							String url = urls.get(i);
							if (!url.equals("")) {
								Glide.with(this.activity).load(url)
										.centerCrop()
										.fitCenter()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.nflogo)
										.into(imsageViews.get(i));
							} else {
								imsageViews.get(i).setImageResource(R.drawable.nflogo);
							}
						}
					}
				}
			}else{
				// bigPic rows use a single picture, picMiddle, then picBig, then picSmall, shown
				// in imageView1.
				String imageName = MapUtils.getString(map5, "picMiddle");
				if(StringUtils.isBlank(imageName)){
					imageName = MapUtils.getString(map5, "picBig");
				}
				urls.add(StringUtils.isBlank(imageName) ? MapUtils.getString(map5, "picSmall") : imageName);
				if(urls.size() > 0){
					for(int i = 0 ;i<urls.size();i++){
						// The default is set first; in noImageMode on a mobile network no load
						// follows, so it stays.
						imsageViews.get(i).setImageResource(R.drawable.list_image_default_big);
						if (!noImageMode) {
							String url = urls.get(i);
							if (!url.equals("")) {
								Glide.with(this.activity).load(url)
										.fitCenter()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.list_image_default_big)
										.into(imsageViews.get(i));
							} else {
								imsageViews.get(i).setImageResource(R.drawable.list_image_default_big);
							}
						} else if (!isMobileNetwork) {
							String url = urls.get(i);
							if (!url.equals("")) {
								Glide.with(this.activity).load(url)
										.fitCenter()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.list_image_default_big)
										.into(imsageViews.get(i));
							} else {
								imsageViews.get(i).setImageResource(R.drawable.list_image_default_big);
							}
						}
					}
				}
			}

			final int style5 = fontStyle;
			if (style5 == 0) {

				imageListHolder.titleView.setTypeface(Typeface.DEFAULT);

			} else if (style5 == 1) {

				imageListHolder.titleView.setTypeface(app.getFontTypeface());

			}
			final TextView titleView5 = imageListHolder.titleView;

			// A click opens the picture viewer for this record.
			returnView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NewsListAdapter3.this.openImageViewer(titleView5, null, map5, currentID5);
				}
			});

			if (CollectHelper.isEnabled(context)) {
				if (CollectHelper.hasRead(activity, context,
						MapUtils.getInt(map5, "fileId"))) {
					if (imageListHolder.titleView != null) {
						imageListHolder.titleView.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else {
					if (imageListHolder.titleView != null) {
						imageListHolder.titleView.setTextColor(Color.parseColor("#414347"));
					}
				}
			}
			return returnView;
		}
		// Special rows (articleType 3): title, big image, abstract falling back to the title, and
		// read count; a click opens the special activity.
		case 6: {
			final int currentID6 = viewStyle == 216 ? position - 1 : toDataIndex(position - nCntOffset);
			final HashMap<String, String> map6 = this.newsList.get(currentID6);
			newsItemHolder.titleView.setText(MapUtils.getString(map6, "title"));
			newsItemHolder.timeView.setVisibility(View.GONE);
			String imageName6 = MapUtils.getString(map6, "picMiddle");
			if (StringUtils.isBlank(imageName6)) {
				imageName6 = MapUtils.getString(map6, "picBig");
			}
			if (StringUtils.isBlank(imageName6)) {
				imageName6 = MapUtils.getString(map6, "picSmall");
			}
			Log.i("SpecialNewsAdapter", "SpecialNewsAdapter-TYPE_7-imageName-" + imageName6);
			if (!StringUtils.isBlank(imageName6)) {
				newsItemHolder.imageView.setVisibility(View.VISIBLE);
				if (!noImageMode) {
					if (imageName6.indexOf("http") < 0) {
						imageName6 = serverUrl + imageName6;
					}
					if (!StringUtils.isBlank(imageName6)) {
						Glide.with(this.activity).load(imageName6)
								.fitCenter()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.list_image_default_big)
								.into(newsItemHolder.imageView);
					}
				} else if (isMobileNetwork) {
					newsItemHolder.imageView.setImageResource(R.drawable.list_image_default_big);
				} else {
					// In noImageMode off mobile networks a server-relative name is cleared rather
					// than prefixed, so only absolute URLs load here.
					if (imageName6.indexOf("http") < 0) {
						imageName6 = "";
					}
					if (!StringUtils.isBlank(imageName6)) {
						Glide.with(this.activity).load(imageName6)
								.fitCenter()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.list_image_default_big)
								.into(newsItemHolder.imageView);
					}
				}
			} else {
				newsItemHolder.imageView.setVisibility(View.VISIBLE);
				newsItemHolder.imageView.setImageResource(R.drawable.list_image_default_big);
			}
			// A blank attAbstract falls back to the title.
			String attAbstract6 = MapUtils.getString(map6, "attAbstract");
			if (!StringUtils.isBlank(attAbstract6)) {
				newsItemHolder.abstractView.setText(attAbstract6);
			} else {
				newsItemHolder.abstractView.setText(MapUtils.getString(map6, "title"));
			}
			String readCount6 = MapUtils.getString(map6, "countClick");
			setItemTextStyle(newsItemHolder, true, true, true);
			TextView t6 = newsItemHolder.readCountView;
			if (null != t6) {
				t6.setText(readCount6 + "人阅读");
			}
			if (newsItemHolder.tagView != null && newsItemHolder.station != null) {
				relationType = 0;
				if (!StringUtils.isBlank(MapUtils.getString(map6, "isRel"))) {
					relationType = Integer.parseInt(MapUtils.getString(map6, "isRel"));
				}
				if (relationType == 0) {
					currentTag = MapUtils.getString(map6, "tag");
				} else if (relationType == 1) {
					currentTag = MapUtils.getString(map6, "colName");
					currentTag = currentTag.substring(currentTag.lastIndexOf("~") + 1);
				}
				if (!StringUtils.isBlank(currentTag)) {
					newsItemHolder.tagView.setText(currentTag);
					newsItemHolder.tagView.setVisibility(View.VISIBLE);
					newsItemHolder.station.setVisibility(View.VISIBLE);
				} else {
					newsItemHolder.tagView.setText("专题");
					newsItemHolder.tagView.setVisibility(View.VISIBLE);
					newsItemHolder.station.setVisibility(View.VISIBLE);
				}
				newsItemHolder.tagView.setText("");
				newsItemHolder.tagView.setVisibility(View.GONE);
				newsItemHolder.station.setVisibility(View.GONE);
			}
			final int style6 = fontStyle;
			if (style6 == 0) {
				newsItemHolder.titleView.setTypeface(Typeface.DEFAULT);
				newsItemHolder.abstractView.setTypeface(Typeface.DEFAULT);
			} else if (style6 == 1) {
				newsItemHolder.titleView.setTypeface(app.getFontTypeface());
				newsItemHolder.abstractView.setTypeface(app.getFontTypeface());
			}
			MapUtils.getString(map6, "contentUrl");
			returnView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NewsListAdapter3.this.openSpecialActivity(map6);
				}
			});

			if (CollectHelper.isEnabled(context)) {
				if (CollectHelper.hasRead(activity, context,
						MapUtils.getInt(map6, "fileId"))) {
					if (newsItemHolder.titleView != null) {
						newsItemHolder.titleView.setTextColor(Color.parseColor("#a7a7a7"));
					}
					if (newsItemHolder.abstractView != null) {
						newsItemHolder.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else {
					if (newsItemHolder.titleView != null) {
						newsItemHolder.titleView.setTextColor(Color.parseColor("#414347"));
					}
					if (newsItemHolder.abstractView != null) {
						newsItemHolder.abstractView.setTextColor(Color.parseColor("#8A8D94"));
					}
				}
			}
			return returnView;
		}
		// Ballot rows (articleType 68): title, abstract with title fallback and a small-first
		// picture.
		case 7: {
			int currentID = viewStyle == 216 ? position - 1 : toDataIndex(position - nCntOffset);
			final HashMap<String, String> map = this.newsList.get(currentID);

			ballotHolder.titleView.setText(MapUtils.getString(map, "title"));
			String attAbstract1 = MapUtils.getString(map, "attAbstract");
			if (!StringUtils.isBlank(attAbstract1)) {
				ballotHolder.abstractView.setText(attAbstract1);
			} else {
				ballotHolder.abstractView.setText(MapUtils.getString(map, "title"));
			}
			String imageName = MapUtils.getString(map, "picSmall");
			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(map, "picMiddle");
			}
			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(map, "picBig");
			}
			if (StringUtils.isBlank(imageName)) {
				ballotHolder.imageView.setVisibility(View.GONE);
			} else {
				String imageUrl = "" + imageName;
				ballotHolder.imageView.setVisibility(View.VISIBLE);
				if (!noImageMode) {
					if (imageUrl.indexOf("http") < 0) {
						imageUrl = serverUrl + imageUrl;
					}
					if (!StringUtils.isBlank(imageUrl)) {
						Glide.with(this.activity).load(imageUrl)
								.centerCrop()
								.fitCenter()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo)
								.into(ballotHolder.imageView);
					}
				} else {
					if (!isMobileNetwork) {
						if (imageUrl.indexOf("http") < 0) {
							imageUrl = serverUrl + imageUrl;
						}
						if (!StringUtils.isBlank(imageUrl)) {
							Glide.with(this.activity).load(imageUrl)
									.centerCrop()
									.fitCenter()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo)
									.into(ballotHolder.imageView);
						}
					} else {
						// On mobile networks in noImageMode the logo is set as background rather
						// than as the image.
						ballotHolder.imageView.setBackgroundResource(R.drawable.list_image_default_logo);
					}
				}
			}

			final int style20 = fontStyle;
			if (style20 == 0) {
				ballotHolder.titleView.setTypeface(Typeface.DEFAULT);
				ballotHolder.abstractView.setTypeface(Typeface.DEFAULT);

			} else if (style20 == 1) {
				ballotHolder.titleView.setTypeface(app.getFontTypeface());
				ballotHolder.abstractView.setTypeface(app.getFontTypeface());

			}
			returnView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					NewsListAdapter3.this.openPlaceholder(map);
				}

			});

			if (CollectHelper.isEnabled(context)) {
				if (CollectHelper.hasRead(activity, context, MapUtils.getInt(map, "fileId"))) {
					if (ballotHolder.titleView != null) {
						ballotHolder.titleView.setTextColor(Color.parseColor("#a7a7a7"));
					}
					if (ballotHolder.abstractView != null) {
						ballotHolder.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else {
					if (ballotHolder.titleView != null) {
						ballotHolder.titleView.setTextColor(Color.parseColor("#414347"));
					}
					if (ballotHolder.abstractView != null) {
						ballotHolder.abstractView.setTextColor(Color.parseColor("#8A8D94"));
					}
				}
			}
			return returnView;
		}
		// Ad rows (articleType 70) with score and count from extproperty; a click opens the news
		// detail with the loaded image URL.
		case 8: {
			final int currentID8 = viewStyle == 216 ? position - 1
					: toDataIndex(position - nCntOffset);
			final HashMap<String, String> map8 = this.newsList.get(currentID8);

			// The action button appears only on the record at data index 0 and is hidden
			// explicitly elsewhere, so recycled rows lose it.
			if (currentID8 == 0) {
				adHolder.actionButton.setVisibility(View.VISIBLE);
			} else {
				adHolder.actionButton.setVisibility(View.GONE);
			}

			adHolder.titleView.setText(MapUtils.getString(map8, "title"));

			String imageName8 = MapUtils.getString(map8, "picSmall");
			if (StringUtils.isBlank(imageName8)) {
				imageName8 = MapUtils.getString(map8, "picMiddle");
			}
			if (StringUtils.isBlank(imageName8)) {
				imageName8 = MapUtils.getString(map8, "picBig");
			}
			final String imageUrl8;
			if (!StringUtils.isBlank(imageName8)) {
				String imageUrl = "" + imageName8;
				adHolder.imageView.setVisibility(View.VISIBLE);
				if (!noImageMode) {
					if (imageUrl.indexOf("http") < 0) {
						imageUrl = serverUrl + imageUrl;
					}
					if (!StringUtils.isBlank(imageUrl)) {
						Glide.with(this.activity).load(imageUrl)
								.centerCrop()
								.fitCenter()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo)
								.into(adHolder.imageView);
					}
					imageUrl8 = imageUrl;
				} else if (isMobileNetwork) {
					adHolder.imageView.setBackgroundResource(R.drawable.list_image_default_logo);
					imageUrl8 = "";
				} else {
					if (imageUrl.indexOf("http") < 0) {
						imageUrl = serverUrl + imageUrl;
					}
					if (!StringUtils.isBlank(imageUrl)) {
						Glide.with(this.activity).load(imageUrl)
								.centerCrop()
								.fitCenter()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo)
								.into(adHolder.imageView);
					}
					imageUrl8 = imageUrl;
				}
			} else {
				adHolder.imageView.setBackgroundResource(R.drawable.list_image_default_logo);
				imageUrl8 = "";
			}
			String citationInfo8 = MapUtils.getString(map8, "extproperty");
			String scoreText8 = "";
			String fascinatedCount8;
			HashMap<String, String> citationMap8;
			// Score and count are filled only when extproperty parses to a non-empty map;
			// otherwise both views get empty text.
			if (citationInfo8 != null && !StringUtils.isBlank(citationInfo8)
					&& (citationMap8 = ExtPropertyParser.toMap(citationInfo8)) != null
					&& citationMap8.size() > 0) {
				scoreText8 = MapUtils.getString(citationMap8, "inteScore");
				fascinatedCount8 = MapUtils.getString(citationMap8, "inteCount");
			} else {
				fascinatedCount8 = "";
			}
			adHolder.scoreView.setText(scoreText8);
			adHolder.countView.setText(fascinatedCount8);

			returnView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NewsListAdapter3.this.openNewsDetail((TextView) null, null, map8, currentID8, imageUrl8);
				}
			});
			return returnView;
		}
		// Viewspot rows (articleType 71): keyword, discount badge, read count, tag, picture and a
		// click into the news detail.
		case 9: {
			View view = returnView;
			final int currentID9 = viewStyle == 216 ? position - 1
					: toDataIndex(position - nCntOffset);
			final HashMap<String, String> map9 = this.newsList.get(currentID9);
			final String title9 = MapUtils.getString(map9, "title");
			String times9 = DateUtils.formatRelativeTime(MapUtils.getString(map9, "publishtime"));

			String jsonText9 = MapUtils.getString(map9, "extproperty");
			String category = MapUtils.getString(map9, "keyWord");
			// keyWord is shown in positionView when present and hidden otherwise.
			if(!StringUtils.isBlank(category)){
				viewspotHolder.positionView.setText(category);
				viewspotHolder.positionView.setVisibility(View.VISIBLE);
			}else{
				viewspotHolder.positionView.setVisibility(View.GONE);
			}

			Boolean isOffline = false;
			HashMap<String, String> citationMap9;
			if (!StringUtils.isBlank(jsonText9)) {
				citationMap9 = ExtPropertyParser.toMap(jsonText9);
			} else {
				citationMap9 = null;
			}
			// The discount badge appears only when extproperty parses and has a non-blank
			// discountUrl.
			if (citationMap9 != null) {
				isOffline = !StringUtils.isBlank(MapUtils
						.getString(citationMap9, "discountUrl"));
				if (isOffline) {
					viewspotHolder.discountView.setVisibility(View.VISIBLE);
				} else {
					viewspotHolder.discountView.setVisibility(View.GONE);
				}
			} else {
				viewspotHolder.discountView.setVisibility(View.GONE);
			}

			viewspotHolder.timeView.setText(times9);
			// This type reads readCount, not countClick, and shows it without the suffix label
			// used by other rows.
			final String readCount9 = MapUtils.getString(map9, "readCount");

			TextView t9 = viewspotHolder.readCountView;
			if (null != t9) {
				t9.setText(readCount9);
			}

			viewspotHolder.titleView.setText(title9);

			if (null != viewspotHolder.tagView) {
				relationType = 0;
				if (!StringUtils.isBlank(MapUtils.getString(map9, "isRel"))) {
					relationType = Integer.parseInt(MapUtils.getString(map9, "isRel"));
				}
				if (relationType == 0) {
					currentTag = MapUtils.getString(map9, "tag");
				} else if (relationType == 1) {
					currentTag = MapUtils.getString(map9, "colName");
					currentTag = currentTag.substring(currentTag.lastIndexOf("~") + 1);
				}
				if (!StringUtils.isBlank(currentTag)) {
					viewspotHolder.tagView.setText(currentTag);
					viewspotHolder.tagView.setVisibility(View.VISIBLE);
				} else {
					viewspotHolder.tagView.setVisibility(View.GONE);
				}
			}

			String thisImageUrl = "";
			String imageName9 = MapUtils.getString(map9, "picSmall");
			if (StringUtils.isBlank(imageName9)) {
				imageName9 = MapUtils.getString(map9, "picMiddle");
			}
			if (StringUtils.isBlank(imageName9)) {
				imageName9 = MapUtils.getString(map9, "picBig");
			}
			if (StringUtils.isBlank(imageName9)) {
				viewspotHolder.imageView.setVisibility(View.GONE);
			} else {
				String imageUrl9 = "" + imageName9;
				viewspotHolder.imageView.setVisibility(View.VISIBLE);
				if (!noImageMode) {
					if (imageUrl9.indexOf("http") < 0) {
						imageUrl9 = serverUrl + imageUrl9;
					}
					viewspotHolder.imageView.setImageResource(R.drawable.list_image_default_logo);

					if (!StringUtils.isBlank(imageUrl9)) {
						Log.d("ImageLog", "NewsAdapter imageUrl == " + imageUrl9);
						Glide.with(this.activity).load(imageUrl9)
								.centerCrop()
								.fitCenter()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo)
								.into(viewspotHolder.imageView);
					}
					thisImageUrl = imageUrl9;

				} else {
					if (!isMobileNetwork) {
						if (imageUrl9.indexOf("http") < 0) {
							imageUrl9 = serverUrl + imageUrl9;
						}
						viewspotHolder.imageView.setImageResource(R.drawable.list_image_default_logo);
						if (!StringUtils.isBlank(imageUrl9)) {
							Log.d("ImageLog", "NewsAdapter imageUrl == " + imageUrl9);
							Glide.with(this.activity).load(imageUrl9)
									.centerCrop()
									.fitCenter()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo)
									.into(viewspotHolder.imageView);
						}
						thisImageUrl = imageUrl9;

					} else {
						viewspotHolder.imageView.setImageResource(R.drawable.list_image_default_logo);
					}
				}
			}
			final String imageUrl9 = thisImageUrl;

			// Compact mode sets only title and time typefaces, small-image mode only title and
			// abstract; fontStyle 1 applies only when neither mode is on.
			final int style6 = fontStyle;
			if (style6 == 0) {
				if (this.isCompact) {
					viewspotHolder.titleView.setTypeface(Typeface.DEFAULT);
					viewspotHolder.timeView.setTypeface(Typeface.DEFAULT);
				} else if (this.isSmallImageMode) {
					viewspotHolder.titleView.setTypeface(Typeface.DEFAULT);
					viewspotHolder.abstractView.setTypeface(Typeface.DEFAULT);
				} else {
					viewspotHolder.titleView.setTypeface(Typeface.DEFAULT);
					viewspotHolder.abstractView.setTypeface(Typeface.DEFAULT);
					viewspotHolder.timeView.setTypeface(Typeface.DEFAULT);
				}
			} else if (style6 == 1 && !this.isCompact && !this.isSmallImageMode) {
				viewspotHolder.titleView.setTypeface(app.getFontTypeface());
				viewspotHolder.abstractView.setTypeface(app.getFontTypeface());
				viewspotHolder.timeView.setTypeface(app.getFontTypeface());
			}
			TextView contentTv9 = viewspotHolder == null ? null : viewspotHolder.titleView;
			TextView abstractTv9 = viewspotHolder == null ? null : viewspotHolder.abstractView;
			final TextView titleTv9 = contentTv9;
			final TextView abstractTv91 = abstractTv9;
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NewsListAdapter3.this.openNewsDetail(titleTv9, abstractTv91, map9,
							currentID9, imageUrl9);
				}
			});

			if (CollectHelper.isEnabled(context)) {
				if (CollectHelper.hasRead(activity, context,
						MapUtils.getInt(map9, "fileId"))) {
					if (viewspotHolder.titleView != null) {
						viewspotHolder.titleView.setTextColor(Color.parseColor("#a7a7a7"));
					}
					if (viewspotHolder.abstractView != null) {
						viewspotHolder.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else {
					if (viewspotHolder.titleView != null) {
						viewspotHolder.titleView.setTextColor(Color.parseColor("#414347"));
					}
					if (this.isSmallImageMode) {
						if (viewspotHolder.abstractView != null) {
							viewspotHolder.abstractView.setTextColor(Color.parseColor("#3D7FBE"));
						}
					} else {
						if (viewspotHolder.abstractView != null) {
							viewspotHolder.abstractView.setTextColor(Color.parseColor("#8A8D94"));
						}
					}
				}
			}
			returnView = view;

			return returnView;
		}
		// Live rows (articleType 6), type 16 being the bigPic variant; a click opens the live
		// detail screen.
		case 10:
		case 16: {
			int currentID10 = viewStyle == 216 ? position - 1 : toDataIndex(position - nCntOffset);
			final HashMap<String, String> map10 = this.newsList.get(currentID10);
			newsItemHolder.titleView.setText(MapUtils.getString(map10, "title"));
			if(bigPicFlag == 0){
				String imageName10 = MapUtils.getString(map10, "picSmall");
				if (StringUtils.isBlank(imageName10)) {
					imageName10 = MapUtils.getString(map10, "picMiddle");
				}
				if (StringUtils.isBlank(imageName10)) {
					imageName10 = MapUtils.getString(map10, "picBig");
				}
				// No picture in the normal layout hides the image view and resets it to the logo.
				if (StringUtils.isBlank(imageName10)) {
					newsItemHolder.imageView.setVisibility(View.GONE);
					newsItemHolder.imageView.setImageResource(R.drawable.nflogo);
				} else {
					newsItemHolder.imageView.setVisibility(View.VISIBLE);
					if (!noImageMode) {
						if (imageName10.indexOf("http") < 0) {
							imageName10 = serverUrl + imageName10;
						}
						newsItemHolder.imageView.setImageResource(R.drawable.nflogo);

						if (!StringUtils.isBlank(imageName10)) {
							Log.i("SpecialNewsAdapter", "TYPE_11===imageUrl===" + imageName10);
							Glide.with(this.activity).load(imageName10)
									.centerCrop()
									.fitCenter()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo)
									.into(newsItemHolder.imageView);
						} else {

							newsItemHolder.imageView.setVisibility(View.GONE);
							newsItemHolder.imageView.setImageResource(R.drawable.nflogo);
						}

					} else {
						if (isMobileNetwork) {
							newsItemHolder.imageView.setImageResource(R.drawable.nflogo);
						} else {
							if (imageName10.indexOf("http") < 0) {
								imageName10 = serverUrl + imageName10;
							}
							if (!StringUtils.isBlank(imageName10)) {
								Glide.with(this.activity).load(imageName10)
										.centerCrop()
										.fitCenter()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.nflogo)
										.into(newsItemHolder.imageView);
							}
						}
					}
				}
			}else{
				String imageName10 = MapUtils.getString(map10, "picMiddle");
				if (StringUtils.isBlank(imageName10)) {
					imageName10 = MapUtils.getString(map10, "picBig");
				}
				if (StringUtils.isBlank(imageName10)) {
					imageName10 = MapUtils.getString(map10, "picSmall");
				}
				// In the big layout the image view stays visible even without a picture name.
				if (StringUtils.isBlank(imageName10)) {
					newsItemHolder.imageView.setVisibility(View.VISIBLE);
				}else{
					newsItemHolder.imageView.setVisibility(View.VISIBLE);
					if (!noImageMode) {
						if (imageName10.indexOf("http") < 0) {
							imageName10 = serverUrl + imageName10;
						}
						newsItemHolder.imageView.setImageResource(R.drawable.list_image_default_big);

						if (!StringUtils.isBlank(imageName10)) {
							Log.i("SpecialNewsAdapter", "TYPE_11===imageUrl===" + imageName10);
							Glide.with(this.activity).load(imageName10)
									.centerCrop()
									.fitCenter()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.list_image_default_big)
									.into(newsItemHolder.imageView);
						}

					} else {
						if (isMobileNetwork) {
							newsItemHolder.imageView.setImageResource(R.drawable.list_image_default_big);
						} else {
							if (imageName10.indexOf("http") < 0) {
								imageName10 = serverUrl + imageName10;
							}
							if (!StringUtils.isBlank(imageName10)) {
								Glide.with(this.activity).load(imageName10)
										.centerCrop()
										.fitCenter()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.list_image_default_big)
										.into(newsItemHolder.imageView);
							}
						}
					}
				}
			}
			// The abstract falls back to the title when attAbstract is blank.
			String attAbstract10 = MapUtils.getString(map10, "attAbstract");
			if (!StringUtils.isBlank(attAbstract10)) {
				newsItemHolder.abstractView.setText(attAbstract10);
			} else {
				newsItemHolder.abstractView.setText(MapUtils.getString(map10, "title"));
			}
			String timestamp10 = MapUtils.getString(map10, "publishtime");
			timestamp10 = DateUtils.formatRelativeTime(timestamp10);
			Log.i("SpecialNewsAdapter", "TYPE_11===displayTime===" + timestamp10);
			newsItemHolder.timeView.setText(timestamp10);
			final String readCount10 = MapUtils.getString(map10, "countClick");

			TextView t10 = newsItemHolder.readCountView;
			if (null != t10) {
				t10.setText(readCount10 + "人阅读");
			}

			if (newsItemHolder.tagView != null) {
				relationType = 0;
				if (!StringUtils.isBlank(MapUtils.getString(map10, "isRel"))) {
					relationType = Integer.parseInt(MapUtils.getString(map10, "isRel"));
				}
				if (relationType == 0) {
					currentTag = MapUtils.getString(map10, "tag");
				} else if (relationType == 1) {
					currentTag = MapUtils.getString(map10, "colName");
					currentTag = currentTag.substring(currentTag.lastIndexOf("~") + 1);
				}
				currentTag = "";
				if (!StringUtils.isBlank(currentTag)) {
					newsItemHolder.tagView.setText(currentTag);
					newsItemHolder.tagView.setVisibility(View.VISIBLE);
					newsItemHolder.station.setVisibility(View.VISIBLE);
				} else {
					newsItemHolder.tagView.setVisibility(View.GONE);
					newsItemHolder.station.setVisibility(View.GONE);
				}
			}

			final int style11 = fontStyle;
			if (style11 == 0) {
				newsItemHolder.titleView.setTypeface(Typeface.DEFAULT);
				newsItemHolder.abstractView.setTypeface(Typeface.DEFAULT);
			} else if (style11 == 1) {
				newsItemHolder.titleView.setTypeface(app.getFontTypeface());
				newsItemHolder.abstractView.setTypeface(app.getFontTypeface());

			}
			MapUtils.getString(map10, "contentUrl");
			returnView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NewsListAdapter3.this.openLivingDetail(map10);
				}
			});

			if (CollectHelper.isEnabled(context)) {
				if (CollectHelper.hasRead(activity, context,
						MapUtils.getInt(map10, "fileId"))) {
					if (newsItemHolder.titleView != null) {
						newsItemHolder.titleView.setTextColor(Color.parseColor("#a7a7a7"));
					}
					if (newsItemHolder.abstractView != null) {
						newsItemHolder.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else {
					if (newsItemHolder.titleView != null) {
						newsItemHolder.titleView.setTextColor(Color.parseColor("#414347"));
					}
					if (newsItemHolder.abstractView != null) {
						newsItemHolder.abstractView.setTextColor(Color.parseColor("#8A8D94"));
					}
				}
			}
			return returnView;
		}
		case 12: {
			int currentID14 = viewStyle == 216 ? position - 1
					: toDataIndex(position - nCntOffset);
			final HashMap<String, String> map14 = this.newsList.get(currentID14);
			String title14 = MapUtils.getString(map14, "title");
			bigImageHolder.titleView.setText(title14);
			String imageName14 = MapUtils.getString(map14, "picSmall");
			if (StringUtils.isBlank(imageName14)) {
				imageName14 = MapUtils.getString(map14, "picMiddle");
			}
			if (StringUtils.isBlank(imageName14)) {
				imageName14 = MapUtils.getString(map14, "picBig");
			}
			if (this.hideImages) {
				bigImageHolder.imageView.setVisibility(View.GONE);
			} else if (!StringUtils.isBlank(imageName14)) {
				String imageUrl = "" + imageName14;
				bigImageHolder.imageView.setVisibility(View.VISIBLE);
				if (!noImageMode) {
					if (imageUrl.indexOf("http") < 0) {
						imageUrl = serverUrl + imageUrl;
					}
					if (!StringUtils.isBlank(imageUrl)) {
						lastImageUrl = imageUrl;
						Log.i("SpecialNewsAdapter", "TYPE_12===imageUrl===" + imageUrl);
						Glide.with(this.activity).load(imageUrl)
								.centerCrop()
								.fitCenter()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo)
								.into(bigImageHolder.imageView);
					}

				} else if (isMobileNetwork) {
					bigImageHolder.imageView.setImageResource(R.drawable.list_image_default_big);

				} else {
					if (imageUrl.indexOf("http") < 0) {
						imageUrl = serverUrl + imageUrl;
					}
					if (!StringUtils.isBlank(imageUrl)) {
						lastImageUrl = imageUrl;
						Glide.with(this.activity).load(imageUrl)
								.centerCrop()
								.fitCenter()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo)
								.into(bigImageHolder.imageView);
					}
				}
			} else {
				bigImageHolder.imageView.setImageResource(R.drawable.list_image_default_big);
			}

			String text14 = MapUtils.getString(map14, "introtitle");
			if (!StringUtils.isBlank(text14)) {
				bigImageHolder.introView.setText(text14);
			} else {
				bigImageHolder.introView.setText("");
			}
			returnView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NewsListAdapter3.this.openFeatured(map14, lastImageUrl);
				}

			});
			return returnView;
		}
		// Image-grid rows: only the first image view gets a picture, chosen picMiddle, picBig,
		// picSmall; the click target depends on articleType.
		case 13: {
			final int currentID13 = viewStyle == 216 ? position - 1
					: toDataIndex(position - nCntOffset);
			Log.i("SpecialNewsAdapter", "image执行了getview方法，position===" + position);
			final HashMap<String, String> map13 = this.newsList.get(currentID13);
			MapUtils.getString(map13, "fileId");
			final String imageName13 = MapUtils.getString(map13, "picSmall");
			String text131 = MapUtils.getString(map13, "title");
			MapUtils.getString(map13, "picCount");
			String time131 = DateUtils.formatRelativeTime(MapUtils.getString(map13, "publishtime"));

			String readCount13 = MapUtils.getString(map13, "countClick");

			String commentCount13 = MapUtils.getString(map13, "commentCount");
			if (null != imageGridHolder.commentCountView) {
				imageGridHolder.commentCountView.setText(commentCount13);
			}
			if (null != imageGridHolder.titleView) {
				imageGridHolder.titleView.setText(text131);
			}
			if (null != imageGridHolder.readCountView) {
				imageGridHolder.readCountView.setText(readCount13 + "人阅读");
			}
			if (null != imageGridHolder.timeView) {
				imageGridHolder.timeView.setText(time131);
			}
			if (null != imageGridHolder.tagView) {
				relationType = 0;
				if (!StringUtils.isBlank(MapUtils.getString(map13, "isRel"))) {
					relationType = Integer.parseInt(MapUtils.getString(map13, "isRel"));
				}
				if (relationType == 0) {
					currentTag = MapUtils.getString(map13, "tag");
				} else if (relationType == 1) {
					currentTag = MapUtils.getString(map13, "colName");
					currentTag = currentTag.substring(currentTag.lastIndexOf("~") + 1);
				}
				Log.i("SpecialNewsAdapter", "category===" + currentTag);
				currentTag = "";
				if (!StringUtils.isBlank(currentTag)) {
					imageGridHolder.tagView.setText(currentTag);
					imageGridHolder.tagView.setVisibility(View.VISIBLE);
					imageGridHolder.tagStation.setVisibility(View.VISIBLE);
				} else {
					imageGridHolder.tagView.setVisibility(View.GONE);
					imageGridHolder.tagStation.setVisibility(View.GONE);
				}
			}
			String citationInfo13 = MapUtils.getString(map13, "extproperty");

			if (null != citationInfo13 && !StringUtils.isBlank(citationInfo13)) {
				HashMap<String, String> citationMap13 = ExtPropertyParser
						.toMap(citationInfo13);
				if (citationMap13 != null && citationMap13.size() > 0) {
					MapUtils.getInt(citationMap13, "detailsStyle");
				}
			}
			new ArrayList<Object>();
			ArrayList<ImageView> ivs13 = new ArrayList<ImageView>();
			ivs13.add(imageGridHolder.imageView1);
			ivs13.add(imageGridHolder.imageView2);
			ivs13.add(imageGridHolder.imageView3);
			String threePhotosUrl13 = MapUtils.getString(map13, "threePhotosUrl");
			Log.i("SpecialNewsAdapter", "images===" + threePhotosUrl13);
			if (threePhotosUrl13 != null) {
				try {
					if (!threePhotosUrl13.trim().equals("")) {
						Log.i("SpecialNewsAdapter", "imageTemp===" + threePhotosUrl13.substring(
								threePhotosUrl13.indexOf("[") + 1,
								threePhotosUrl13.lastIndexOf("]")));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			String imageUrl13 = MapUtils.getString(map13, "picMiddle");
			if (StringUtils.isBlank(imageUrl13)) {
				imageUrl13 = MapUtils.getString(map13, "picBig");
			}
			if (StringUtils.isBlank(imageUrl13)) {
				imageUrl13 = MapUtils.getString(map13, "picSmall");
			}

			if (!StringUtils.isBlank(imageUrl13)) {
				Log.i("SpecialNewsAdapter", "大图稿件有图片");
				if (!noImageMode) {
					ivs13.get(0).setImageResource(R.drawable.list_image_default_big);

					if (!StringUtils.isBlank(imageUrl13)) {
						Log.d("ImageLog", "NewsAdapter imageUrl == " + "");
						Glide.with(this.activity).load(imageUrl13)
								.fitCenter()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(ivs13.get(0));
					}
				} else if (isMobileNetwork) {
					// In noImageMode on a mobile network the big default drawable is shown and
					// nothing is loaded.
					ivs13.get(0).setImageResource(R.drawable.list_image_default_big);
				} else {
					ivs13.get(0).setImageResource(R.drawable.list_image_default_big);

					if (!StringUtils.isBlank(imageUrl13)) {
						Log.d("ImageLog", "NewsAdapter imageUrl == " + "");
						Glide.with(this.activity).load(imageUrl13)
								.centerCrop()
								.fitCenter()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.list_image_default_big)
								.into(ivs13.get(0));
					}
				}
			} else {
				Log.i("SpecialNewsAdapter", "大图稿件没有图片");
				ivs13.get(0).setImageResource(R.drawable.list_image_default_big);
			}

			// articleType is parsed for click routing, 1 when blank, and a non-numeric value makes
			// parseInt throw. 0 opens the news detail with the picSmall name, 6 the live detail,
			// anything else the picture viewer.
			int id13 = !StringUtils.isBlank(MapUtils.getString(map13, "articleType"))
					? Integer.parseInt(MapUtils.getString(map13, "articleType")) : 1;

			TextView tv131 = imageGridHolder.titleView == null ? null : imageGridHolder.titleView;
			final TextView tvView131 = tv131;
			final int currentId13 = id13;

			returnView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (currentId13 == 0) {
						NewsListAdapter3.this.openNewsDetail(tvView131, null, map13, currentID13,
								imageName13);
					} else if (currentId13 == 6) {
						NewsListAdapter3.this.openLivingDetail(map13);
					} else {
						NewsListAdapter3.this.openImageViewer(tvView131, null, map13, currentID13);
					}
				}
			});

			if (CollectHelper.isEnabled(context)) {
				if (CollectHelper.hasRead(activity, context,
						MapUtils.getInt(map13, "fileId"))) {
					if (imageGridHolder.titleView != null) {
						imageGridHolder.titleView.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else {
					if (imageGridHolder.titleView != null) {
						imageGridHolder.titleView.setTextColor(Color.parseColor("#414347"));
					}
				}
			}
			return returnView;
		}
		// Loads the column's pad icon into padImage; column must be non-null here because
		// getPadIcon is called on it directly.
		case 14: {
			Glide.with(this.activity).load(column.getPadIcon())
					.centerCrop()
					.fitCenter()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.list_image_default_logo)
					.into(padImage);
			return returnView;
		}
		default:
			return returnView;
		}
	}

	/**
	 * Reports the browse event and submits the task, then starts the live detail screen with a
	 * SeeLiving built from the record.
	 */
	protected void openLivingDetail(HashMap<String, String> map) {
		String fileId = MapUtils.getString(map, "fileId");
		EventReporter.getInstance(app).reportEventType0(fileId,
				columnNodeName);
		app.taskSubmitter.submit(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

		SeeLiving seeLiving = new SeeLiving();
		Log.i("SpecialNewsAdapter", "SpecialNewsAdapter-dealLive-thisMap-"+map.toString());
		seeLiving.countPraise = MapUtils.getInt(map, "countPraise");
		// SeeLiving.fileId takes linkID, while the bundle's newsid below takes fileId.
		seeLiving.fileId = MapUtils.getString(map, "linkID");
		seeLiving.title = MapUtils.getString(map, "title");
		seeLiving.publishtime = MapUtils.getString(map, "publishtime");
		seeLiving.content = MapUtils.getString(map,"attAbstract");

		seeLiving.url = MapUtils.getString(map, "url");

		seeLiving.multimediaLink = MapUtils.getString(map, "multimediaLink");

		Intent intent = new Intent(activity,
				LivingListItemDetailActivity.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable("seeLiving", seeLiving);
		// Integer.valueOf throws NumberFormatException for a blank or non-numeric fileId, after
		// the event and task have already been sent.
		bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(map, "fileId")));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Reports and submits first, greys the title at once, then starts ImageViewActivity with the
	 * record's share and content URLs, ids and column names; abstractTv and currentId9 are not
	 * read.
	 */
	protected void openImageViewer(TextView contentTv, TextView abstractTv,
			HashMap<String, String> map13, int currentId9) {

		String fileId = MapUtils.getString(map13, "fileId");
		EventReporter.getInstance(app).reportEventType0(fileId,
				columnNodeName);
		app.taskSubmitter.submit(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
		if (null != contentTv) {
			contentTv.setTextColor(Color.parseColor("#a7a7a7"));
		}

		final Intent intent = new Intent();
		final Bundle bundle = new Bundle();
		Log.i("SpecialNewsAdapter", "点击查看某一个图片");
		bundle.putString("shareUrl", MapUtils.getString(map13, "shareUrl"));
		bundle.putString("theContentUrl", MapUtils.getString(map13, "contentUrl"));
		bundle.putBoolean("isCollect", false);
		bundle.putString("fileId", MapUtils.getString(map13, "fileId"));
		bundle.putString("columnId", columnIdParam);
		bundle.putInt("theParentColumnId", parentColumnId);
		bundle.putInt("countPraise", MapUtils.getInt(map13, "countPraise"));
		bundle.putString("theParentColumnName", parentColumnName);
		bundle.putString("version", MapUtils.getString(map13, "version"));
		bundle.putString("title", MapUtils.getString(map13, "title"));
		bundle.putString("articleType", MapUtils.getString(map13, "articleType"));
		if (null != column) {
			bundle.putString("fullNodeName", column.getFullNodeName());
		}
		bundle.putInt("news_id", MapUtils.getInt(map13, "fileId"));
		bundle.putInt("column_id", parentColumnId);
		intent.putExtras(bundle);
		intent.setClass(context, ImageViewActivity.class);
		activity.startActivity(intent);

	}

	/**
	 * Reports and submits first, greys the title, then starts the news detail screen with the
	 * record's ids, image URL, list position and column data.
	 */
	protected void openNewsDetail(TextView contentTv, TextView abstractTv,
			HashMap<String, String> map9, int currentId9, String innerImageUrl) {

		String fileId = MapUtils.getString(map9, "fileId");
		EventReporter.getInstance(app).reportEventType0(fileId,
				columnNodeName);
		app.taskSubmitter.submit(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

		if (null != contentTv) {
			contentTv.setTextColor(Color.parseColor("#a7a7a7"));
		}

		final Intent intent = new Intent();
		final Bundle bundle = new Bundle();
		bundle.putString("imageUrl", innerImageUrl);
		bundle.putString("columnId", columnIdParam);

		// A record counts as a score item when its extproperty text contains "integral", e.g.
		// {"integral":"10"}; the result overwrites isScoreItem on each call.
		String isScore = MapUtils.getString(map9, "extproperty");
		if(isScore!=null&&!StringUtils.isBlank(isScore)){
			isScoreItem = isScore.contains("integral");
		} else {
			isScoreItem = false;
		}
		bundle.putBoolean("isScore", isScoreItem);
		if(isScoreItem){
			// Score items also carry the whole newsList, an ArrayList of HashMaps and so
			// serialisable; totalCounter and currentID below give the clicked record's place in
			// it.
			bundle.putSerializable("dataList", newsList);
		}

		bundle.putInt("totalCounter", newsList.size());
		bundle.putInt("currentID", currentId9);
		bundle.putInt("theNewsID", MapUtils.getInt(map9, "fileId"));

		bundle.putInt("thisParentColumnId", parentColumnId);
		bundle.putInt("countPraise", MapUtils.getInt(map9, "countPraise"));

		bundle.putString("thisParentColumnName", parentColumnName);

		bundle.putString("fullNodeName", columnNodeName);

		bundle.putInt("news_id", MapUtils.getInt(map9, "fileId"));
		bundle.putInt("column_id", parentColumnId);
		bundle.putString("leftImageUrl", innerImageUrl);
		bundle.putString("theTitle", MapUtils.getString(map9, "title"));
		intent.putExtras(bundle);
		intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
		activity.startActivity(intent);
	}

	protected void openFeatured(HashMap<String, String> map2, String lastImageUrl2) {

	}

	/**
	 * Opens an ad or link record: a non-empty videoUrl goes to an external video player, anything
	 * else to LinkWebViewActivity with contentUrl.
	 */
	protected void openAdItem(TextView contentTv1, TextView abstractTv,
			HashMap<String, String> map1, int currentId) {

		String fileId = MapUtils.getString(map1, "fileId");
		EventReporter.getInstance(app).reportEventType0(fileId,
				columnNodeName);
		app.taskSubmitter.submit(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
		if (null != contentTv1) {
			contentTv1.setTextColor(Color.parseColor("#a7a7a7"));
		}

		String url = MapUtils.getString(map1, "contentUrl");

		String videoUrl = MapUtils.getString(map1, "videoUrl");

		Log.i("SpecialNewsAdapter", "要播放的url====" + videoUrl);
		if (videoUrl != null && !videoUrl.equals("")) {
			Log.i("SpecialNewsAdapter", "广告稿件中有视频资源");
			// Without a network a toast with the network_error string is shown and nothing starts.
			if (InfoHelper.checkNetWork(context)) {
				Log.i("SpecialNewsAdapter", "开始播放视频了");
				Uri theuri = Uri.parse(videoUrl);
				Intent theintent = new Intent(Intent.ACTION_VIEW);
				theintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				theintent.setType("video/*");
				theintent.setDataAndType(theuri, "video/*");
				try {
					activity.startActivityForResult(theintent, 202);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, "该视频无法播放", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}
		} else {
			Log.i("SpecialNewsAdapter", "广告稿件中没有视频资源");
			if (url.startsWith("HTTP://")) {
				url = "http" + url.substring(4);
			} else if (url.startsWith("HTTPS://")) {
				url = "https" + url.substring(5);
			}
			Log.i("SpecialNewsAdapter", "SpecialNewsAdapter-dealAdItemClick-thisMap:"
					+ map1.toString());
			// The web view gets the URL as the URL extra and share data in a bundle; this path
			// requires a non-null column for fullNodeName.
			Intent intent = new Intent(activity, LinkWebViewActivity.class);
			intent.putExtra("URL", url);
			Bundle mBundle = new Bundle();
			mBundle.putString("shareUrl", MapUtils.getString(map1, "contentUrl"));
			mBundle.putInt("theNewsID", MapUtils.getInt(map1, "fileId"));
			mBundle.putString("title", MapUtils.getString(map1, "title"));
			mBundle.putString("imageUrl", MapUtils.getString(map1, "picSmall"));
			mBundle.putString("title", MapUtils.getString(map1, "title"));
			mBundle.putString("fullNodeName", column.getFullNodeName());
			mBundle.putString("isHasShare", "true");
			intent.putExtras(mBundle);
			// A missing target activity is logged as a warning instead of crashing.
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Log.w("SpecialNewsAdapter", "Nothing available to handle " + intent);
			}

		}

	}

	protected void openPlaceholder(HashMap<String, String> newsMap) {

	}

}
