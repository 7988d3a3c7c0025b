/*
 * Binds Column entries to menu rows, each showing the column name, an optional icon, a red dot
 * when RedDotUtils reports one, and, for columns with style index 315, a night-mode switch in its
 * own layout. The row at selectedPosition gets the theme color and the pad icon URL; other rows
 * get gray text and the phone icon URL. Subclasses can change the normal row layout through
 * getLayoutId and the remote icon step through loadIcon, which runs after getView has set a
 * default drawable from FragmentFactory.
 */
package com.galvovex.product.home.ui.adapter;

import com.bumptech.glide.Glide;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.ui.SettingActivity;
import com.galvovex.product.util.FragmentFactory;
import com.galvovex.product.util.LayoutUtil;
import com.galvovex.product.util.multiplechoicealbun.RedDotUtils;
import com.galvovex.product.widget.ShSwitchView;

import java.util.List;

public class ColumnItemAdapter extends BaseAdapter {

    /**
     * When false, getView hides the icon view and never calls loadIcon.
     */
    private final boolean showIcon;
    protected Context context;
    List<Column> columns;
    /**
     * -1 matches no position, so no row is highlighted until setSelectedPosition is called; the
     * setter does not call notifyDataSetChanged, so callers refresh the list themselves.
     */
    private int selectedPosition = -1;

    public ColumnItemAdapter(Context context, List<Column> columns, boolean showIcon) {
        ReaderApplication application;
        this.context = context;
        this.columns = columns;
        this.showIcon = showIcon;

        // The context must be an Activity whose Application is a ReaderApplication, or these casts
        // throw ClassCastException.
        application = (ReaderApplication) ((Activity) context).getApplication();
    }

    public ColumnItemAdapter(Context context, List<Column> columns) {
        this(context, columns, true);
    }


    //判断是否显示红点
    private boolean hasRedDot(Column column) {
        // getApplicationContext must return the ReaderApplication, since RedDotUtils receives it
        // together with the column.
        ReaderApplication application = (ReaderApplication) context.getApplicationContext();
        return RedDotUtils.hasRedDot(column, application);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    protected int getLayoutId() {
        return R.layout.main_botton_column_item;
    }

    static class ViewHolder {
        @Bind(R.id.left_my_comment_icon)
        ImageView leftMyCommentIcon;
        @Bind(R.id.left_item_reddoc)
        View redDoc;
        @Bind(R.id.left_item)
        TextView leftItem;
        @Bind(R.id.wiperswitch)
        ShSwitchView switchView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Style index 315 marks the night-mode row and gets view type 1; two view types keep the
        // recycler from handing a night-mode row to a normal column or the reverse.
        return columns.get(position).getColumnStyleIndex() == 315 ? 1 : 0;
    }

    @Override
    public int getCount() {
        return columns == null ? 0 : columns.size();
    }

    @Override
    public Object getItem(int position) {
        return columns == null ? 0 : columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        boolean isSelectedTrue = position == selectedPosition;
        final Column column = columns.get(position);
        final ViewHolder holder;

        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.member_column_list_item_membercenter_night, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            }
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set in both branches so a recycled row does not keep a dot from a
        // different column.
        if (holder.redDoc != null) {
            if (hasRedDot(column)) {
                holder.redDoc.setVisibility(View.VISIBLE);
            } else {
                holder.redDoc.setVisibility(View.GONE);
            }
        }

        if (null != holder.switchView && column.getColumnStyleIndex() == 315) {
            // The saved flag defaults to false when the key was never written; flipping the switch
            // calls SettingActivity.setNightMode, which needs the context to be a BaseActivity.
            SharedPreferences nightState = context.getSharedPreferences("NightModeMsg", Context.MODE_PRIVATE);
            boolean isNightState = nightState.getBoolean("nightState", false);
            holder.switchView.setOn(isNightState);
            holder.switchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                @Override
                public void onSwitchStateChange(boolean on) {
                    SettingActivity.setNightMode((BaseActivity) context, on);
                }
            });
        }

        holder.leftItem.setText(column.getColumnName()); //设置列名
        if (isSelectedTrue) { //设置列选中状态颜色
            holder.leftItem.setTextColor(context.getResources().getColor(R.color.theme_color));
        } else {
            holder.leftItem.setTextColor(context.getResources().getColor(R.color.gray));
        }


        if (showIcon) {
            holder.leftMyCommentIcon.setImageDrawable(FragmentFactory.getColumnIcon(context, column, isSelectedTrue));
            loadIcon(holder.leftMyCommentIcon, column, isSelectedTrue);

        } else {
            holder.leftMyCommentIcon.setVisibility(View.GONE);
        }
        // The app typeface is applied to the whole row on every bind, so rebound rows also pick up
        // a changed font.
        LayoutUtil.applyFont(context, convertView, ReaderApplication.getInstance().getFontTypeface());
        return convertView;
    }

    protected void loadIcon(ImageView icon1, Column column, boolean isSelectedTrue) {
        //加载图标
        String iconUrl;
        if (isSelectedTrue) {
            iconUrl = column.getPadIcon();
        } else {
            iconUrl = column.getPhoneIcon();
        }

        // For a blank URL the default drawable from FragmentFactory is saved, Glide.clear cancels
        // any load still aimed at this recycled view, and the saved drawable is put back so the
        // default icon stays.
        if (StringUtils.isBlank(iconUrl)) {
            android.graphics.drawable.Drawable defaultIcon = icon1.getDrawable();
            Glide.clear(icon1);
            icon1.setImageDrawable(defaultIcon);
            return;
        }

        // For a non-blank URL the default drawable set in getView stays visible until Glide's load
        // replaces it.
        Glide.with(context).load(iconUrl)
                .centerCrop()
                .into(icon1);//加载图标，上一步设置了默认的图标，这一步设置自定义的图标

    }

}
