/*
 * Keeps an activity, a request code and a list of permission wrappers. When an activity result is
 * delivered to it, it asks the permission manager again for the same permissions under the stored
 * code.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog;

import android.app.Activity;
import android.content.Intent;

import com.dortelin.game.oversea.core.callback.Callback;
import com.dortelin.game.oversea.core.permission.PermissionManager;
import com.dortelin.game.oversea.core.permission.PermissionWrapper;

import java.util.ArrayList;

/**
 * 重新申请权限
 */
public final class ReRequestPermissionCallback implements Callback {
    public final Activity activity;
    public final int requestCode;
    /**
     * A raw list whose elements are cast to PermissionWrapper only when a result arrives, so any
     * other element type fails then with a ClassCastException rather than at construction.
     */
    public final ArrayList permissions;

    public ReRequestPermissionCallback(int requestCode, Activity activity, ArrayList permissions) {
        this.permissions = permissions;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public boolean onActivityResult(int requestCode, Intent data) {
        // The incoming code and intent do not change the request. The permission names and code
        // captured at construction are used, in list order.
        String[] perms = new String[permissions.size()];
        for (int i = 0; i < perms.length; i++) {
            perms[i] = ((PermissionWrapper) permissions.get(i)).getPermission();
        }
        PermissionManager.getInstance().requestPermissions(activity,  perms, this.requestCode);
        return true;
    }
}
