/*
 * Holds the host activity, the context and the launch screen's views, and offers helpers that
 * show, hide or update them. The views are the background, login button, age icon, video, update
 * text and progress bar. Most visibility helpers null-check their view, so a view left unset is
 * skipped. Dialog work is posted to the activity's UI thread, while visibility changes run on the
 * calling thread. The completion listener in showVideoView restores the background and posts
 * MSG_STEP_OVER to the SDK.
 */
package com.raldenor.txsdk.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.frags.FragmentManager;
import com.raldenor.txsdk.utils.MyLogger;

public class BaseController {


    public RelativeLayout relativeLayout;

    public String versionName;
    public int versionCode;
    public boolean isDebug = false;

    public Context context;
    public Activity main;

    public ImageView bgImage;
    public TextView txUpdate; // 更新进度显示栏
    public Button loginBtn;
    public ImageView ageIcon;
    public ProgressDialog waitDialog;
    public VideoView video;
    public ProgressBar updateProgress;  // 更新进度进度条显示

    //是否显示背景图
    public Boolean isShowBgImage = true;

    /**
     * Passing null to both setters hides the update text and the progress bar.
     */
    public void onVersionVsInited(){
        setTxUpdateText(null);
        setMyUpdateProgress(null);
    }

    /**
     * Hides the whole launch screen. The video is paused before it is hidden, and the progress and
     * the wait dialog are cleared too, along with any fragment shown through FragmentManager.
     */
    public void hideBgImage(){
        if (this.bgImage != null) {
            this.bgImage.setVisibility(View.INVISIBLE);
        }
        if (this.loginBtn != null) {
            this.loginBtn.setVisibility(View.INVISIBLE);
        }
        if (this.ageIcon != null) {
            this.ageIcon.setVisibility(View.INVISIBLE);
        }
        if(this.video != null){
            if (this.video.isPlaying()) {
                this.video.pause();
            }
            this.video.setVisibility(View.INVISIBLE);
        }
        hideProgress();
        hideWaitDialog();
    }

    public void showBgImage(){
        if (this.bgImage != null) {
            this.bgImage.setVisibility(View.VISIBLE);
        }
    }

    public void showLoginBtn(){
        if (this.loginBtn != null) {
            this.loginBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This sets the icon VISIBLE, undoing hideBgImage for the icon.
     */
    public void showAgeIcon(){
        if (this.ageIcon != null) {
            this.ageIcon.setVisibility(View.VISIBLE);
        }
    }

    public void showVideo(){
        if (this.video != null) {
            this.video.resume();
            this.video.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty, non-null string leaves the update text visible but blank, whereas null would hide
     * it; only the bar is made invisible.
     */
    public void hideProgress() {
        MyLogger.i("----- hide progress --- ");
        setTxUpdateText("");
        if (this.updateProgress != null) {
            this.updateProgress.setVisibility(View.INVISIBLE);
        }
    }


    public void showVideoView(int vinfo) {
        String preName = this.context.getPackageName();
        video.setVisibility(View.VISIBLE);
        loginBtn.setVisibility(View.INVISIBLE);
        Uri uri = Uri.parse("android.resource://" + preName + "/" + vinfo);
        String ss = uri.toString();
        MyLogger.i("播放mp4:" + ss);
        video.setVideoPath(ss);
        video.setZOrderOnTop(true);
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The view's background stays in place until the first video frame renders, and
                // only then is it made transparent.
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                        if (i == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            video.setBackgroundColor(Color.TRANSPARENT);
                        }
                        return true;
                    }
                });
                mp.start();
                mp.setLooping(true);
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            }
        });
        // On completion the background image is shown again and the step is reported as done.
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                bgImage.setVisibility(View.VISIBLE);
                handlerOver();
            }
        });
        video.start();
    }

    /**
     * The fragment is cleared at once on the caller's thread, and only the dialog dismissal is
     * posted to the UI thread, so main must be set.
     */
    public void hideWaitDialog() {
        FragmentManager.getIns().clearFragment();
        this.main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
            }
        });
    }

    /**
     * strId is a string resource id. If a wait dialog is already showing, the call returns without
     * replacing it or changing its message.
     */
    public void showWaitDialog(final int strId) {
        this.main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waitDialog != null && waitDialog.isShowing()) {
                    return;
                }
                waitDialog = new ProgressDialog(main);
                String txt = main.getString(strId);
                waitDialog.setMessage(txt);
                waitDialog.show();
            }
        });
    }

    public void setTxUpdateText(String desc) {
        if (this.txUpdate != null) {
            if (desc != null) {
                this.txUpdate.setVisibility(View.VISIBLE);
                this.txUpdate.setText(desc);
            } else {
                this.txUpdate.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * value is a decimal string, so "50" sets progress to 50. Text that fails to parse leaves the
     * bar visible with its previous progress, and null hides the bar.
     */
    public void setMyUpdateProgress(String value) {
        if (this.updateProgress != null) {
            if (value != null) {
                this.updateProgress.setVisibility(View.VISIBLE);
                try {
                    int v = Integer.parseInt(value);
                    this.updateProgress.setProgress(v);
                }catch(Exception e){

                }
            } else {
                this.updateProgress.setVisibility(View.INVISIBLE);
            }
        }
    }




    private void handlerOver() {
        RaldenorSDK.ins().sendEmptyMessage2SDK(RaldenorSDK.MSG_STEP_OVER);
    }

}
