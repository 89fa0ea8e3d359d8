/*
 * A NotThemeFragment page that opens the site's messages list, LINK_MESSAGES.
 */
package com.sybeno.fastfacebook.litteformessenger.freagment;

import com.sybeno.fastfacebook.litteformessenger.widget.Constants;

public class Data extends NotThemeFragment {
    @Override
    protected String getLink() {
        return Constants.LINK_MESSAGES;
    }
}
