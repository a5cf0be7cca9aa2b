/*
 * Exercises the login dialog. A bare login click is rejected with an input-error toast, and
 * one-key login ends at the welcome-back dialog. An email registration passes through a slide
 * captcha, and the new account then appears in the saved-account popup and can log in again. The
 * test also checks that the agreement text starts WebActivity with a url extra, and that unticking
 * the agreement blocks one-key login. The captcha is solved by reading SwipeCaptchaView's private
 * captchaPath and captchaX through reflection.
 */
package com.dortelin.game.oversea.core.floatwindow;

import static com.dortelin.game.oversea.core.floatwindow.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.dortelin.game.oversea.core.api.TSdkAPI;
import com.dortelin.game.oversea.core.captcha.SwipeCaptchaView;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.activity.WebActivity;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.ComeBackDialog;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.LoginDialog;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.RegisterDialog;
import com.dortelin.game.oversea.core.jobs.Sdk;

import org.junit.After;
import org.junit.Test;

import state.SdkState;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    @After
    public void endCalls() {
        Sdk.endCalls();
    }

    @Test
    public void oneKeyLoginFromLoginDialogEndsInWelcomeBack() {
        Game game = initGame();
        LoginDialog login = openLogin(game);

        // A login click with the fields as the dialog opened them must give the input-error toast.
        click(view(login, "tr_login"));
        assertEquals(text("shyx_input_error_tip", game), toast());

        click(view(login, "tr_login_one_key_ll"));
        waitShowing(ComeBackDialog.class);
        assertTrue(TSdkAPI.getInstance().isLogin());
        assertTrue(has(2001));
    }

    @Test
    public void registerWithSlideCaptchaThenLoginFromSavedAccountList() throws Exception {
        Game game = initGame();
        localImages(game);
        SdkState.imageVerify = 1; // the server's is_image_verif switch: register asks for the slide captcha
        LoginDialog login = openLogin(game);
        click(view(login, "tr_register"));
        RegisterDialog register = waitShowing(RegisterDialog.class);

        // An address that fails the email check is refused with the regex toast when sending the
        // code.
        type(register, "tr_input_account_et", "not-an-email");
        click(view(register, "btn_send_code"));
        assertEquals(text("shyx_regex_email", game), toast());

        // System.nanoTime makes the address unlikely to match an account registered earlier, so
        // this registers a new account.
        String email = "reg" + System.nanoTime() + "@example.com";
        type(register, "tr_input_account_et", email);
        click(view(register, "btn_send_code"));
        // Sending the code completes later. The test waits until SdkServer holds mail for this
        // address and then types that mail as the code.
        waitFor("mailed code", () -> !SdkServer.mail(email).isEmpty());
        type(register, "tr_input_password_et", "secret1");
        type(register, "tr_confirm_password_et", "secret1");
        type(register, "tr_input_code_et", SdkServer.mail(email));
        click(view(register, "tr_register_btn"));

        AlertDialog captcha = waitShowing(AlertDialog.class);
        SwipeCaptchaView puzzle = view(captcha, "swipeCaptchaView");
        // The test treats a non-null captchaPath as the sign that the puzzle picture is ready to
        // be matched.
        Field hole = SwipeCaptchaView.class.getDeclaredField("captchaPath");
        hole.setAccessible(true);
        waitFor("captcha picture", () -> get(hole, puzzle) != null);
        Field holeX = SwipeCaptchaView.class.getDeclaredField("captchaX");
        holeX.setAccessible(true);
        SeekBar seek = view(captcha, "captcha_seek");
        // SeekBar clamps progress to its max. Raising the max to the view's swipe range keeps the
        // captchaX value set below from being cut down to the default of 100.
        seek.setMax(puzzle.getMaxSwipeValue());
        // left at the start, the piece is far from its hole: no match, the captcha stays
        seek.setProgress(0);
        puzzle.matchCaptcha();
        idle();
        // The failed match must leave both the captcha and the register dialog up, so registration
        // can still go on.
        assertTrue(captcha.isShowing());
        assertTrue(register.isShowing());
        // Setting the progress exactly to captchaX places the piece on its hole, so this second
        // matchCaptcha passes and registration continues.
        seek.setProgress((Integer) holeX.get(puzzle));
        puzzle.matchCaptcha();

        waitFor("registered and logged in", () -> !register.isShowing());
        assertTrue(has(2011));
        assertTrue(TSdkAPI.getInstance().isLogin());

        // the registered account is offered in the login dialog's saved-account list
        LoginDialog again = openLogin(game);
        // Both fields are emptied so the coming login uses only what the chosen list row fills in.
        type(again, "tr_input_account_et", "");
        type(again, "tr_input_password_et", "");
        click(view(again, "tr_account_pull"));
        // The account pull-down opens a PopupWindow, which the application shadow reports as the
        // latest one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(
                com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils.getID("pop_list", game));
        // row stays -1 unless the new email is listed. If the account were listed twice, the last
        // match wins.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (email.equals(((com.dortelin.game.oversea.core.common.entity.User) list.getAdapter().getItem(i)).getAccount())) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        list.performItemClick(null, row, row);
        // Clearing results means has(2001) below can only pass on a code from this login, not from
        // the registration before it.
        results.clear();
        click(view(again, "tr_login"));
        waitShowing(ComeBackDialog.class);
        assertTrue(has(2001));
    }

    @Test
    public void privacyTextOpensWebActivity() {
        Game game = initGame();
        LoginDialog login = openLogin(game);
        click(view(login, "tr_agreement_tv"));
        // The agreement text starts WebActivity from the game activity and passes the page address
        // in the url extra.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(started.getStringExtra("url"));

        // The check icon starts ticked, since the first test can log in with one key. Clicking it
        // here unticks the agreement, so one-key login is refused with a toast and the SDK stays
        // logged out.
        click(view(login, "tr_check_iv"));
        click(view(login, "tr_login_one_key_ll"));
        assertEquals(text("shyx_agree_the_agreement", game), toast());
        assertFalse(TSdkAPI.getInstance().isLogin());
    }

    /**
     * Reads a reflected field and rethrows IllegalAccessException as an AssertionError. Callers
     * such as the waitFor lambda then need not handle the checked exception.
     */
    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
