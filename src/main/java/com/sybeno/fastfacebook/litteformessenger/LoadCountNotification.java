/*
 * Extracts a notification string from given HTML with ReadHTML.getNotification on a background
 * thread, then passes it to the caller's callback on the UI thread.
 */
package com.sybeno.fastfacebook.litteformessenger;

import android.os.AsyncTask;

import com.sybeno.fastfacebook.litteformessenger.utils.ReadHTML;

public class LoadCountNotification extends AsyncTask<Void, Void, String> {
    private CallBackLoadData callBackLoadData;
    private String htmlText = "";

    /**
     * The callback must be non-null, since onPostExecute calls it without a check.
     */
    public LoadCountNotification(CallBackLoadData callBackLoadData, String html) {
        this.callBackLoadData = callBackLoadData;
        this.htmlText = html;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return ReadHTML.getNotification(htmlText);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the main thread, so the callback may update views.
        callBackLoadData.loadData(result);
    }

    interface CallBackLoadData {
        void loadData(String result);
    }
}
