/*
 * Re-requests a stored list of permissions when an activity result arrives. It unwraps each
 * PermissionWrapper into its permission string and passes the array to PermissionManager with the
 * request code given at construction.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.app.Activity;
import android.content.Intent;

import com.talriria.sdk.oversea.core.callback.Callback;
import com.talriria.sdk.oversea.core.permission.PermissionManager;
import com.talriria.sdk.oversea.core.permission.PermissionWrapper;

import java.util.ArrayList;

public final class PermissionRetryCallback implements Callback {

    public final ArrayList wrappers;

    public final Activity activity;

    public final int requestCode;

    public PermissionRetryCallback(int requestCode, Activity activity, ArrayList wrappers) {
        this.wrappers = wrappers;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        // The raw list is cast entry by entry, so every element must be a PermissionWrapper. An
        // empty list yields an empty request array.
        String[] mPermissions = new String[wrappers.size()];
        for (int i = 0; i < mPermissions.length; i++) {
            PermissionWrapper wrapper = (PermissionWrapper) wrappers.get(i);
            mPermissions[i] = wrapper.getPermission();
        }
        PermissionManager.getInstance().requestPermissions(activity, mPermissions, requestCode);
        return true;
    }
}
