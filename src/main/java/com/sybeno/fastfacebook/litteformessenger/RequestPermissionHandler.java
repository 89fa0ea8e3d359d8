/*
 * Narrows a permission list to the ones still denied and asks the system only for those. The
 * answer is matched later by request code. The activity must forward its own
 * onRequestPermissionsResult here, because requestPermission only stores the code and listener
 * that the result step uses.
 */
package com.sybeno.fastfacebook.litteformessenger;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions not yet granted and tells the listener whether all of them are.
 */
public class RequestPermissionHandler {
    private int mRequestCode;
    private RequestPermissionListener mListener;

    public void requestPermission(Activity activity, String[] permissions, int requestCode, RequestPermissionListener listener) {
        mRequestCode = requestCode;
        mListener = listener;
        List<String> notGranted = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permission);
            }
        }
        // When every permission is already granted, no dialog appears and onSuccess fires
        // synchronously inside this call.
        if (notGranted.isEmpty()) {
            listener.onSuccess();
        } else {
            ActivityCompat.requestPermissions(activity, notGranted.toArray(new String[0]), requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes belong to other callers and are dropped without touching
        // the listener.
        if (requestCode != mRequestCode) {
            return;
        }
        // An empty result array counts as failure; otherwise a single denied entry is enough to
        // fail the whole request.
        if (grantResults.length == 0) {
            mListener.onFailed();
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                mListener.onFailed();
                return;
            }
        }
        mListener.onSuccess();
    }

    public interface RequestPermissionListener {
        void onSuccess();

        void onFailed();
    }
}
