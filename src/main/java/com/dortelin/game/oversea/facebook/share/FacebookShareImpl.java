/*
 * Shares a link, photo or video to Facebook through ShareDialog, reports the outcome as an
 * SDKResult and records a share event with TrackManager. share stores the caller's activity and
 * callback, then hands the content to dispatchShare, which picks a share method by the content's
 * runtime type. Each share method checks that the dialog can show that content, registers a result
 * callback on this instance's own CallbackManager under the share request code, and shows the
 * dialog on the UI thread. The singleton's constructor routes activity results with that request
 * code from the host's callback manager into the same CallbackManager.
 */
package com.dortelin.game.oversea.facebook.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.dortelin.game.oversea.core.api.InternalAPI;
import com.dortelin.game.oversea.core.api.SDKResult;
import com.dortelin.game.oversea.core.api.SDKStatusCode;
import com.dortelin.game.oversea.core.api.TSdkCallback;
import com.dortelin.game.oversea.core.callback.Callback;
import com.dortelin.game.oversea.core.callback.CallbackManager;
import com.dortelin.game.oversea.core.callback.RequestCodeOffset;
import com.dortelin.game.oversea.core.manager.TrackManager;
import com.dortelin.game.oversea.core.share.model.TRShareContent;
import com.dortelin.game.oversea.core.share.model.TRShareLinkContent;
import com.dortelin.game.oversea.core.share.model.TRSharePhotoContent;
import com.dortelin.game.oversea.core.share.model.TRShareVideoContent;
import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.facebook.core.FacebookImplBase;

import java.util.HashMap;

public class FacebookShareImpl extends FacebookImplBase {

    public String logPrefix = "FacebookShareImpl :";
    /**
     * share writes the last activity and callback here; the share methods themselves work from
     * their parameters.
     */
    public Activity activity;
    public TSdkCallback callback;
    /**
     * This request code is passed both to ShareDialog.registerCallback and to the host's callback
     * route, so a finished share dialog's result comes back to this class.
     */
    public static final int SHARE_REQUEST_CODE = RequestCodeOffset.FBShare.toRequestCode();

    public static FacebookShareImpl INSTANCE = null;

    public FacebookShareImpl() {
        // Unlike login, this route feeds the CallbackManager inherited from FacebookImplBase, the
        // same one each share dialog registers on; the int received is passed as Facebook's result
        // code.
        CallbackManager.getInstance().registerCallbackImpl(SHARE_REQUEST_CODE, new Callback() {
            @Override
            public boolean onActivityResult(int requestCode, Intent data) {
                return callbackManager.onActivityResult(getRequestCode(), requestCode, data);
            }
        });
    }

    public static int getRequestCode() {
        return SHARE_REQUEST_CODE;
    }

    /**
     * Lazily builds the single instance under a class lock, so the result route is registered only
     * once.
     */
    public static FacebookShareImpl getInstance() {
        synchronized (FacebookShareImpl.class) {
            if (INSTANCE == null) {
                INSTANCE = new FacebookShareImpl();
            }
            return INSTANCE;
        }
    }

    /**
     * Content that matches none of the three types, including null because instanceof is false for
     * it, is reported as SDK_SHARE_FAILED without showing a dialog.
     */
    public final void dispatchShare(final Activity activity, TRShareContent tShareContent, final TSdkCallback tSdkCallback) {
        if (tShareContent instanceof TRShareLinkContent) {
            shareLink(activity, ((TRShareLinkContent) tShareContent).getLinkUri(), tSdkCallback);
        } else if (tShareContent instanceof TRSharePhotoContent) {
            sharePhoto(activity, ((TRSharePhotoContent) tShareContent).getPhotoUri(), tSdkCallback);
        } else if (tShareContent instanceof TRShareVideoContent) {
            shareVideo(activity, ((TRShareVideoContent) tShareContent).getVideoUri(), tSdkCallback);
        } else {
            if (tSdkCallback != null) {
                tSdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_SHARE_FAILED, null, "Unknown share type."));
            }
        }
    }


    public final void sharePhoto(final Activity activity, Uri photoUri, final TSdkCallback resultCallback) {
        // When canShow is false for photo content, no dialog is created and the callback gets
        // SDK_SHARE_NEED_INSTALL_FACEBOOK_APP at once.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            LogUtils.d(logPrefix, "Share photo to Facebook");
            // The photo is given by URL through setImageUrl, and the content holds just that one
            // photo.
            SharePhoto photo = new SharePhoto.Builder()
                    .setImageUrl(photoUri)
                    .build();
            SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            final ShareDialog shareDialog = new ShareDialog(activity);
            // Registered before show, so the result routed back under SHARE_REQUEST_CODE finds
            // this dialog's callback.
            shareDialog.registerCallback(this.callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    if (resultCallback != null) {
                        // Success carries the Sharer.Result serialized with Gson as its data; the
                        // share event is tracked with 1 for success and 2 for cancel or error, but
                        // only when a callback was given.
                        resultCallback.onResult(new SDKResult(SDKStatusCode.SDK_SHARE_SUCCESS, new Gson().toJson(result), "Share to facebook success"));
                        TrackManager.getInstance().trackShareEvent(1, new HashMap<>());
                    }
                }

                @Override
                public void onCancel() {
                    if (resultCallback != null) {
                        resultCallback.onResult(new SDKResult(SDKStatusCode.SDK_SHARE_CANCEL, null, "Share user canceled."));
                        TrackManager.getInstance().trackShareEvent(2, new HashMap<>());
                    }
                }

                @Override
                public void onError(FacebookException error) {
                    if (resultCallback != null) {
                        // Errors use the literal status 3003 and put the exception's text into the
                        // message.
                        resultCallback.onResult(new SDKResult(3003, null, String.format("Share to facebook error: %s", error.toString())));
                        TrackManager.getInstance().trackShareEvent(2, new HashMap<>());
                    }
                }
            }, SHARE_REQUEST_CODE);
            // Building and registering run on the calling thread; only showing the dialog is
            // handed to InternalAPI.runOnUIThread, and the outcome arrives later through the
            // callback.
            InternalAPI.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    shareDialog.show(sharePhotoContent);
                }
            });
        } else {
            LogUtils.d(logPrefix + "You need to install Facebook app to share photo.");
            if (resultCallback != null) {
                resultCallback.onResult(new SDKResult(SDKStatusCode.SDK_SHARE_NEED_INSTALL_FACEBOOK_APP, null, "You need to install Facebook app to share photo."));
            }
        }
    }

    public final void shareLink(final Activity activity, Uri linkUri, final TSdkCallback resultCallback) {
        // Same flow as sharePhoto, with the link set as the content URL.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                    .setContentUrl(linkUri)
                    .build();
            // A new ShareDialog is made per call and registered on the same manager and request
            // code as earlier dialogs.
            final ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.registerCallback(this.callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    if (resultCallback != null) {
                        resultCallback.onResult(new SDKResult(SDKStatusCode.SDK_SHARE_SUCCESS, new Gson().toJson(result), "Share to facebook success"));
                        TrackManager.getInstance().trackShareEvent(1, new HashMap<>());
                    }
                }

                @Override
                public void onCancel() {
                    if (resultCallback != null) {
                        resultCallback.onResult(new SDKResult(SDKStatusCode.SDK_SHARE_CANCEL, null, "Share user canceled."));
                        TrackManager.getInstance().trackShareEvent(2, new HashMap<>());
                    }
                }

                @Override
                public void onError(FacebookException error) {
                    if (resultCallback != null) {
                        resultCallback.onResult(new SDKResult(3003, null, String.format("Share to facebook error: %s", error.toString())));
                    }
                }
            }, SHARE_REQUEST_CODE);
            InternalAPI.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    shareDialog.show(shareLinkContent);
                }
            });
        } else {
            // Without a usable link dialog, the share ends here with
            // SDK_SHARE_NEED_INSTALL_FACEBOOK_APP.
            if (resultCallback != null) {
                resultCallback.onResult(new SDKResult(SDKStatusCode.SDK_SHARE_NEED_INSTALL_FACEBOOK_APP, null, "You need to install Facebook app to share link."));
            }
        }
    }

    /**
     * Public entry point: records the activity and callback in fields, then dispatches by content
     * type; outcomes go to shareCallback, not to a return value.
     */
    public void share(Activity activity, TRShareContent tShareContent, TSdkCallback shareCallback) {
        this.activity = activity;
        this.callback = shareCallback;
        dispatchShare(activity, tShareContent, shareCallback);
    }

    /**
     * Shares a video given by a local URI through setLocalUrl, using the same check, register and
     * show flow as sharePhoto.
     */
    public final void shareVideo(final Activity activity, Uri videoUri, final TSdkCallback resultCallback) {
        if (ShareDialog.canShow(ShareVideoContent.class)) {
            final ShareVideo shareVideo = new ShareVideo.Builder()
                    .setLocalUrl(videoUri)
                    .build();
            final ShareVideoContent shareVideoContent = new ShareVideoContent.Builder()
                    .setVideo(shareVideo)
                    .build();
            LogUtils.d(logPrefix, "Share video to facebook");
            final ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.registerCallback(this.callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    if (resultCallback != null) {
                        resultCallback.onResult(new SDKResult(SDKStatusCode.SDK_SHARE_SUCCESS, new Gson().toJson(result), "Share to facebook success"));
                        TrackManager.getInstance().trackShareEvent(1, new HashMap<>());
                    }
                }

                @Override
                public void onCancel() {
                    if (resultCallback != null) {
                        resultCallback.onResult(new SDKResult(SDKStatusCode.SDK_SHARE_CANCEL, null, "Share user canceled."));
                        TrackManager.getInstance().trackShareEvent(2, new HashMap<>());
                    }
                }

                @Override
                public void onError(FacebookException error) {
                    if (resultCallback != null) {
                        resultCallback.onResult(new SDKResult(3003, null, String.format("Share to facebook error: %s", error.toString())));
                        TrackManager.getInstance().trackShareEvent(2, new HashMap<>());
                    }
                }
            }, SHARE_REQUEST_CODE);
            // The dialog and video content are final so the posted Runnable can capture them.
            InternalAPI.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    shareDialog.show(shareVideoContent);
                }
            });
        } else {
            // Without a usable video dialog, the caller gets SDK_SHARE_NEED_INSTALL_FACEBOOK_APP
            // and nothing is shown.
            LogUtils.d(logPrefix + "You need to install Facebook app to share video.");
            if (resultCallback != null) {
                resultCallback.onResult(new SDKResult(SDKStatusCode.SDK_SHARE_NEED_INSTALL_FACEBOOK_APP, null, "You need to install Facebook app to share video."));
            }
        }
    }
}
