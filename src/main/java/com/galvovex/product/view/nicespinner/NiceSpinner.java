/*
 * Entries are kept as strings made with String.valueOf, so a null element shows as "null".
 * selectedIndex holds the position picked last. Each tap builds a modal ListPopupWindow anchored
 * to the view, with the current entry preselected. Picking a row stores its index, shows its text
 * and closes the popup.
 */
package com.galvovex.product.view.nicespinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Text view that shows the chosen entry of a list and opens the list below itself when tapped.
 * attachDataSource shows the first entry.
 */
public class NiceSpinner extends TextView {

    private final List<String> items = new ArrayList<String>();
    private int selectedIndex = 0;
    private ListPopupWindow popup;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no entries a tap does nothing, so an empty popup never opens.
                if (!items.isEmpty()) {
                    showDropDown();
                }
            }
        });
    }

    public <T> void attachDataSource(List<T> dataSource) {
        items.clear();
        for (T item : dataSource) {
            items.add(String.valueOf(item));
        }
        // Resetting to 0 keeps the next popup from preselecting a position past the end of the new
        // list.
        selectedIndex = 0;
        setText(items.isEmpty() ? "" : items.get(0));
    }

    private void showDropDown() {
        // A new popup is built on every tap. The field keeps only the latest one, which is the
        // popup the item handler dismisses.
        popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                setText(items.get(position));
                popup.dismiss();
            }
        });
        popup.setSelection(selectedIndex);
        popup.show();
    }
}
