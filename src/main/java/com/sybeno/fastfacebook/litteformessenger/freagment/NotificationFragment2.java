/*
 * The third main tab page, index 2; loads the site's notifications list.
 */
package com.sybeno.fastfacebook.litteformessenger.freagment;

import com.sybeno.fastfacebook.litteformessenger.widget.Constants;

public class NotificationFragment2 extends BaseFragment2 {
    @Override
    protected String getLink() {
        return Constants.LINK_NEW_NOTIFICATIONS;
    }
}
