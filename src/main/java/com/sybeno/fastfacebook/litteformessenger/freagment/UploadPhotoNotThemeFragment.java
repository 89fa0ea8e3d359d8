/*
 * Opens the site's photo composer, whose file input goes through NotThemeFragment's picker flow.
 */
package com.sybeno.fastfacebook.litteformessenger.freagment;

import com.sybeno.fastfacebook.litteformessenger.widget.Constants;

public class UploadPhotoNotThemeFragment extends NotThemeFragment {
    @Override
    protected String getLink() {
        return Constants.LINK_UPLOAD_PHOTO;
    }
}
