/*
 * A frame that stacks a padded icon under a text badge pinned to the top-right corner. The badge
 * is a white-on-red TextView that setCount shows and hideBragView removes from layout.
 */
package com.sybeno.fastfacebook.litteformessenger.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * An icon with a count badge in its corner. The icon is the layout's android:src or is set on
 * getImgMain(); the badge is hidden until setCount.
 */
public class CustomBragView extends FrameLayout {
    private ImageView imgMain;
    private TextView tvCount;

    /**
     * Only this two-argument constructor exists, so the view can be inflated from XML but not
     * built from a context alone.
     */
    public CustomBragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imgMain = new ImageView(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src});
        // Without android:src the drawable is null and the icon starts empty.
        imgMain.setImageDrawable(typedArray.getDrawable(0));
        typedArray.recycle();
        // 12dp in pixels: at density 2.0 this is 24 pixels on every side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        imgMain.setPadding(padding, padding, padding, padding);
        addView(imgMain);
        tvCount = new TextView(context);
        tvCount.setTextColor(Color.WHITE);
        tvCount.setBackgroundColor(Color.RED);
        // Added second, so it draws above the icon and is child 1 of the frame.
        addView(tvCount, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        hideBragView();
    }

    public ImageView getImgMain() {
        return imgMain;
    }

    public void setCount(String count) {
        tvCount.setText(count);
        tvCount.setVisibility(VISIBLE);
    }

    public void hideBragView() {
        tvCount.setVisibility(GONE);
    }
}
