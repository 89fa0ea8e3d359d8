/*
 * Loads the link from the "notiLink" extra, set by GetNotiService's notification, into a WebView
 * with JavaScript on. Without that extra the WebView stays empty.
 */
package com.sybeno.fastfacebook.litteformessenger.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.sybeno.fastfacebook.litteformessenger.R;
import com.sybeno.fastfacebook.litteformessenger.widget.MyWebClient;

public class NotificationActivity extends AppCompatActivity {
    String notiLink = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        WebView wvNoti = findViewById(R.id.wvNoti);
        if(getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("notiLink")){
            notiLink = getIntent().getExtras().getString("notiLink");
            // The client is set before loadUrl so that it also handles the first page load.
            wvNoti.setWebViewClient(new MyWebClient());
            wvNoti.getSettings().setJavaScriptEnabled(true);
            wvNoti.loadUrl(notiLink);
        }
    }
}
