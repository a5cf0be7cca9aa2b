/*
 * Requests a batch of runtime permissions through the shared PermissionManager. If the core has
 * not finished init, it reports code 1004 and stops. Otherwise it clears the manager's earlier
 * wrappers, registers the given ones and starts the request. The core's
 * handleOnRequestPermissionsResult later forwards the system results back to the same manager.
 */
package com.talriria.sdk.oversea.core.core;

import android.app.Activity;

import com.talriria.sdk.oversea.core.api.CallbackDispatcher;
import com.talriria.sdk.oversea.core.api.TSdkCallback;
import com.talriria.sdk.oversea.core.permission.PermissionManager;
import com.talriria.sdk.oversea.core.permission.PermissionWrapper;

import java.util.Arrays;

/**
 * 权限请求Task
 */
public final class PermissionRequestTask implements Runnable {
    public final TSdkCore core;
    public final TSdkCallback callback;
    public final PermissionWrapper[] wrappers;
    public final Activity activity;

    public PermissionRequestTask(TSdkCore core, TSdkCallback callback, PermissionWrapper[] wrappers, Activity activity) {
        this.core = core;
        this.callback = callback;
        this.wrappers = wrappers;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!core.sdkInitialized) {
            if (callback != null) {
                CallbackDispatcher.dispatch(1004, null, "Sdk not initialized", callback);
            }
            return;
        }

        // Clearing first keeps wrappers from a previous request out of this one.
        PermissionManager.getInstance().clearCache();
        PermissionManager.getInstance().addPermissionWarppers(Arrays.asList(wrappers));
        PermissionManager.getInstance().requestPermissions(activity, callback);
    }
}
