/*
 * Opens the site's status composer in a NotThemeFragment WebView, outside the four main tabs.
 */
package com.sybeno.fastfacebook.litteformessenger.freagment;

import com.sybeno.fastfacebook.litteformessenger.widget.Constants;

public class UpdateStatusFragment2 extends NotThemeFragment {
    @Override
    protected String getLink() {
        return Constants.LINK_UPDATE_STATUS;
    }
}
