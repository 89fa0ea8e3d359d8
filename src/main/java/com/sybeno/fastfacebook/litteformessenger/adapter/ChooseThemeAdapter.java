/*
 * Adapter over theme style ids that paints each grid cell with the colorPrimary its theme defines.
 * Recycled cells are reused, and only their background changes.
 */
package com.sybeno.fastfacebook.litteformessenger.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sybeno.fastfacebook.litteformessenger.R;

import java.util.List;

/**
 * Shows each theme of the chooser as its colorPrimary.
 */
public class ChooseThemeAdapter extends ArrayAdapter<Integer> {
    private int resource;

    public ChooseThemeAdapter(Context context, int resource, List<Integer> themes) {
        super(context, resource, themes);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        // Resolves colorPrimary against the item's style, not the current theme; a style without
        // it yields the default 0, which is transparent.
        TypedArray typedArray = getContext().obtainStyledAttributes(getItem(position), new int[]{R.attr.colorPrimary});
        view.setBackgroundColor(typedArray.getColor(0, 0));
        // Returns the array to the shared pool, so the colour must be read first.
        typedArray.recycle();
        return view;
    }
}
