/*
 * Shows a grid of text labels and highlights those whose positions appear in selectedIndexes.
 * setSelectedIndexes replaces the selection and refreshes the grid. getView builds each cell fresh
 * and styles it white on the selected background, or dark gray on the plain border.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.R;

import java.util.ArrayList;

public class UnenjoyGridAdapter extends BaseAdapter {
	private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> items = new ArrayList<String>();
    private ArrayList<Integer> selectedIndexes = new ArrayList<Integer>();
    
    public UnenjoyGridAdapter(Context c, ArrayList<String> items){
        this.context = c;
        this.items = items;
        inflater = LayoutInflater.from(c);
    }
    
    public void setSelectedIndexes(ArrayList<Integer> selectedIndexes){
        this.selectedIndexes = selectedIndexes;
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		// A null item list shows an empty grid.
		if(this.items == null){
			return 0;
		}
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new cell is inflated on every call and convertView is ignored, so no styling from a
		// previous cell carries over.
		convertView = inflater.inflate(R.layout.unenjoy_gridview_item, parent, false);
        TextView textView = (TextView) convertView.findViewById(R.id.unenjoy_item_text);
        textView.setText(this.items.get(position));
       
        // -1 never equals a position, so it marks "not selected". With selected [2, 5], position 5
        // finds 5 and is highlighted, while position 3 stays -1.
        int selectedIndex = -1;
        if(this.selectedIndexes != null && this.selectedIndexes.size()>0){
        	int count = this.selectedIndexes.size();
        	for(int i = 0; i<count; i++){
        		int s = this.selectedIndexes.get(i);
        		if (s == position) {
        			selectedIndex = s;
        			break;
				}
        	}
        }
      

        //选中判断
        if (position == selectedIndex) {
        	textView.setTextColor(context.getResources().getColor(R.color.white));
        	textView.setBackgroundResource(R.drawable.border_bg_textview_cornner2);
		}else {
			textView.setTextColor(Color.parseColor("#333333"));
            textView.setBackgroundResource(R.drawable.border_bg_textview_cornner);
		}
		return convertView;
	}

}
