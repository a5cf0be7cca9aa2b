/*
 * Hosts the game screen and forwards lifecycle, permission, activity-result and back-key events
 * into the RaldenorSDK singleton. attachBaseContext wraps the context with a language wrapper and
 * pins its configuration. onCreate then collects the layout views, hands them to the SDK, installs
 * a TuringProxy as the third-party proxy and keeps the window immersive. The SDK step object is
 * advanced on each start and after each activity result. Its step list decides whether permission
 * results also reach the SDK permission handler.
 */
package com.raldenor.smfr.turing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.caldelio.shxb.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.ThirdSDKController;
import com.raldenor.txsdk.controller.WebGameController;
import com.raldenor.txsdk.lang.LanContextWrapper;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.SoftHideKeyBoardUtil;

public class MainActivity extends Activity {
    @Override
    protected void attachBaseContext(Context baseContext) {
        MyLogger.i(" ----- --  attach base context ------");
        // The wrapped configuration is captured so that any override configuration applied later
        // is overwritten with it, keeping the wrapper's settings instead of losing them.
        Context c = LanContextWrapper.wrap(baseContext);
        final Configuration config = c.getResources().getConfiguration();
        super.attachBaseContext(new ContextThemeWrapper(c, null) {
            @Override
            public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                if (overrideConfiguration != null) {
                    overrideConfiguration.setTo(config);
                }
                super.applyOverrideConfiguration(overrideConfiguration);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must come before setContentView on the next line, because requesting a window feature
        // after content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        RaldenorSDK.ins().preInitActivity(this);

        TextView _txUpdate= findViewById(R.id.txUpdate);
        ImageView _imgLoad= findViewById(R.id.imageView);
        ProgressBar _updateProgress = findViewById(R.id.updateProgress);
        _updateProgress.setVisibility( View.INVISIBLE);
        Button _loginBtn_pri= findViewById(R.id.loginBtn);
        VideoView videoview = (VideoView)findViewById(R.id.videoView);

        RelativeLayout _mainLayout= findViewById(R.id.mylayout);
        ImageView _img_age= findViewById(R.id.img_main_age);

        // initActivity receives these views by position, so reordering the array changes which
        // view sits at each index.
        View []viewArr = {_txUpdate,_imgLoad,_updateProgress,_loginBtn_pri,videoview,_mainLayout,_img_age};
        _img_age.setVisibility(View.INVISIBLE);
        FrameLayout _f_main1 = findViewById(R.id.frag_container);
        RaldenorSDK.ins().initActivity(this,viewArr,_f_main1);
        ThirdSDKController third = RaldenorSDK.ins().third;
        // The proxy has to be set first, because the next line calls onMainActivityCreate through
        // the proxy field just assigned.
        third.setProxy(new TuringProxy());
        third.proxy.onMainActivityCreate(savedInstanceState);
        this.hideBottomUIMenu();
        SoftHideKeyBoardUtil.assistActivity(this);


    }

    @Override
    protected void onStart(){
        super.onStart();
        RaldenorSDK.ins().step.doStep();
        MyLogger.i("--------onMainactivityStart-------");
    }

    @Override
    protected void onRestart(){
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RaldenorSDK.ins().third.proxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When "2" is absent from steps, indexOf returns -1 and the results go only to the
        // third-party proxy. When "2" is present, the SDK permission handler also gets them.
        Boolean ignoreCheckPermission = RaldenorSDK.ins().step.steps.indexOf("2") == -1;
        MyLogger.i("是否跳过检查权限" +  ignoreCheckPermission.toString());
        if(ignoreCheckPermission){
            return;
        }
        RaldenorSDK.ins().permission.onRequestPermissionsResult3(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RaldenorSDK.ins().step.doStep();
        ThirdSDKController third = RaldenorSDK.ins().third;
        // The step still advances on every result, but the result reaches the proxy only once the
        // third-party state is at least 1.
        if(third.getState()<1){
            return;
        }
        third.proxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        WebGameController con = RaldenorSDK.ins().gameController;
        String webUrl = con.getWebUrl();
        // With an empty web URL, back asks the SDK to exit. Otherwise the game controller handles
        // the back key.
        if (webUrl.isEmpty()){
            RaldenorSDK.ins().reqExit();
        }else{
            con.onBackPressed();
        }
    }

    /**
     * Hides the system bars now and hides them again one second after they reappear, which is when
     * visibility becomes 0.
     */
    protected void hideBottomUIMenu() {
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                MyLogger.i("docor view show : " + String.valueOf(visibility));
                if(visibility == 0) {
                    // The Handler binds to the looper of the calling thread. Visibility callbacks
                    // arrive on the UI thread, so the delayed re-hide also runs there.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            setHideVirtualKey();
                        }
                    },1000);

                }
            }
        });
        setHideVirtualKey();
    }
    private void setHideVirtualKey() {
        // Sticky immersive mode combined with the layout flags lets content draw under the bars
        // and keeps the layout from shifting when they briefly show.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }
}
