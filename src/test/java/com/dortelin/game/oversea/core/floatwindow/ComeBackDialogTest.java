/*
 * Drives the welcome-back dialog shown after login through Robolectric, using the static Screens
 * helpers to find views by resource name, click them and wait for dialogs. One test checks that
 * the dialog's second button switches account and logs the SDK out. The other closes the dialog
 * and logs in again with the saved one-key account. On that second dialog the same button offers
 * setting a password, and the test checks the password dialog's mismatch and success toasts.
 * Sdk.endCalls runs after every test.
 */
package com.dortelin.game.oversea.core.floatwindow;

import static com.dortelin.game.oversea.core.floatwindow.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.dortelin.game.oversea.core.api.TSdkAPI;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.ComeBackDialog;
import com.dortelin.game.oversea.core.jobs.Sdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog2.ChangePwdDialog;

@RunWith(RobolectricTestRunner.class)
public class ComeBackDialogTest {

    @After
    public void endCalls() {
        // JUnit runs this after each test, including one whose assertions failed.
        Sdk.endCalls();
    }

    @Test
    public void switchAccountButtonLogsOut() {
        Game game = loggedInGame();
        ComeBackDialog back = showing(ComeBackDialog.class);
        Button second = view(back, "tr_switch_account");
        // The label of this button depends on the account. For a fresh login it reads
        // switch-account, while the next test shows the same view reading set-password after a
        // saved one-key login.
        assertEquals(text("shyx_switch_account", game), second.getText().toString());
        click(second);
        assertFalse(TSdkAPI.getInstance().isLogin());
        assertTrue(has(2010));
    }

    @Test
    public void savedOneKeyLoginOffersSetPassword() {
        Game game = loggedInGame();
        // The first welcome-back dialog is closed through enter-game before the second login is
        // started.
        click(view(showing(ComeBackDialog.class), "tr_enter_game"));
        // the next start logs in with the saved one-key account without the login dialog
        TSdkAPI.getInstance().login(game);
        ComeBackDialog back = waitShowing(ComeBackDialog.class);
        Button second = view(back, "tr_switch_account");
        assertEquals(text("shyx_set_pwd", game), second.getText().toString());
        click(second);
        ChangePwdDialog change = waitShowing(ChangePwdDialog.class);

        // The two fields differ on purpose, so confirming must raise the mismatch toast. The same
        // dialog is then reused below.
        type(change, "tr_input_new_password_et", "newpass1");
        type(change, "tr_input_repeat_new_password_et", "newpass2");
        click(view(change, "tr_confirm_btn"));
        assertEquals(text("shyx_password_not_same", game), toast());

        // Only the repeat field is retyped. The new-password field still holds newpass1, so the
        // two now match.
        type(change, "tr_input_repeat_new_password_et", "newpass1");
        click(view(change, "tr_confirm_btn"));
        // The dialog closes after the change completes rather than on the click, so the test polls
        // before reading the success toast.
        waitFor("password changed", () -> !change.isShowing());
        assertEquals(text("shyx_change_success", game), toast());
    }
}
