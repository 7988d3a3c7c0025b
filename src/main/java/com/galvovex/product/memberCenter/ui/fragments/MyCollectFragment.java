/*
 * Shows the user's saved items from a content provider as a list, newest first. onResume puts the
 * provider's content URI on the host's intent, keeps it in uri, and calls refreshCollectView. That
 * method queries the rows into string maps, stores them in collectList and attaches a new adapter,
 * or shows the empty-text view when there are no rows. Taps and long presses both look up the row
 * in collectList by position. A tap opens the image viewer or the news detail screen, and a long
 * press offers a dialog whose selection deletes that row and reloads the list.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.product.R;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.base.BaseLazyFragment;
import com.galvovex.product.config.MapUtils;
import com.galvovex.product.memberCenter.adapter.CollectAdapter;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.provider.CollectColumns;
import com.galvovex.product.provider.CollectProvider;

import java.util.ArrayList;
import java.util.HashMap;


public class MyCollectFragment extends BaseFragment implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
    /**
     * Used both as the log tag and as the prefix of the logged message.
     */
    private String logTag = "MyCollectFragment";
    @Bind(R.id.lv_my_collect)
    ListView lvMyCollect;
    /**
     * Static, so every instance shares it; the long-press dialog writes the id of the row it
     * deletes here just before building the delete URI.
     */
    public static int collectId;
    @Bind(R.id.tv_no_mycollect)
    TextView tvNoMycollect;

    /**
     * Reassigned by every query and closed at the end of queryCollectList, so after that method
     * returns it refers to a closed cursor.
     */
    private Cursor cursor = null;
    /**
     * Null until onResume sets it; queryCollectList queries this URI, so onResume must run before
     * any query.
     */
    private Uri uri = null;

    private CollectAdapter adapter = null;
    /**
     * Holds the maps for the rows currently shown; both click handlers index into it by list
     * position, so it is replaced whenever the adapter's data is replaced.
     */
    ArrayList<HashMap<String, String>> collectList = new ArrayList<>();


    /**
     * Columns are read by index, so the order of CollectColumns.PROJECTION must match indexes 0 to
     * 13. Integer columns become strings, e.g. an id of 42 is stored as "42", and column 5 is
     * stored twice, under theUrl and theContentUrl. An empty result gives an empty list.
     */
    private ArrayList<HashMap<String, String>> queryCollectList() {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        cursor = this.context.getContentResolver().query(MyCollectFragment.this.uri, CollectColumns.PROJECTION, null, null, "COLLECT_TIME desc");
        // Skips the loop for an empty result; the cursor is still closed below.
        if (cursor.getCount() > 0) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                HashMap<String, String> map = new HashMap<String, String>();
                // The key spelling colectID is what the long-press handler reads back, so both
                // places must match.
                map.put("colectID", cursor.getInt(0) + "");
                map.put("theUrl", cursor.getString(5));
                map.put("theIcon", cursor.getString(3));
                map.put("theAbstract", cursor.getString(2));
                map.put("theTitle", cursor.getString(1));
                map.put("theNewsID", cursor.getInt(7) + "");
                map.put("middlePicPath", cursor.getString(4));
                map.put("theShareUrl", cursor.getString(8));
                map.put("theParentColumnId", cursor.getInt(9) + "");
                map.put("theContentUrl", cursor.getString(5));
                map.put("columnId", cursor.getString(10));
                map.put("activeTime", cursor.getString(11));
                map.put("datatype", cursor.getString(12));
                map.put("extproperty", cursor.getString(13));

                list.add(map);
            }
        }
        Log.i(this.logTag, this.logTag + "-getCollectList-" + list.toString());
        cursor.close();

        return list;
    }

    /**
     * Each call that finds rows builds a fresh adapter; with no rows the previous adapter stays
     * attached but the list view is hidden.
     */
    private void refreshCollectView() {
        ArrayList<HashMap<String, String>> list = queryCollectList();

        Log.i(BaseLazyFragment.TAG, BaseLazyFragment.TAG + "-getCollectList-" + list.toString());


        // After these two lines collectList is the same list object that is passed to the new
        // adapter below.
        collectList.clear();
        collectList = list;
        if (list.size() > 0) {
            adapter = new CollectAdapter(context, list);
            lvMyCollect.setAdapter(adapter);

            lvMyCollect.setVisibility(View.VISIBLE);
            tvNoMycollect.setVisibility(View.GONE);

        } else {
            lvMyCollect.setVisibility(View.GONE);
            tvNoMycollect.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_collect_fragment;
    }

    @Override
    protected void initListeners() {
        // A null divider removes the lines drawn between rows.
        lvMyCollect.setDivider(null);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents() {
        // Both handlers are this fragment, and both read collectList by position.
        lvMyCollect.setOnItemClickListener(this);
        lvMyCollect.setOnItemLongClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position indexes collectList directly, which relies on the adapter showing rows in the
        // same order as this list.
        final HashMap<String, String> map = collectList.get(position);

        // A datatype of "1" opens the image viewer with the news and parent column ids; any other
        // value opens the news detail screen.
        if (MapUtils.getString(map, "datatype").equals("1")) {
            Intent imageIntent = new Intent();
            Bundle bundle = new Bundle();
            Log.i(this.logTag, "点击查看某一个图片");
            // Ids were stored as strings by queryCollectList and are parsed back here, e.g. "42"
            // becomes 42; both come from integer columns, so they parse.
            bundle.putInt("news_id", Integer.parseInt(MapUtils.getString(map, "theNewsID")));
            bundle.putInt("column_id", Integer.parseInt(map.get("theParentColumnId")));
            imageIntent.putExtras(bundle);
            imageIntent.setClass(activity, ImageViewActivity.class);
            context.startActivity(imageIntent);
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The parent column id is sent twice: as the string theParentColumnId and, below, as
            // the int column_id.
            bundle.putString("theParentColumnId", map.get("theParentColumnId"));
            bundle.putString("columnId", map.get("columnId"));

            bundle.putInt("news_id", Integer.parseInt(map.get("theNewsID")));

            bundle.putInt("column_id", Integer.parseInt(map.get("theParentColumnId")));
            // Only an extproperty of exactly "isPdf" sets the flag; for any other value the extra
            // is absent.
            if ("isPdf".equals(map.get("extproperty"))) {
                bundle.putBoolean("isPdf", true);
                bundle.putBoolean("isPdf", true);
            }

            intent.putExtras(bundle);
            intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // Captured as final so the dialog deletes the long-pressed row even though collectList is
        // replaced after the delete.
        final HashMap<String, String> map = collectList.get(position);
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.title("收藏夹操作");

        // The selected index is not examined, so choosing any item in the dialog deletes the row.
        dialogBuilder.items(R.array.mycollect_values);
        dialogBuilder.itemsCallback(new MaterialDialog.ListCallback() {

            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                MyCollectFragment.collectId = Integer.parseInt(map.get("colectID"));
                Uri uri = Uri.parse("content://com.galvovex.yanbian.provider.collectprovider/collectlib");
                // Appends the row id to a fixed provider URI, e.g. id 42 gives that URI ending in
                // /42.
                Uri collectUri = ContentUris.withAppendedId(uri, MyCollectFragment.collectId);
                // delete returns the number of removed rows; the toast and reload happen only when
                // at least one row was removed.
                if (context.getContentResolver().delete(collectUri, null, null) > 0) {
                    Toast.makeText(activity, "已从我的收藏中移除", Toast.LENGTH_SHORT).show();

                    // adapter is null only if no refresh ever found rows; in that case the list is
                    // not reloaded here.
                    if (adapter != null) {
                        // Reuses the existing adapter with fresh data instead of building a new
                        // one; when the last row is gone the empty-text view replaces the list.
                        collectList = queryCollectList();
                        adapter.setData(collectList);
                        adapter.notifyDataSetChanged();
                        if (collectList.isEmpty()) {
                            lvMyCollect.setVisibility(View.GONE);
                            tvNoMycollect.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        });
        dialogBuilder.show();

        // Returning true consumes the long press so the item click does not also fire.
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Changes the host's own intent, setting its data to the provider URI and its action to
        // pick, then reads the URI back into uri. Reloading on every resume picks up rows that
        // changed while the fragment was away.
        Intent intent = context.getIntent();
        intent.setData(CollectProvider.CONTENT_URI);
        intent.setAction(Intent.ACTION_PICK);
        this.uri = intent.getData();
        refreshCollectView();
    }



}
