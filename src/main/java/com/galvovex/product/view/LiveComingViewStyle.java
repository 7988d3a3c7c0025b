/*
 * Inflates a notice banner into this LinearLayout and, when the list of live notices is non-empty,
 * shows their count in its text. Tapping the banner's background opens LiveNoticeActivity with the
 * whole list passed as a serializable extra. All setup runs in the constructor, so the list must
 * be supplied there, and the text is not updated if the list changes later.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.home.bean.LiveNotivceModel;
import com.galvovex.product.home.ui.LiveNoticeActivity;

import java.util.ArrayList;

public class LiveComingViewStyle extends LinearLayout{

    private Context context;
    private LayoutInflater inflater;
	private View noticeView;
	private LiveComingViewStyle selfView = null;
	private ArrayList<LiveNotivceModel> notices = new ArrayList<>();

	public LiveComingViewStyle(Context paramContext,ArrayList<LiveNotivceModel> notices) {
		super(paramContext);
		this.context =paramContext;
	    this.selfView = this;
		inflater = LayoutInflater.from(this.context);
		this.notices = notices;
        setupView(paramContext);
	}

    private void setupView(Context paramContext) {
        // Because this view is passed as the root, the layout's content is attached directly to
        // this LinearLayout, and the returned view is this view, so the lookups below search it.
        this.noticeView = this.inflater.inflate(R.layout.adapter_live_notice_view, this.selfView);
        TextView noticeText = (TextView) noticeView.findViewById(R.id.live_coming_notice);
        // For a null or empty list the layout's default text stays. With three notices the text
        // includes the count 3.
        if (null != notices && notices.size() > 0) {
            noticeText.setText("预告/有" + notices.size() + "场直播");
        }
        RelativeLayout bg = (RelativeLayout) noticeView.findViewById(R.id.live_coming_bg);
        bg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LiveNoticeActivity.class);
                Bundle bundle = new Bundle();
                // The list travels under the key "liveComingData". ArrayList is serializable, but
                // its elements must be serializable too for the extra to be written.
                bundle.putSerializable("liveComingData",notices);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
	}

}
