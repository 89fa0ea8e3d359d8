/*
 * Feeds the main pager from a fragment list the caller builds and owns, and builds each tab's
 * custom view from a fixed icon table. Since the table has four entries, getTabView works only for
 * positions 0 to 3, whatever the list size.
 */
package com.sybeno.fastfacebook.litteformessenger.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;

import com.sybeno.fastfacebook.litteformessenger.R;
import com.sybeno.fastfacebook.litteformessenger.widget.CustomBragView;

import java.util.ArrayList;

public class FragmentViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Indexed by tab position; position 4 or more throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] TAB_ICONS = {R.drawable.ic_tab_news, R.drawable.ic_tab_friends,
            R.drawable.ic_tab_notifications, R.drawable.ic_tab_more};
    private Context context;
    private ArrayList<Fragment> listFragment;

    public FragmentViewPagerAdapter(FragmentManager fm, Context context, ArrayList<Fragment> listFragment) {
        super(fm);
        this.context = context;
        this.listFragment = listFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's own instances; FragmentPagerAdapter asks here only when it holds no
        // fragment for the position yet.
        return listFragment.get(position);
    }

    @Override
    public int getCount() {
        return listFragment.size();
    }

    /**
     * The tab's view: a CustomBragView with the id imgTab, showing the tab's icon.
     */
    public View getTabView(int position) {
        // Inflated with no parent, so the root's layout params are dropped; the cast needs the
        // item_tab layout's root to be a CustomBragView.
        CustomBragView view = (CustomBragView) LayoutInflater.from(context).inflate(R.layout.item_tab, null);
        view.getImgMain().setImageResource(TAB_ICONS[position]);
        return view;
    }
}
