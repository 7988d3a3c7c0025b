package com.galvovex.product.view;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.widget.TypefaceTextView;

/**
 * Root of the screens that build their views in code: a white vertical page that opens with a 48dp
 * title bar in the theme colour, holding a "<" button that goes back (onBackPressed) and the title,
 * which takes the rest of the bar. Screens add their own bar buttons made with barText.
 */
public class TitleBarPage extends LinearLayout {

    public final LinearLayout titleBar;
    public final TextView back;
    public final TextView title;

    public TitleBarPage(final Activity activity, String titleText) {
        super(activity);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        titleBar = new LinearLayout(activity);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(getResources().getColor(R.color.theme_color));
        addView(titleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(activity, 48)));
        back = barText("<");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        titleBar.addView(back);
        title = barText(titleText);
        titleBar.addView(title, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * A text for the bar: white, 17sp, 12dp of padding on each side.
     */
    public TextView barText(String text) {
        TextView view = new TypefaceTextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        int padding = AppUtils.dpToPx(getContext(), 12);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }
}
