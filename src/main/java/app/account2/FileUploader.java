/*
 * Loads and uploads per-role avatar images. Avatar URLs are built from the API base URL and the
 * pId, sId and roleId values, then fetched with Glide either as a decoded Bitmap or as a file in
 * Glide's disk cache. Upload and download requests go through HttpClient with the logged-in uid
 * and the role and server ids, and the JSON reply is turned into TSdkFileCallback calls. The
 * cache-file methods block the calling thread on a Future, so fetchRoleImageCached runs them on a
 * worker thread and returns its result through handler. One shared instance comes from
 * getInstance.
 */
package app.account2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import app.http.HttpClient;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dortelin.game.oversea.core.api.TSdkFileCallback;
import com.dortelin.game.oversea.core.common.entity.LoginDate;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.http.entity.ResponseDate;
import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.core.utils.ToastUtils;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Future;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The callback field is shared. fetchRoleImageCached and downloadRoleImage replace it, and
 * BitmapDownloadTask reports to whichever callback was set last; fetchRoleImageCached reports to
 * its own call's callback.
 */
public class FileUploader {

    /**
     * Created lazily by getInstance; creation happens inside the class lock, so concurrent first
     * calls build only one instance.
     */
    public static FileUploader instance;

    public static FileUploader getInstance() {
        synchronized (FileUploader.class) {
            if (instance == null) {
                instance = new FileUploader();
            }
            return instance;
        }
    }

    public TSdkFileCallback callback;

    /**
     * 获取自定义角色头像,个人资料图片
     * @param activity
     * @param pId       分包id
     * @param sId       服务器id
     * @param roleId    角色id
     * @param callback  回调
     */
    public void fetchRoleImageCached(Activity activity, int pId, int sId, String roleId, TSdkFileCallback callback) {
        // Example: pId 3, sId 12 and roleId "abc" give the base URL +
        // "/upload/images/3/12/3_12_abc.jpg"; loadRoleImage builds the same path.
        String headImgUrl = ApiUrl.API_BASE_URL + "/upload/images/"+pId+"/"+sId+"/"+pId+"_"+sId+"_"+roleId+".jpg";
        this.callback = callback;

        // Future.get blocks, so the refresh runs on a new thread and posts its result back
        // through handler to this call's callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks until both Glide requests in refreshCachedImage finish; an empty string
                // means the fresh copy could not be fetched.
                String path = refreshCachedImage(activity, headImgUrl);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On an empty path nothing is reported, neither onLoad nor onFail, so the
                        // caller gets no answer for a failed fetch.
                        if (!TextUtils.isEmpty(path)) {
                            // decodeFile returns null for a file it cannot decode, and that null
                            // is still passed to onLoad.
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            if (callback != null) {
                                callback.onLoad(bitmap, 1, "get success");
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Built with the no-argument Handler constructor while the instance is constructed, so it
     * posts to the looper of the thread that first called getInstance.
     */
    public Handler handler = new Handler();

    /**
     * 清除缓存图片
     */
    public void clearImageCache(Activity activity){
        // The memory cache is cleared on the calling thread, while Glide requires the disk cache
        // to be cleared off the main thread, hence the separate thread.
        Glide.get(activity).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(activity).clearDiskCache();
            }
        }).start();
    }

    /**
     * 刷新缓存图片
     * @param activity
     * @param headImgUrl
     * @return
     */
    public final String refreshCachedImage(Activity activity, String headImgUrl){
        // downloadOnly resolves to the image's file in Glide's disk cache, fetching it first if
        // needed, and get blocks until that is done.
        Future<File> future = Glide.with(activity)
                .load(headImgUrl)
                .downloadOnly(200, 200);
        String savedImagePath = "";
        try {
            File cacheFile = future.get();
            savedImagePath = cacheFile.getAbsolutePath();
            LogUtils.d("删除前缓存图片地址-->"+savedImagePath);
            // The cached copy is deleted before the second request below; the delete result is
            // only logged, and a failure here or in the first get does not stop that second
            // request.
            boolean delete = cacheFile.delete();
            LogUtils.d("缓存图片删除成功 -->"+delete);
        } catch (Exception exception) {
            exception.printStackTrace();

        }
        future = Glide.with(activity)
                .load(headImgUrl)
                .downloadOnly(200, 200);
        try {
            File cacheFile = future.get();
            savedImagePath = cacheFile.getAbsolutePath();
            LogUtils.d("删除后缓存图片地址-->"+cacheFile.getAbsolutePath());
        } catch (Exception exception) {
            exception.printStackTrace();
            // Reset so that the path from the first attempt, whose file was just deleted, is never
            // returned.
            savedImagePath = "";
        }
        return savedImagePath;
    }

    /**
     * 获取缓存图片地址
     * @param headImgUrl
     * @return 图片地址
     */
    public final String downloadCachedPath(Activity activity,String headImgUrl){
        // Same lookup as the first half of refreshCachedImage but keeps the cached file; it blocks
        // the same way and returns the absolute path, or an empty string if the download or lookup
        // fails.
        Future<File> future = Glide.with(activity)
                .load(headImgUrl)
                .downloadOnly(200, 200);
        String savedImagePath = "";
        try {
            File cacheFile = future.get();
            savedImagePath = cacheFile.getAbsolutePath();
            LogUtils.d("获取缓存图片地址-->"+savedImagePath);
        } catch (Exception exception) {
            exception.printStackTrace();

        }
        return savedImagePath;
    }

    /**
     * 加载角色图像
     * @param activity
     * @param callback
     */
    public void loadRoleImage(final Activity activity,int pId, int sId, String roleId,final TSdkFileCallback callback){
        String headImgUrl = ApiUrl.API_BASE_URL + "/upload/images/"+pId+"/"+sId+"/"+pId+"_"+sId+"_"+roleId+".jpg";
        LogUtils.d("role url->"+headImgUrl);
        // The listener only handles failures: its onResourceReady returns false, so Glide still
        // delivers the bitmap to the SimpleTarget below, which reports onLoad with status 1.
        Glide.with(activity).asBitmap()
                .load(headImgUrl)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        e.printStackTrace();
                        LogUtils.d("getRoleImg 返回错误"+e.getMessage());
                        if (callback != null){
                            callback.onFail(e.getMessage());
                        }
                        // Returning false leaves Glide to run its usual failure handling on the
                        // target as well.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        if (callback != null){
                            callback.onLoad(bitmap,1,"get success");
                        }
                    }
                });
    }




    public void uploadRoleImage(final Activity activity,int pId, int sId, String roleId, File file, final TSdkFileCallback fileCallback) {
        // The uid comes from the current login data, so an account must be logged in before this
        // is called.
        LoginDate loginDate = AccountManager.getInstance().getLoginData();
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", loginDate.getUid());
        params.put("role_id",roleId);
        params.put("p_id",""+pId );
        params.put("s_id",""+sId );
        // type is always "0" here and in downloadRoleImage.
        params.put("type","0");
        HttpClient.getInstance().upload(ApiUrl.API_UPLOAD_IMG, params, file, new ApiCallback() {
            @Override
            public void onUIProgress(int progress) {
                super.onUIProgress(progress);
            }

            @Override
            public void onSuccess(int statusCode, ResponseDate response) {
                // ret 1 is the success code; data holds a JSON string with pic, a path relative to
                // the base URL, and an int status.
                if (response.getRet() == 1) {
                    try {
                        JSONObject data = new JSONObject(response.getDate());
                        String pic = data.optString("pic");
                        final int status = data.optInt("status");
                        LogUtils.d("pic -->"+pic+"\nstatus -->"+status);
                        if (fileCallback != null){
                            final String finalPic = pic;
                            // Success and both kinds of failure are posted to the activity's UI
                            // thread, whatever thread HttpClient reports on.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fileCallback.onSuccess(ApiUrl.API_BASE_URL+finalPic,status);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // A data string that is not valid JSON is only printed; fileCallback then
                        // gets neither onSuccess nor onFail.
                        e.printStackTrace();
                    }
                } else {
                    // The server message is shown as a toast and is also passed to onFail.
                    ToastUtils.showShort(response.getMsg());
                    if (fileCallback != null){
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fileCallback.onFail(response.getMsg());
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtils.showShort(e.getMessage());
                if (fileCallback != null){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fileCallback.onFail(e.getMessage());
                        }
                    });
                }
            }
        });
    }

    public void downloadRoleImage(final Activity activity,int pId, int sId, String roleId, final TSdkFileCallback fileCallback) {
        LoginDate loginDate = AccountManager.getInstance().getLoginData();
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", loginDate.getUid());
        params.put("role_id",roleId);
        params.put("p_id",""+pId );
        params.put("s_id",""+sId );
        params.put("type","0");
        callback = fileCallback;
        // Unlike uploadRoleImage, nothing here is posted to the UI thread; onFail runs on whatever
        // thread HttpClient calls back on.
        HttpClient.getInstance().download(ApiUrl.API_DOWNLOAD_IMG, params, new ApiCallback() {
            @Override
            public void onSuccess(int statusCode, ResponseDate response) {
                if (response.getRet() == 1) {
                    try {
                        // The reply's pic is prefixed with the base URL and loaded with Glide, and
                        // status and remark from the same reply go to onLoad with the bitmap;
                        // missing keys read as 0 or an empty string.
                        JSONObject data = new JSONObject(response.getDate());
                        String pic = data.optString("pic");
                        final int status = data.optInt("status");
                        String remark = data.optString("remark");
                        LogUtils.d("pic -->"+(ApiUrl.API_BASE_URL + pic)+"\nstatus -->"+status+"\n+remark:"+remark);
                        final String finalPic = pic;
                        final String finalRemark = remark;
                        String imgUrl = ApiUrl.API_BASE_URL+finalPic;
                        // This Glide request has no failure listener, so if the image at imgUrl
                        // cannot be loaded, fileCallback is not told.
                        Glide.with(activity).asBitmap()
                                .load(imgUrl)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                        LogUtils.d("执行onResourceReady");
                                        if (fileCallback != null){
                                            LogUtils.d("callback != null");
                                            fileCallback.onLoad(bitmap,status,finalRemark);
                                        }
                                    }
                                });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtils.d("报错="+e.getMessage());
                    }
                } else {
                    ToastUtils.showShort(response.getMsg());
                    if (fileCallback != null){
                        fileCallback.onFail(response.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtils.showShort(e.getMessage());
                if (fileCallback != null){
                    fileCallback.onFail(e.getMessage());
                }
            }
        });
    }






    /**
     * Fetches one bitmap from params[0] on a background thread and reports it in onPostExecute
     * with status 0 and a null message, unlike the status 1 or server status used by the other
     * paths.
     */
    public class BitmapDownloadTask extends AsyncTask<String, Integer, Bitmap> {

        @Override
        public Bitmap doInBackground(String... params) {
            URL url = null;
            Bitmap bitmap = null;

            HttpsURLConnection conn = null;
            try {
                url = new URL(params[0]);
                // The cast lets only https connections through; any other connection type fails
                // the cast and ends as a null bitmap.
                conn = (HttpsURLConnection) url.openConnection();
                // Only the connect timeout of 3000 ms is set; reading the body uses the default
                // timeout.
                conn.setConnectTimeout(3*1000);
                conn.setRequestMethod("GET");
                // Any status other than 200 is turned into an exception so it takes the same path
                // as network errors and leaves bitmap null.
                if (conn.getResponseCode() == HttpsURLConnection.HTTP_OK){
                    bitmap = BitmapFactory.decodeStream(conn.getInputStream());
                } else {
                    LogUtils.d("获取图片失败--》code:"+conn.getResponseCode());
                    throw new RuntimeException("请求url失败");
                }
            } catch (Exception e) {
                // This runs on the background thread, so the failure is only logged here and
                // onPostExecute reports it on the main thread.
                LogUtils.d("获取图片失败--》"+e.getMessage());
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null bitmap stands for every failure in doInBackground, including a 200 reply
            // whose body BitmapFactory could not decode.
            if (bitmap != null) {
                if (callback != null) {
                    LogUtils.d("callback != null");
                    callback.onLoad(bitmap,0,null);
                }
            } else {
                if (callback != null) {
                    callback.onFail("请求url失败");
                }
            }
        }
    }
}
