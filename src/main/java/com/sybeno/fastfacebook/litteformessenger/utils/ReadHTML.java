/*
 * Counts the aclb elements inside the element with id notifications_list; aclb markup outside that
 * list, or a missing list, gives null.
 */
package com.sybeno.fastfacebook.litteformessenger.utils;

import org.jsoup.Jsoup;

public class ReadHTML {

    /**
     * The number of unread items on a notifications page, read as GetNotiService reads that page;
     * null when there is none.
     */
    public static String getNotification(String html) {
        int count = Jsoup.parse(html).select("div#notifications_list div.aclb").size();
        return count == 0 ? null : String.valueOf(count);
    }
}
