/*
 * Robolectric tests that work the SDK's account centre as a user would: log in, tap the float
 * ball's account button, then click views found by resource name and wait for each page to appear.
 * Tests reach the centre through openCentre or centreFromBall, which keeps the ActivityController
 * in lastCentre so a test can drive the activity's later lifecycle itself. Codes that the SDK
 * mails to an address are read back with SdkServer.mail, and a test waits for that value to change
 * before typing it in.
 */
package com.dortelin.game.oversea.core.floatwindow;

import static com.dortelin.game.oversea.core.floatwindow.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dortelin.game.oversea.core.api.TSdkAPI;
import com.dortelin.game.oversea.core.floatwindow.dialog.DeleteTipDialog;
import com.dortelin.game.oversea.core.floatwindow.dialog.UnbindDialog;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.activity.TRFloatWindowActivity;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.ComeBackDialog;
import com.dortelin.game.oversea.core.jobs.Sdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import app.account2.AccountManager;
import app.dialog.SmileDialog;
import app.config.TSdkCore;
import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest {

    /**
     * JUnit runs this after every test, whether the test passed or failed.
     */
    @After
    public void endCalls() {
        Sdk.endCalls();
    }

    /** Logged in, then the float ball's account button: the account centre on its welcome page. */
    private static TRFloatWindowActivity openCentre() {
        loggedInGame();
        return centreFromBall();
    }

    /**
     * Static, so it holds whatever centre was built last; a test reads it only after its own
     * openCentre.
     */
    private static ActivityController<TRFloatWindowActivity> lastCentre;

    private static TRFloatWindowActivity centreFromBall() {
        // The welcome-back dialog has to be closed through its enter-game button before the float
        // ball can be tapped.
        click(view(showing(ComeBackDialog.class), "tr_enter_game"));
        assertNotNull("float ball", TSdkCore.getInstance().floatWindow);
        click(TSdkCore.getInstance().floatWindow.floatBall.accountLayout);
        // Under Robolectric the ball's click only records the intent; the test checks that the
        // intent targets TRFloatWindowActivity, then builds that activity from the same intent so
        // it starts exactly as the SDK asked.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TRFloatWindowActivity.class.getName(), started.getComponent().getClassName());
        lastCentre = Robolectric.buildActivity(TRFloatWindowActivity.class, started).setup();
        // Lets posted main-thread work finish so the welcome page is in place before the caller
        // looks up its views.
        idle();
        return lastCentre.get();
    }

    /**
     * The view type comes from the assignment at the call site, so a wrong type fails there with
     * ClassCastException, while a missing id fails here with the id as the message.
     */
    private static <T extends android.view.View> T at(TRFloatWindowActivity centre, String id) {
        T v = view(centre, id);
        assertNotNull(id, v);
        return v;
    }

    /**
     * Reads the ball's attached flag directly rather than looking for a view on screen.
     */
    private static boolean ballUp() {
        return TSdkCore.getInstance().floatWindow.floatBall.attached;
    }

    /** The ball comes with login, goes while the account centre is open, comes back when it closes, goes with logout/switch. */
    @Test
    public void floatBallFollowsLoginAndTheAccountCentre() {
        Game game = initGame();
        assertFalse("no ball before login", ballUp());
        click(view(openLogin(game), "tr_login_one_key_ll"));
        waitShowing(ComeBackDialog.class);
        assertTrue("ball after login", ballUp());
        TRFloatWindowActivity centre = centreFromBall();
        assertFalse("no ball over the centre", ballUp());
        // The back key closes the centre, and the ball has to reappear over the game.
        centre.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue("ball back when the centre closes", ballUp());
        // Simulates the host going to the background and returning.
        TSdkAPI.getInstance().onStop();
        TSdkAPI.getInstance().onResume();
        assertTrue("ball kept over pause and resume", ballUp());
        click(view(openLogin(game), "tr_login_one_key_ll"));
        waitShowing(ComeBackDialog.class);
        assertTrue("ball after a new login", ballUp());
        // Enters the game first so that logout starts from the game rather than from the
        // welcome-back dialog.
        click(view(showing(ComeBackDialog.class), "tr_enter_game"));
        TSdkAPI.getInstance().userLogout();
        assertFalse("no ball after logout", ballUp());
        click(view(openLogin(game), "tr_login_one_key_ll"));
        waitShowing(ComeBackDialog.class);
        assertTrue("ball after logging in again", ballUp());
        // Switches account from inside the centre; the host resuming afterwards must not bring the
        // ball back.
        click(at(centreFromBall(), "tr_wl_switch_account_ll"));
        TSdkAPI.getInstance().onResume();
        assertFalse("no ball after switching account", ballUp());
        click(view(openLogin(game), "tr_login_one_key_ll"));
        waitShowing(ComeBackDialog.class);
        assertTrue("ball after the next login", ballUp());
    }

    @Test
    public void userInfoWithPickListAndDatePickerIsSaved() {
        TRFloatWindowActivity centre = openCentre();
        String account = AccountManager.getInstance().getLoginData().getAccount();
        // The welcome line begins with the localized greeting, followed by the account.
        assertTrue(((TextView) at(centre, "tr_wl_account_name_text")).getText().toString().startsWith(text("shyx_hello", centre)));

        click(at(centre, "tr_wl_user_info_ll"));
        waitFor("user info page", () -> view(centre, "tr_info_account") != null);
        assertEquals(account, ((TextView) at(centre, "tr_info_account")).getText().toString());
        ((TextView) at(centre, "tr_info_name")).setText("Newname");

        click(at(centre, "tr_info_birthday"));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) view(picker, "tr_dpv_year")).setValue(Calendar.getInstance().get(Calendar.YEAR) - 20);
        click(view(picker, "tr_confirm_tv"));
        String birthday = ((TextView) at(centre, "tr_info_birthday")).getText().toString();
        assertTrue(birthday, birthday.startsWith(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 20)));

        click(at(centre, "tr_info_location"));
        waitFor("location list", () -> view(centre, "tr_info_list") != null);
        ListView list = at(centre, "tr_info_list");
        // Robolectric creates no item views until populateItems runs; without it, getChildAt(0)
        // returns null.
        shadowOf(list).populateItems();
        // Picks the first location in the list, whatever it is, since the later checks compare
        // only the stored text.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor("back on user info", () -> view(centre, "tr_info_update") != null);

        click(at(centre, "tr_info_update"));
        waitFor("welcome page again", () -> view(centre, "tr_wl_user_info_ll") != null);
        // The name is checked in the local login data as well as on the page.
        assertEquals("Newname", AccountManager.getInstance().getLoginData().getName());
        // the server keeps what was sent
        click(at(centre, "tr_wl_user_info_ll"));
        waitFor("user info page", () -> view(centre, "tr_info_birthday") != null);
        assertEquals(birthday, ((TextView) at(centre, "tr_info_birthday")).getText().toString());
        assertEquals("Newname", ((TextView) at(centre, "tr_info_name")).getText().toString());

        // a later update that changes only the name keeps the stored location
        String location = ((TextView) at(centre, "tr_info_location")).getText().toString();
        ((TextView) at(centre, "tr_info_name")).setText("Othername");
        click(at(centre, "tr_info_update"));
        waitFor("welcome page again", () -> view(centre, "tr_wl_user_info_ll") != null);
        click(at(centre, "tr_wl_user_info_ll"));
        waitFor("user info page", () -> view(centre, "tr_info_location") != null);
        assertEquals("Othername", ((TextView) at(centre, "tr_info_name")).getText().toString());
        assertEquals(location, ((TextView) at(centre, "tr_info_location")).getText().toString());

        // the centre closed within a second of an update takes its message dialog with it, and the dismiss that
        // was delayed a second then has nothing left to remove
        click(at(centre, "tr_info_update"));
        waitFor("welcome page again", () -> view(centre, "tr_wl_user_info_ll") != null);
        centre.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key only starts finishing; pause, stop and destroy must be driven through the
        // controller before the destroy path actually runs.
        lastCentre.pause().stop().destroy();
        assertNull("message dialog gone with the centre", showing(SmileDialog.class));
        // Advances the main looper one second so the delayed dismiss runs now; the test passes if
        // nothing is thrown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void changePasswordPage() {
        TRFloatWindowActivity centre = openCentre();
        String old = AccountManager.getInstance().getLoginData().getPwd();
        click(at(centre, "tr_wl_change_password_ll"));
        // The change-password page replaces the welcome page inside the same activity.
        idle();
        ((TextView) at(centre, "tr_input_old_password_et")).setText(old);
        ((TextView) at(centre, "tr_input_new_password_et")).setText("changed1");
        ((TextView) at(centre, "tr_input_repeat_new_password_et")).setText("changed2");
        // "changed1" and "changed2" differ, so confirming only shows the mismatch toast.
        click(at(centre, "tr_confirm_btn"));
        assertEquals(text("shyx_password_not_same", centre), toast());

        ((TextView) at(centre, "tr_input_repeat_new_password_et")).setText("changed1");
        // With both entries set to "changed1", the change goes through and the welcome page
        // returns.
        click(at(centre, "tr_confirm_btn"));
        waitFor("welcome page again", () -> view(centre, "tr_wl_user_info_ll") != null);
        assertEquals(text("shyx_change_success", centre), toast());
    }

    @Test
    public void bindThenUnbindSafetyEmail() {
        TRFloatWindowActivity centre = openCentre();
        click(at(centre, "tr_wl_bind_account_ll"));
        waitFor("bind type page", () -> view(centre, "tr_bind_type_email_btn") != null);
        click(at(centre, "tr_bind_type_email_btn"));
        idle();
        ((TextView) at(centre, "tr_bind_input_et")).setText("nomail");
        // "nomail" has no @, so sending a code is refused with the email-format hint.
        click(at(centre, "tr_send_code"));
        assertEquals(text("shyx_input_right_email", centre), toast());
        // no code typed: a hint, and the page is not left loading
        ((TextView) at(centre, "tr_bind_input_et")).setText("some@example.com");
        click(at(centre, "tr_send_bind_btn"));
        assertEquals(text("shyx_text_input_code", centre), toast());
        assertEquals(View.GONE, at(centre, "tr_fl_progress").getVisibility());
        // Two back taps: one leaves email entry and the next leaves the bind-type page.
        click(at(centre, "base_left_iv"));
        click(at(centre, "base_left_iv"));
        waitFor("welcome page", () -> view(centre, "tr_wl_bind_account_ll") != null);

        String email = bindSafetyEmail(centre);
        // The bound-email page shows the address without the spaces it was typed with.
        assertEquals(email, ((TextView) at(centre, "tr_date")).getText().toString());

        click(at(centre, "tr_unbind_btn"));
        UnbindDialog confirm = waitShowing(UnbindDialog.class);
        click(view(confirm, "tr_unbind"));
        waitFor("unbind page", () -> view(centre, "tr_send_bind_btn") != null);
        // The code mailed during binding is saved first, so the wait below detects the newly sent
        // one.
        String before = SdkServer.mail(email);
        click(at(centre, "tr_send_code"));
        waitFor("second mailed code", () -> !SdkServer.mail(email).equals(before));
        ((TextView) at(centre, "tr_code_et")).setText(SdkServer.mail(email));
        click(at(centre, "tr_send_bind_btn"));
        waitFor("welcome page again", () -> view(centre, "tr_wl_user_info_ll") != null);
    }

    @Test
    public void forgottenPasswordIsResetThroughTheSafetyEmail() {
        TRFloatWindowActivity centre = openCentre();
        String account = AccountManager.getInstance().getLoginData().getAccount();
        String email = bindSafetyEmail(centre);
        // Closes the centre so the login dialog opens over the game itself.
        centre.finish();

        Game game = (Game) TSdkCore.getInstance().activity;
        app.dialog.ForgetPwdDialog forget;
        click(view(openLogin(game), "tr_forget_password"));
        forget = waitShowing(app.dialog.ForgetPwdDialog.class);
        type(forget, "tr_input_account_et", account);
        // An address without @ is refused before any code is mailed.
        type(forget, "tr_input_email_et", "no-mail");
        click(view(forget, "tr_send_code"));
        assertEquals(text("shyx_input_right_email", game), toast());

        // The address already received a code while it was being bound, so only a changed value
        // counts as the new code.
        String before = SdkServer.mail(email);
        type(forget, "tr_input_email_et", email);
        click(view(forget, "tr_send_code"));
        waitFor("mailed code", () -> !SdkServer.mail(email).equals(before));
        type(forget, "tr_input_code_et", SdkServer.mail(email));
        click(view(forget, "tr_confirm_btn"));
        app.dialog.ChangePwdDialog reset = waitShowing(app.dialog.ChangePwdDialog.class);
        type(reset, "tr_input_new_password_et", "fresh123");
        type(reset, "tr_input_repeat_new_password_et", "fresh123");
        click(view(reset, "tr_confirm_btn"));
        // Waits for the reset dialog to close rather than idling a fixed time.
        waitFor("reset", () -> !reset.isShowing());
        assertEquals(text("shyx_change_success", game), toast());

        // After the reset the login dialog is showing, and the new password must log in.
        Dialog login = showing(com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.LoginDialog.class);
        type(login, "tr_input_account_et", account);
        type(login, "tr_input_password_et", "fresh123");
        click(view(login, "tr_login"));
        waitShowing(ComeBackDialog.class);
        assertTrue(TSdkAPI.getInstance().isLogin());
    }

    /** Binds a new safety email from the welcome page; back on the welcome page after. */
    private static String bindSafetyEmail(TRFloatWindowActivity centre) {
        click(at(centre, "tr_wl_bind_account_ll"));
        waitFor("bind type page", () -> view(centre, "tr_bind_type_email_btn") != null);
        click(at(centre, "tr_bind_type_email_btn"));
        idle();
        // nanoTime makes the address new on every call, so a code mailed in an earlier test cannot
        // match it.
        String email = "safe" + System.nanoTime() + "@example.com";
        // typed with a space on each side, as a keyboard's suggestion may leave it
        ((TextView) at(centre, "tr_bind_input_et")).setText(" " + email + " ");
        click(at(centre, "tr_send_code"));
        // For a new address, any mailed value at all is this call's code.
        waitFor("mailed code", () -> !SdkServer.mail(email).isEmpty());
        ((TextView) at(centre, "tr_code_et")).setText(SdkServer.mail(email));
        click(at(centre, "tr_send_bind_btn"));
        // The unbind button only exists on the bound-email page.
        waitFor("bound-email page", () -> view(centre, "tr_unbind_btn") != null);
        return email;
    }

    @Test
    public void deleteAccountAfterCountdown() {
        TRFloatWindowActivity centre = openCentre();
        click(at(centre, "delete"));
        DeleteTipDialog tip = waitShowing(DeleteTipDialog.class);
        Button delete = view(tip, "tr_delete");
        // The delete button starts disabled while the countdown runs.
        assertFalse(delete.isEnabled());
        // Four seconds of main-looper time are enough for the countdown to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(delete.isEnabled());
        click(delete);
        waitFor("logged out", () -> !TSdkAPI.getInstance().isLogin());
        // Deleting also logs out and closes the centre.
        assertTrue(centre.isFinishing());
    }

    @Test
    public void switchAccountClosesCentreAndLogsOut() {
        TRFloatWindowActivity centre = openCentre();
        // The checks follow the click with no wait, so the logout and finish must happen within
        // the click itself.
        click(at(centre, "tr_wl_switch_account_ll"));
        assertFalse(TSdkAPI.getInstance().isLogin());
        assertTrue(centre.isFinishing());
    }
}
