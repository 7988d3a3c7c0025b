/*
 * Shows a grid of related articles, passed in the arguments under "related", with an image and a
 * title in each cell. Tapping a cell opens a different screen depending on the article type.
 * readArguments only keeps the bundle; initViewsAndEvents then reads the list from it and attaches
 * the adapter, so readArguments has to run first. The adapter reads relatedList from the fragment
 * on every call instead of keeping its own copy.
 */
package com.galvovex.product.newsdetail.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.DetailResponse;
import com.galvovex.product.util.BigDataReporter;
import com.galvovex.product.util.EventReporter;
import com.galvovex.product.util.TaskSubmitUtil;

import java.util.ArrayList;

public class ImageRecommendViewerFragment extends BaseFragment {
	@Bind(R.id.imagerecomend_gridview)
	GridView recommendGridView;
	/**
	 * Replaced by the list from the arguments. If the bundle has no "related" entry, it becomes
	 * null and the adapter reports zero cells.
	 */
	private ArrayList<DetailResponse.Related> relatedList = new ArrayList<>();
    private Bundle arguments;

    @Override
    protected void initViewsAndEvents() {
        relatedList = (ArrayList<DetailResponse.Related>) arguments.getSerializable("related");
        ReCommendAtlasAdapter recommendAtlasAdapter = new ReCommendAtlasAdapter();
        recommendGridView.setAdapter(recommendAtlasAdapter);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        arguments = bundle;
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.imagerecommendfragment;
    }

    @Override
    protected void onUserVisible() {

    }


    class ReCommendAtlasAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The null check is needed because the list comes straight from the arguments and may
			// be absent.
			return relatedList == null ? 0 : relatedList.size();
		}

		@Override
		public Object getItem(int position) {
			return relatedList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled cell only when it carries a holder tag; otherwise it inflates a new
		 * cell and tags it with its holder.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = View
						.inflate(context, R.layout.recommendatlas_grid_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            if (position < relatedList.size()) {
                final DetailResponse.Related related = relatedList.get(position);
                if (related != null) {
                    String imageUrl = related.getPicM();
                    // Clears any pending load and the old image first, so a recycled cell does not
                    // keep the previous article's picture, even when no new load starts below.
                    Glide.clear(holder.imageView);
                    holder.imageView.setImageDrawable(null);
                    if (!StringUtils.isBlank(imageUrl)) {
                        // Same rule as elsewhere: with connState true the image loads only on
                        // Wi-Fi, and with connState false the load is attempted anyway.
                        if (application.appSettings.connState) {
                            if (application.appSettings.isWifi) {
                                Glide.with(context).load(imageUrl)
                                        .fitCenter()
                                        .centerCrop()
                                        .into(holder.imageView);
                            }
                        } else {
                            Glide.with(context).load(imageUrl)
                                    .fitCenter()
                                    .centerCrop()
                                    .into(holder.imageView);
                        }
                    }

                    String title = related.getTitle();
                    if (!StringUtils.isBlank(title)) {
                        holder.titleView.setText(title);
                    } else {
                        // The title is always set, so recycled cells never keep an old title.
                        holder.titleView.setText("");
                    }
                    //内容点击执行语句
					convertView.setOnClickListener(new View.OnClickListener() {

                        @Override
						public void onClick(View v) {
							// Type 4 opens a web page with sharing enabled. Type 1 reports the
							// click to both reporters and submits the browse task before opening
							// the image viewer. Any other type opens the article detail screen
							// with column 0 and a praise count of 0.
							Bundle bundle = new Bundle();
							Intent intent = new Intent();
							if (related.getArticleType() == 4) {
								bundle.putString("URL", related.getRelUrl());
								bundle.putString("title",related.getTitle());
								bundle.putInt("theNewsID", related.getRelId());
                                bundle.putBoolean("isHasShare",true);
								intent.setClass(context, LinkWebViewActivity.class);
                            } else if (related.getArticleType() == 1) {
                                BigDataReporter.getInstance(application)
                                        .submitArticleClick(
                                                related.getRelId() + "",
                                                "", true);
                                EventReporter.getInstance(application).reportEventType0(related.getRelId()+"","");
                                application.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
                                bundle.putString("theContentUrl",related.getContentUrl());
                                bundle.putString("fileId",related.getRelId()+"");
                                bundle.putString("fullNodeName", "");
                                bundle.putInt("news_id", related.getRelId());
                                bundle.putInt("column_id", 0);
                                intent.setClass(context, ImageViewActivity.class);
                            }else{
                                bundle.putInt("column_id", 0);
                                bundle.putInt("news_id", related.getRelId());
                                bundle.putInt("countPraise", 0);
                                intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
                            }
							intent.putExtras(bundle);
							activity.startActivity(intent);
						}
					});
				}
			}
			return convertView;
		}

        /**
         * Binds the cell's image and title views once per inflated cell, so getView does not look
         * them up again on reuse.
         */
        class ViewHolder {
            @Bind(R.id.recommendatlas_grid_item_image)
            ImageView imageView;
            @Bind(R.id.recommendatlas_grid_item_title)
            TextView titleView;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
	}
}
