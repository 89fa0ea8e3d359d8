/*
 * Opens the site's check-in composer; location requests from it are granted by NotThemeFragment.
 */
package com.sybeno.fastfacebook.litteformessenger.freagment;

import com.sybeno.fastfacebook.litteformessenger.widget.Constants;

public class CheckInNotThemeFragment extends NotThemeFragment {
    @Override
    protected String getLink() {
        return Constants.LINK_CHECK_IN;
    }
}
