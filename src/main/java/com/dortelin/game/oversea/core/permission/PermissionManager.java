/*
 * Collects permissions and runs two request flows on top of PermissionHelper. In the first,
 * PermissionWrapper entries are added to mPermissionsMap, requested with
 * requestPermissions(Activity, TSdkCallback), and answered through a TSdkCallback; the answer
 * fails only when a denied permission is marked necessary. In the second,
 * requestPermissions(Activity, String[], int) records each missing permission in mApplyMap and
 * answers through callbacks registered per request code. onRequestPermissionsResult must be called
 * from the Activity's result method for either flow to finish. mApplyMap counts denials, so a
 * permission denied on a second request is reported as permanently denied.
 */
package com.dortelin.game.oversea.core.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.dortelin.game.oversea.core.api.SDKResult;
import com.dortelin.game.oversea.core.api.SDKStatusCode;
import com.dortelin.game.oversea.core.api.TSdkCallback;
import com.dortelin.game.oversea.core.callback.RequestCodeOffset;
import com.dortelin.game.oversea.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * 权限管理器，动态权限管理操作的入口类，用于上层的逻辑中的操作
 */
public class  PermissionManager {

    // Activty上的权限请求回调标识

    private static final int RC_REQUEST_PERMISSION = RequestCodeOffset.RequestPermission.toRequestCode();

    /**
     * Request codes come from RequestCodeOffset; RC_REQUEST_PERMISSION decides which results are
     * forwarded to the helper.
     */
    public static final int RC_SETTING_PERMISSION = RequestCodeOffset.SettingPermission.toRequestCode();


    // 权限管理器实例
    private static PermissionManager mInstance = null;

    //需要申请的权限集合
    private final Map<String, PermissionWrapper> mPermissionsMap = new TreeMap<>();
    //回调接口
    private final Map<Integer ,PermissionCallback> mCallbackMap=new HashMap<>();



    /**
     * Maps a permission name to its denial state: NO_PERMISSION, then APPLY_ONCE_TIME, then
     * APPLY_MORE_TIME. An entry leaves the map only when requestPermissions(Activity, String[],
     * int) finds the permission granted.
     */
    private final HashMap<String,Integer> mApplyMap=new HashMap<>();


    /*
    无权限
     */
    private static final int NO_PERMISSION=0;
    /*
    申请一次
     */
    private static final int APPLY_ONCE_TIME=1;
    /*
    申请多次
     */
    private static final int APPLY_MORE_TIME=2;


    // 权限辅助类实例
    private PermissionHelper mPermissionHelper;

    /**
     *
     * @return 权限管理器实例
     */
    public static PermissionManager getInstance() {
        // The null check and the creation both run under the class lock, so concurrent first calls
        // share one instance.
        synchronized (PermissionManager.class) {
            if (mInstance == null) {
                mInstance = new PermissionManager();
            }
            return mInstance;
        }
    }

    private PermissionManager() {
        // One helper serves the manager for its whole life, so it holds the callback of the latest
        // TSdkCallback flow only.
        mPermissionHelper = new PermissionHelper();
    }


    private boolean hasPermission(Context context, String permission) {
        return (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
    }



    /**
     * 动态请求对应的权限
     *
     * @param activity        : 请求权限的Activity
     * @param initPermHandleCallback : 请求权限的回调接口监听器
     */
    private void requestPermissionDirect(final Activity activity, final TSdkCallback initPermHandleCallback) {
        // The list is a snapshot of the keys, in name order because mPermissionsMap is a TreeMap.
        final ArrayList<String> noGrantedPerms = new ArrayList<>(mPermissionsMap.keySet());
        mPermissionHelper.requestPermissions(activity,
                noGrantedPerms.toArray(new String[noGrantedPerms.size()]),
                RC_REQUEST_PERMISSION,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public  void onPermissionsAllGranted(int requestCode, List<String> grantedPermissions) {
                        if (initPermHandleCallback != null) {
                            // The success payload is this requested list as a JSON array, for
                            // example ["android.permission.CAMERA"], not the granted list the
                            // helper passed.
                            initPermHandleCallback.onResult(new SDKResult(SDKStatusCode.SDK_REQUEST_PERMISSION_SUCCESS,
                                    (grantedPermissions == null) ? "" : new Gson().toJson(noGrantedPerms),
                                    "All permission granted"));
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode,List<String> deniedPermissions) {
                        // The denied list goes on to dealOnPermissionDenied, which removes entries
                        // from mPermissionsMap and decides the final status.
                        dealOnPermissionDenied(activity, deniedPermissions, initPermHandleCallback);
                    }
                });
    }

    /**
     * 添加权限信息
     */
    public void addPermissionWarppers(List<PermissionWrapper> permissionWrappers) {
        // An empty list returns at once and leaves the map as it was.
        if (permissionWrappers.isEmpty()) {
            return;
        }
        for (PermissionWrapper wrapper : permissionWrappers) {
            // The first wrapper added for a permission name is kept, and later wrappers with the
            // same name are ignored.
            if (mPermissionsMap.containsKey(wrapper.getPermission())) {
                continue;
            }
            mPermissionsMap.put(wrapper.getPermission(), wrapper);
        }
    }

    public void clearCache() {
        // Only the wrapper map is emptied; mApplyMap and the registered callbacks stay as they
        // are.
        mPermissionsMap.clear();
    }

    /**
     * Request权限后的在Activity对应回调方法中调用该方法，以进行处理，该方法会触发调用{@link PermissionCallback}
     *
     */
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
        LogUtils.d("zzz  onRequestPermissionsResult  -- "+requestCode);
        List<String> grantedPermissions = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();


        // permissions[i] is paired with grantResults[i], so both arrays must have matching
        // lengths.
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(perm);
            } else {
                // A denial moves a tracked permission one step, from 0 to 1 or from 1 to 2, and a
                // permission at 2 stays at 2; a name not in mApplyMap is still listed as denied
                // but its state is not kept.
                if (mApplyMap.containsKey(perm)){
                    int state=mApplyMap.get(perm);
                    if (state==NO_PERMISSION){
                        //表示申请过一次了
                        mApplyMap.put(perm, APPLY_ONCE_TIME);
                    }else if (state==APPLY_ONCE_TIME){
                        mApplyMap.put(perm, APPLY_MORE_TIME);
                    }

                }
                deniedPermissions.add(perm);
            }
        }

        // Only the callback registered under this exact request code is notified, at most one
        // because registration keeps a single callback per code.
        if (deniedPermissions.isEmpty()) {
            Iterator<Entry<Integer, PermissionCallback>> it = mCallbackMap.entrySet()
                    .iterator();

            while(it.hasNext()) {
                Map.Entry<Integer, PermissionCallback> entry = it.next();
                if (entry.getKey()==requestCode){
                    entry.getValue().onPermissionsAllGranted();
                }
            }
        } else {
            Iterator it = mCallbackMap.entrySet()
                    .iterator();
            while(it.hasNext()) {
                Map.Entry<Integer, PermissionCallback> entry = (Map.Entry<Integer, PermissionCallback>) it.next();
                if (entry.getKey()==requestCode){
                    // permanentlyDenied is true as soon as any denied permission has reached
                    // APPLY_MORE_TIME; for example, a permission denied on two successive requests
                    // goes 0 to 1 and then 1 to 2, so the second denial reports true.
                    boolean permissionsDenied=false;
                    for (String perm:deniedPermissions){
                        if (mApplyMap.containsKey(perm)){
                            int state=mApplyMap.get(perm);
                            if (state==APPLY_MORE_TIME){
                                //这个权限申请多次
                                permissionsDenied=true;
                                break;
                            }
                        }
                    }
                    entry.getValue().onPermissionsDenied(requestCode,deniedPermissions,permissionsDenied);
                }
            }

        }

        // The helper is notified for its own request code, so a flow started through
        // requestPermissions(Activity, TSdkCallback) also receives its result.
        if (requestCode == RC_REQUEST_PERMISSION) {
            mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }



    /**
     * 注册仅在Activity中使用，这里传入的CallBack会一直被持有，其被引用的View无法及时回收，
     * 在onDestroy处一定记得调用{@link #unRegisterPermissionCallback()}取消注册，不然将可能导致内存泄漏
     *
     * @param callback : 注册权限请求回调接口
     */
    public void registerPermissionCallback(int requestCode, PermissionCallback callback) {
        LogUtils.d("zzz registerPermissionCallback "+requestCode);


        // A null callback is ignored, and a second registration under a code that is already taken
        // is dropped, so the first callback stays.
        if (callback != null&&!mCallbackMap.containsKey(requestCode)) {
            mCallbackMap.put(requestCode, callback);

        }
    }
    /**
     * 请求保存在缓存中的权限信息
     *
     */
    public void requestPermissions(final Activity activity, final TSdkCallback initPermHandleCallback) {
        if (initPermHandleCallback == null) {
            // This flow always needs a callback, so null fails at once instead of leaving the
            // request without an answer.
            throw new IllegalStateException("InitPermHandleCallback is null!");
        }

        // The keys are iterated from a separate copy, so removing granted entries from
        // mPermissionsMap does not disturb the iteration.
        Set<String> keySet = new TreeSet<>(mPermissionsMap.keySet());
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (mPermissionHelper.hasPermissions(activity, key)) {
                mPermissionsMap.remove(key);
            }
        }

        // When every stored permission is already held, success is reported with an empty payload
        // and the system is never asked.
        if (mPermissionsMap.isEmpty()) {
            initPermHandleCallback.onResult(new SDKResult(SDKStatusCode.SDK_REQUEST_PERMISSION_SUCCESS, "", "All permissions granted"));
        } else {
            requestPermissionDirect(activity, initPermHandleCallback);
        }
    }

    /**
     * 仅在Activity中使用，通过 {@link #registerPermissionCallback(int, PermissionCallback)}注册的一直
     * 保存的CallBack，在onDestroy处需要将其取消，以免造成内存泄漏
     */
    public void unRegisterPermissionCallback() {
        LogUtils.d("zzz unRegisterPermissionCallback");
        // Removes the callbacks for every request code, not just one.
        mCallbackMap.clear();

    }

    /**
     * 直接通过系统请求对应权限
     * @param activity     :发起请求的Activity
     * @param requestCode
     */
    private void requestPermissionDirect(final Activity activity, int requestCode) {

        ArrayList<String> permissions=new ArrayList<>();

        // Every name still in mApplyMap is requested, including names left over from earlier calls
        // that are still not granted, not only the names passed in this call.
        Iterator it = mApplyMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            permissions.add((String) entry.getKey());
        }


        ActivityCompat.requestPermissions(activity,
                permissions.toArray(new String[permissions.size()]),
                requestCode);
    }


    public boolean checkSelfPermissions(Context context,String permission){
        return hasPermission(context,permission);
    }


    public void requestPermissions(Activity activity,String[] permissions,int requestCode){
        HashMap<String,Integer> map=new HashMap<>();
        for (String permission:permissions){
            // A granted permission leaves mApplyMap; a missing one enters at NO_PERMISSION, or is
            // set to APPLY_ONCE_TIME if it was already present.
            if (checkSelfPermissions(activity,permission)){
                //表示拥有这个权限
                LogUtils.d("zzz, hasPermissions ==" + permission);
                if (mApplyMap.containsKey(permission)){
                    mApplyMap.remove(permission);
                }
            }else{
                LogUtils.d("zzz, mPermissionsMap.put ==" + permission);
                //表示没有拥有这个权限
                if (mApplyMap.containsKey(permission)) {
                    //表示这个权限申请过了
                    mApplyMap.put(permission,APPLY_ONCE_TIME);
                }else{
                    mApplyMap.put(permission,NO_PERMISSION);
                }
            }
        }

        // mApplyMap is empty only when no permission from this or any earlier call is still
        // missing; only then is the all-granted callback called for this code without asking the
        // system.
        if (mApplyMap.isEmpty()){
            LogUtils.d("zzz,mPermissionsMap.isEmpty()");
            Iterator it = mCallbackMap.entrySet()
                    .iterator();

            while(it.hasNext()) {
                Map.Entry<Integer, PermissionCallback> entry = (Map.Entry<Integer, PermissionCallback>) it.next();
                if (entry.getKey()==requestCode){
                    entry.getValue().onPermissionsAllGranted();
                }
            }
        }else{
            requestPermissionDirect(activity,requestCode);
        }
    }


    /**
     *
     * @param activity     :发起请求的Activity
     * @param initPermHandleCallback  : 请求权限结果回调
     */
    private void dealOnPermissionDenied(Activity activity, List<String> grantedPermissions,
                                               final TSdkCallback initPermHandleCallback) {

        // The grantedPermissions parameter receives the denied list from the helper; an empty or
        // null list is reported as success.
        if (grantedPermissions == null || grantedPermissions.isEmpty()) {
            if (initPermHandleCallback != null) {
                initPermHandleCallback.onResult(new SDKResult(SDKStatusCode.SDK_REQUEST_PERMISSION_SUCCESS, "", "All permission granted"));
            }
            return;
        }

        // The loop walks a copy, so it can remove entries from mPermissionsMap; only wrappers that
        // were denied and are marked necessary stay.
        TreeMap<String, PermissionWrapper> map = new TreeMap(mPermissionsMap);
        Iterator iterator = map.values()
                .iterator();
        while (iterator.hasNext()) {
            PermissionWrapper permission = (PermissionWrapper) iterator.next();
            if (!(grantedPermissions.contains(permission.getPermission()) && permission.isNecessary())) {
                mPermissionsMap.remove(permission.getPermission());
            }
        }

        // When the remaining entries are gone, every denial was of an optional permission, so the
        // result is still success.
        if (mPermissionsMap.isEmpty()) {
            if (initPermHandleCallback != null) {
                initPermHandleCallback.onResult(new SDKResult(SDKStatusCode.SDK_REQUEST_PERMISSION_SUCCESS, null, "All permission granted"));
            }
            return;
        }

        if (initPermHandleCallback != null) {
            // At least one necessary permission was denied; those wrappers stay in
            // mPermissionsMap, so a later requestPermissions call asks for them again.
            initPermHandleCallback.onResult(new SDKResult(SDKStatusCode.SDK_REQUEST_PERMISSION_FAIL, null, "Some necessary permission denied"));
        }
    }
}
