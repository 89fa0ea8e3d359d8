/*
 * Loads the site's search page; extends NotThemeFragment directly, not the tab base BaseFragment2.
 */
package com.sybeno.fastfacebook.litteformessenger.freagment;

import com.sybeno.fastfacebook.litteformessenger.widget.Constants;

public class SearchFragment2 extends NotThemeFragment {
    @Override
    protected String getLink() {
        return Constants.LINK_SEARCH;
    }
}
