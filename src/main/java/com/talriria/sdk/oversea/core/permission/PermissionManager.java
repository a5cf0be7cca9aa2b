/*
 * Singleton running two permission flows that share one result entry point. In the wrapper flow,
 * addPermissionWarppers fills a name-sorted map, requestPermissions(activity, callback) drops held
 * permissions and asks PermissionHelper for the rest, and a denial keeps only necessary denied
 * wrappers before reporting 1005 or 1006. In the request-code flow, callbacks are registered per
 * code, and requestPermissions(activity, permissions, code) asks for missing permissions while
 * counting denials in mApplyMap. Either flow finishes only once platform results are passed to
 * onRequestPermissionsResult.
 */
package com.talriria.sdk.oversea.core.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.talriria.sdk.oversea.core.api.CallbackDispatcher;
import com.talriria.sdk.oversea.core.api.SDKResult;
import com.talriria.sdk.oversea.core.api.TSdkCallback;
import com.talriria.sdk.oversea.core.callback.RequestCodeOffset;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * description:动态申请权限管理类
 */
public class PermissionManager {
    private static final int RC_REQUEST_PERMISSION = RequestCodeOffset.RequestPermission.toRequestCode();
    public static final int RC_SETTING_PERMISSION = RequestCodeOffset.SettingPermission.toRequestCode();
    private static PermissionManager mInstance = null;
    /**
     * Pending permissions of the wrapper flow, keyed and ordered by permission name; the first
     * wrapper added for a name stays.
     */
    private final Map<String, PermissionWrapper> mPermissionsMap = new TreeMap<>();
    /**
     * At most one callback per request code; registerPermissionCallback keeps the first and
     * ignores later ones.
     */
    private final Map<Integer, PermissionCallback> mCallbackMap = new HashMap<>();
    private PermissionHelper mPermissionHelper;
    /**
     * Denial state per permission in the request-code flow, from 0 to 2; a denied permission at 2
     * is reported as permanently denied.
     */
    private final HashMap<String,Integer> mApplyMap = new HashMap<String,Integer>();


    private PermissionManager(){
        mPermissionHelper = new PermissionHelper();
    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static PermissionManager getInstance(){
        synchronized (PermissionManager.class){
            if(mInstance==null){
                mInstance = new PermissionManager();
            }
            return mInstance;
        }
    }

    /**
     * Keeps only wrappers that are both denied and necessary, so the next requestPermissions call
     * asks for exactly those again. E.g. {CAMERA necessary, STORAGE optional} with both denied
     * leaves CAMERA and reports 1006; with only STORAGE denied, both entries go and 1005 is
     * reported.
     */
    private void dealOnPermissionDenied(Activity activity, List<String> deniedPermissions, TSdkCallback callback){
        if(deniedPermissions==null || deniedPermissions.isEmpty()){
            if(callback!=null) CallbackDispatcher.dispatch(1005, "", "All permission granted", callback);
            return;
        }

        // Iterating a copy lets entries be removed from mPermissionsMap inside the loop without a
        // ConcurrentModificationException.
        List<PermissionWrapper> tempPermissionList = new ArrayList<>(new TreeMap<>(mPermissionsMap).values());

        for (PermissionWrapper permissionWrapper : tempPermissionList) {
            if ( deniedPermissions.contains(permissionWrapper.getPermission()) && permissionWrapper.isNecessary()) {
                // 被拒绝的必要权限保留
            }
            else{
                mPermissionsMap.remove(permissionWrapper.getPermission());
            }
        }
        if(mPermissionsMap.isEmpty()){
            if(callback!=null) CallbackDispatcher.dispatch(1005, null, "All permission granted", callback);
        } else {
            if (callback != null) CallbackDispatcher.dispatch(1006, null, "Some necessary permission denied", callback);
        }
    }

    /**
     * Throws IllegalStateException on a null callback. Iterates a TreeSet copy of the keys so held
     * permissions can be removed from the map during the loop; reports 1005 at once if none
     * remain, otherwise requests the rest.
     */
    public void requestPermissions(final Activity activity, final TSdkCallback callback){
        if(callback==null) throw new IllegalStateException("InitPermHandleCallback is null!");
        for (String permissionName : new TreeSet<>(mPermissionsMap.keySet())) {
            boolean isGranted = mPermissionHelper.hasPermissions(activity, permissionName);
            if (isGranted) {
                mPermissionsMap.remove(permissionName);
            }
        }
        if(mPermissionsMap.isEmpty()) {
            CallbackDispatcher.dispatch(1005, "", "All permissions granted", callback);
        }
        else{
            requestPermissionDirect(activity, callback);
        }
    }

    private boolean hasPermission(Context activity,String permission){
        return ContextCompat.checkSelfPermission(activity,permission)== PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint("WrongConstant")
    private void requestPermissionDirect(final Activity activity, final TSdkCallback callback){
        // Snapshot of the still-missing names, taken before the request so the success result can
        // list them.
        final List<String> noGrantedPerms = new ArrayList<>(mPermissionsMap.keySet());
        mPermissionHelper.requestPermissions(activity, noGrantedPerms.toArray(new String[noGrantedPerms.size()]), RC_REQUEST_PERMISSION, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionsAllGranted(int requestCode, List<String> grantedPermissions) {
                // Calls onResult directly rather than through CallbackDispatcher; the data is the
                // requested list as JSON, e.g. ["android.permission.CAMERA"]. The granted entries
                // stay in mPermissionsMap until the next requestPermissions check drops them.
                if(callback!=null) callback.onResult(new SDKResult(1005,grantedPermissions==null?"":new Gson().toJson(noGrantedPerms),"All permission granted"));
            }
            @Override
            public void onPermissionsDenied(int requestCode, List<String> deniedPermissions) {
                dealOnPermissionDenied(activity, deniedPermissions, callback);
            }
        });
    }

    @SuppressLint("WrongConstant")
    private void requestPermissionDirect(final Activity activity, int requestCode){
        List<String> list = new ArrayList();
        for(Map.Entry<String, Integer> entry : mApplyMap.entrySet()){
            list.add(entry.getKey());
        }
        ActivityCompat.requestPermissions(activity, list.toArray(new String[list.size()]), requestCode);
    }

    /**
     * 添加需要申请的权限
     */
    public void addPermissionWarppers(List<PermissionWrapper> permissionWrappers){
        // A null list throws here; names already present keep their first wrapper and later
        // duplicates are ignored.
        if(permissionWrappers.isEmpty()) return;
        for(PermissionWrapper permissionWrapper:permissionWrappers){
            if(!mPermissionsMap.containsKey(permissionWrapper.getPermission())){
                mPermissionsMap.put(permissionWrapper.getPermission(),permissionWrapper);
            }
        }
    }

    /**
     * 检查权限是否获得
     */
    public boolean checkSelfPermissions(Context context, String permission){
        return hasPermission(context,permission);
    }

    /**
     * Clears only the wrapper flow; mApplyMap denial counts and registered callbacks are kept.
     */
    public void clearCache(){
        mPermissionsMap.clear();
    }

    /**
     * 申请结果
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        LogUtils.d("zzz "+" onRequestPermissionsResult "+" -- "+requestCode);

        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                // Counts only permissions from the request-code flow: 0 becomes 1 and 1 becomes 2.
                // E.g. first request 0, denied 1; next request keeps 1, denied again 2.
                if(mApplyMap.containsKey(permission)){
                    int value = mApplyMap.get(permission);
                    if(value == 0){
                        mApplyMap.put(permission, 1);
                    }else if(value == 1){
                        mApplyMap.put(permission, 2);
                    }
                }
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // Only the callback registered under this request code is told; with none registered,
            // nothing is reported.
            for (Map.Entry<Integer, PermissionCallback> entry : mCallbackMap.entrySet()) {
                if(entry.getKey() == requestCode){
                    entry.getValue().onPermissionsAllGranted();
                }
            }
        }
        else {
            for (Map.Entry<Integer, PermissionCallback> entry : mCallbackMap.entrySet()) {
                if(entry.getKey() == requestCode){
                    // True when any denied permission has reached count 2, i.e. was refused again
                    // after an earlier denial.
                    boolean hasForbid = false;
                    for(String permission: denied){
                        if(mApplyMap.containsKey(permission) && mApplyMap.get(permission) == 2){
                            hasForbid = true;
                        }
                    }
                    entry.getValue().onPermissionsDenied(requestCode, denied, hasForbid);
                }
            }
        }
        // Only results for the helper's own request code are passed on to it.
        if (requestCode == RC_REQUEST_PERMISSION) {
            mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Null callbacks are ignored, and an existing registration for the code is kept until
     * unRegisterPermissionCallback clears them all.
     */
    public void registerPermissionCallback(int requestCode, PermissionCallback callback) {
        LogUtils.d("zzz registerPermissionCallback "+requestCode);

        if (callback != null) {

            if(!mCallbackMap.containsKey(requestCode)){
                mCallbackMap.put(requestCode, callback);
            }
        }
    }

    /**
     * 申请指定权限，并记录每个未获得权限的申请次数
     */
    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        Map<String, Integer> map = new HashMap<>();
        for (String permission : permissions) {
            if (checkSelfPermissions(activity, permission)) {
                LogUtils.d("zzz, hasPermissions =="+permission);

                // A permission held now loses its denial history, so counting starts afresh if it
                // is later missing again.
                if(mApplyMap.containsKey(permission)){
                    mApplyMap.remove(permission);
                }
            }else{
                LogUtils.d("zzz, mPermissionsMap.put ==" + permission);

                // New entries start at 0; any existing entry, including 2, is set back to 1, so
                // one more denial still yields 2.
                mApplyMap.put(permission, mApplyMap.containsKey(permission) ? 1 : 0);
                map.put(permission, mApplyMap.get(permission));
            }
        }

        // Missing permissions of this request go into map, so an empty map means everything
        // requested here is held.
        if(map.isEmpty()){
            LogUtils.d("zzz,mPermissionsMap.isEmpty()");

            // With no callback registered for this code, an all-held request reports nothing.
            for (Map.Entry<Integer, PermissionCallback> entry : mCallbackMap.entrySet()) {
                if(entry.getKey() == requestCode){
                    entry.getValue().onPermissionsAllGranted();
                }
            }
        }else{
            // Only missing permissions are asked for; the outcome arrives through the activity,
            // which must pass it to onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, map.keySet().toArray(new String[map.size()]), requestCode);
        }
    }


    public void unRegisterPermissionCallback(){
        LogUtils.d("zzz "+"unRegisterPermissionCallback");

        mCallbackMap.clear();
    }
}
