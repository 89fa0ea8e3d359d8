/*
 * Page addresses the fragments load, all on the site's mobile host. The last three open the same
 * home page, each with a pageload parameter selecting a composer.
 */
package com.sybeno.fastfacebook.litteformessenger.widget;

/**
 * The pages of the mobile site that the app shows.
 */
public class Constants {
    /**
     * The first four are the main tabs in pager order; MainActivityTest hard-codes the same
     * strings.
     */
    public static final String LINK_NEWS_FEED = "https://m.facebook.com/home.php";
    public static final String LINK_FRIEND_REQUESTS = "https://m.facebook.com/friends/center/requests/";
    public static final String LINK_NEW_NOTIFICATIONS = "https://m.facebook.com/notifications.php";
    public static final String LINK_MORE = "https://m.facebook.com/bookmarks/";
    public static final String LINK_MESSAGES = "https://m.facebook.com/messages/";
    public static final String LINK_SEARCH = "https://m.facebook.com/search/";
    public static final String LINK_CHECK_IN = "https://m.facebook.com/?pageload=composer_checkin";
    public static final String LINK_UPDATE_STATUS = "https://m.facebook.com/?pageload=composer";
    public static final String LINK_UPLOAD_PHOTO = "https://m.facebook.com/?pageload=composer_photo";
}
