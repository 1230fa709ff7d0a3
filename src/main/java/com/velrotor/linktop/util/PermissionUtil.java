/*
 * Requests the fine and coarse location permissions and reports the outcome to one listener.
 * requestPermissions either answers at once or starts a system request under its own request code
 * and stores the listener. The host must forward its onRequestPermissionsResult to this singleton
 * so the stored listener gets its answer. getPermissionMsg turns the first denied permission into
 * a message.
 */
package com.velrotor.linktop.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    private static PermissionUtil instance;

    /**
     * Lazily creates the single shared instance. The pending listener is stored in it, so all
     * callers share one outstanding request.
     */
    public static PermissionUtil getInstance() {
        if (instance == null) {
            synchronized (PermissionUtil.class) {
                if (instance == null) {
                    instance = new PermissionUtil();
                }
            }
        }
        return instance;
    }

    private PermissionUtil() {

    }

    /**
     * Marks this class's request in onRequestPermissionsResult; results carrying any other code
     * are ignored.
     */
    private static final int PERMISSION_REQ_ID = 39;

    /**
     * Asks only for permissions not yet granted. With a null activity, or when both are already
     * granted, the listener hears true with an empty message right away; otherwise the answer
     * comes later through onRequestPermissionsResult.
     */
    public void requestPermissions(Activity activity, OnPermissionListener listener) {
        if (activity != null) {
            List<String> permissionList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (permissionList.size() > 0) {
                // Stored only on this path. A later request replaces it, so only the most recent
                // listener receives the result.
                mPermissionListener = listener;
                ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[0]), PERMISSION_REQ_ID);
            } else {
                if (listener != null) listener.onCompleted(true, "");
            }
        } else {
            if (listener != null) listener.onCompleted(true, "");
        }
    }

    /**
     * Holds the listener of the pending request and is not cleared after the result is delivered.
     */
    private OnPermissionListener mPermissionListener;

    // Reports the first denied permission, or success when all were granted
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A mismatched code or an empty grantResults array produces no listener call at all.
        if (requestCode == PERMISSION_REQ_ID && grantResults != null && grantResults.length > 0) {
            boolean allGranted = true;
            for (int i = 0; i < grantResults.length; i++) {
                int status = grantResults[i];
                // Stops at the first denial. For example, fine location denied and coarse granted
                // gives one false call carrying the fine-location message, and no success call.
                if (status != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    if (mPermissionListener != null)
                        mPermissionListener.onCompleted(false, getPermissionMsg(permissions[i]));
                    break;
                }
            }
            if (allGranted) {
                if (mPermissionListener != null) mPermissionListener.onCompleted(true, "");
            }
        }
    }

    /**
     * Returns the message shown when the given permission is denied.
     *
     * @param permission the denied permission
     */
    private String getPermissionMsg(String permission) {
        // Any permission not matched below yields an empty message.
        String msg = "";
        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            msg = "\u5b58\u50a8\u5361\u5199\u6743\u9650\u88ab\u7981\u6b62\u5566\uff01";
        } else if (permission.equals(Manifest.permission.CAMERA)) {
            msg = "\u76f8\u673a\u6743\u9650\u88ab\u7981\u6b62\u5566\uff01";
        } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            msg = "\u9ea6\u514b\u98ce\u6743\u9650\u88ab\u7981\u6b62\u5566\uff01";
        } else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            msg = "\u5b58\u50a8\u5361\u8bfb\u6743\u9650\u88ab\u7981\u6b62\u5566\uff01";
        } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            msg = "\u5b9a\u4f4d\u6743\u9650\u88ab\u7981\u6b62\u5566\uff01";
        } else if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            msg = "\u5b9a\u4f4d\u6743\u9650\u88ab\u7981\u6b62\u5566\uff01";
        } else if (permission.equals(Manifest.permission.BLUETOOTH)) {
            msg = "\u84dd\u7259\u6743\u9650\u88ab\u7981\u6b62\u5566\uff01";
        }
        return msg;
    }

    /**
     * Called once per completed request: ok is true with an empty msg on success, or false with
     * the message for the first denied permission.
     */
    public interface OnPermissionListener {
        void onCompleted(boolean ok, String msg);
    }
}
