/*
 * The second main tab page, index 1; loads the site's incoming friend requests.
 */
package com.sybeno.fastfacebook.litteformessenger.freagment;

import com.sybeno.fastfacebook.litteformessenger.widget.Constants;

public class FriendRequestFragment2 extends BaseFragment2 {
    @Override
    protected String getLink() {
        return Constants.LINK_FRIEND_REQUESTS;
    }
}
