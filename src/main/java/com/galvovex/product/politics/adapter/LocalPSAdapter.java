/*
 * Fills one list row per leader map. getView inflates my_focus_item only for a new row, keeps its
 * four views in a ViewHolder tag, writes the map's text fields, and loads the photo or a default
 * image. It then sets a click listener that sends that same map to
 * PoliticalSituationArticleActivity. Rows are read from the list handed to SimpleListAdapter (read
 * back as items), so rows follow that list's order.
 */
package com.galvovex.product.politics.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.config.MapUtils;
import com.galvovex.product.politicalSituation.ui.PoliticalSituationArticleActivity;
import com.galvovex.product.util.SimpleListAdapter;
import com.galvovex.product.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Leader rows of one local area: photo ("url"), name, duty and description. A tap opens the
 * leader's page (résumé and related news) with the row's map as "thisMap".
 */
public class LocalPSAdapter extends SimpleListAdapter<HashMap<String, String>> {

    /**
     * Used to inflate rows, to load images with Glide and to start the leader screen.
     */
    private Context context;

    public LocalPSAdapter(Context context, ReaderApplication app, ArrayList<HashMap<String, String>> leaders) {
        super(leaders);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView already carries its holder as tag, so the findViewById lookups
        // run only when a row is first inflated.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_focus_item, parent, false);
            holder = new ViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.img_myfocus_photo);
            holder.name = (TextView) convertView.findViewById(R.id.text_myfocus_name);
            holder.duty = (TextView) convertView.findViewById(R.id.text_myfocus_duty);
            holder.info = (TextView) convertView.findViewById(R.id.text_myfocus_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener below can capture this position's map. The listener is
        // replaced on every bind, so a recycled row opens the leader it now shows, not the one it
        // showed before.
        final HashMap<String, String> leader = items.get(position);
        holder.name.setText(MapUtils.getString(leader, "name"));
        holder.duty.setText(MapUtils.getString(leader, "duty"));
        holder.info.setText(MapUtils.getString(leader, "description"));
        String url = MapUtils.getString(leader, "url");
        // With no url the default drawable is set at once. Otherwise Glide shows that same
        // drawable until the image loads, then crops the image to fill the view.
        if (StringUtil.isEmpty(url)) {
            holder.photo.setImageResource(R.drawable.images_album_default_ps_leader1);
        } else {
            Glide.with(context).load(url)
                    .centerCrop()
                    .placeholder(R.drawable.images_album_default_ps_leader1)
                    .into(holder.photo);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PoliticalSituationArticleActivity.class);
                Bundle bundle = new Bundle();
                // HashMap is Serializable, so the whole row map travels in the extras under
                // thisMap.
                bundle.putSerializable("thisMap", leader);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView photo;
        TextView name;
        TextView duty;
        TextView info;
    }
}
