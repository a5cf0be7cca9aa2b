/*
 * Shows the current login's account and password together with the game name, then closes the host
 * activity after a five-second countdown, or at once when the enter button is tapped. initViews
 * fills the labels from the account manager's login data and starts the timer. Each onTick lowers
 * the shared countdown field and rewrites the button text, and onFinish finishes the activity.
 * When the view is torn down, onDestroyView first saves a screenshot of this fragment's content
 * and then cancels and drops the timer.
 */
package app.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.account2.AccountManager;
import app.util.ScreenshotHelper;
import state.SdkState;

import com.dortelin.game.oversea.core.base.BaseFragment;
import com.dortelin.game.oversea.core.common.entity.LoginDate;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.utils.ScreenUtils;

public class OneKeyLoginFragment extends BaseFragment {

    /**
     * Runs for TIMECOUNTER milliseconds with one-second ticks. It is built along with the fragment
     * but started only in initViews.
     */
    public CountDownTimer countdownTimer = new CountDownTimer(TIMECOUNTER, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The number shown is this field, lowered once per tick, not a value computed from
            // millisUntilFinished.
            countdown--;
            enterGameButton.setText(ResourcesUtils.getString("shyx_entering_game", getActivity()) + "(" + countdown + ")");
        }

        @Override
        public void onFinish() {
            // Finishing the host activity gives the same result as tapping the enter button.
            getActivity().finish();
        }
    };
    public TextView accountView;//账号
    public TextView passwordView;//密码
    public TextView gameNameView;//游戏名字
    public Button enterGameButton;//进入游戏按钮
    /**
     * Starts at 5, the timer length in whole seconds (5000 / 1000), and also forms the button's
     * first label.
     */
    public int countdown = TIMECOUNTER / 1000;
    public static String accountKey = "key_account";
    public static String passwordKey = "key_password";
    /**
     * Timer length in milliseconds. Both the countdown start value and the button label come from
     * it.
     */
    private static final int TIMECOUNTER = 5000;

    /**
     * Only the enter button is registered, so any click finishes the activity without waiting for
     * the timer.
     */
    @Override
    public void onClick(View v) {
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(ResourcesUtils.getLayoutID("shyx_fragment_one_key_login", getActivity()), null);
        initViews();
        return contentView;
    }

    public final void initViews() {
        showGoBackImage2();
        gameNameView = (TextView) contentView.findViewById(ResourcesUtils.getID("tr_game_name", getActivity()));
        accountView = (TextView) contentView.findViewById(ResourcesUtils.getID("tr_account", getActivity()));
        passwordView = (TextView) contentView.findViewById(ResourcesUtils.getID("tr_passowrd", getActivity()));
        enterGameButton = (Button) contentView.findViewById(ResourcesUtils.getID("tr_enter_game", getActivity()));
        enterGameButton.setOnClickListener(this);
        // Set before the timer starts, so the button reads "(5)" from the moment it appears.
        enterGameButton.setText(ResourcesUtils.getString("shyx_entering_game", getActivity()) + "(" + countdown + ")");
        countdownTimer.start();
        // The password label shows the value from getPwd as it is, next to the account name.
        LoginDate loginDate = AccountManager.getInstance().getLoginData();
        String userName = loginDate.getAccount();
        String userPass = loginDate.getPwd();
        accountView.setText(ResourcesUtils.getString("shyx_account", getActivity()) + ":" + userName);
        passwordView.setText(ResourcesUtils.getString("shyx_password", getActivity()) + ":" + userPass);
        gameNameView.setText(SdkState.gameName);
    }

    @Override
    public void onDestroyView() {
        // The screenshot is taken while contentView still exists, before the timer is cancelled
        // and the base class tears the view down.
        saveScreenshot(getActivity());
        if (countdownTimer != null) {
            countdownTimer.cancel();
            // Setting the field to null lets the check above skip cancelling on a later call.
            countdownTimer = null;
        }
        super.onDestroyView();
    }

    public static OneKeyLoginFragment newInstance(Bundle bundle) {
        OneKeyLoginFragment oneKeyLoginFragment = new OneKeyLoginFragment();
        if (bundle != null) {
            oneKeyLoginFragment.setArguments(bundle);
        }

        return oneKeyLoginFragment;
    }

    /**
     * The file name is made unique with the current time in milliseconds. The bitmap comes from
     * captureView(contentView), not from the window's root view, whose drawing cache is switched
     * on and off around it.
     */
    public final void saveScreenshot(Activity activity) {
        //获取当前Activity的View
        View view = activity.getWindow().getDecorView();
        view.getRootView().setDrawingCacheEnabled(true);
        //创建bitmap
        view.getRootView().buildDrawingCache();
        Bitmap bitmap = captureView(contentView);
        String fileName = "screenshot" + System.currentTimeMillis();
        //保存截图
        ScreenshotHelper.getInstance().saveScreenshot(activity, fileName, bitmap);
        //视图销毁前   清除View的缓存
        view.getRootView().destroyDrawingCache();
        view.getRootView().setDrawingCacheEnabled(false);
        // The media scanner broadcast points at the external storage root as a file URI, not at
        // the saved screenshot file.
        String path = Environment.getExternalStorageDirectory().getPath();
        //调用广播通知媒体数据库更新
        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
    }

    /**
     * Creates a screen-sized ARGB_8888 bitmap and draws the view onto it from the top-left corner.
     * A view smaller than the screen leaves the rest of the bitmap transparent.
     */
    public Bitmap captureView(View v) {
        Bitmap bitmap = Bitmap.createBitmap(
                ScreenUtils.getScreenWidth(getContext()),
                ScreenUtils.getScreenHeight(getContext()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }
}
