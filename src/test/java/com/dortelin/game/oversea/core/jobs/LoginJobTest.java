/*
 * Covers login by the saved login type: type 2 makes a guest account, and type 1 logs the saved
 * account in again. A wrong saved password, or no saved account at all, gives 2002 instead.
 * results is cleared before each later login so that waitCode and find only see results of that
 * call.
 */
package com.dortelin.game.oversea.core.jobs;

import static com.dortelin.game.oversea.core.jobs.Sdk.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortelin.game.oversea.core.api.TSdkAPI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account2.AccountManager;
import app.config.TSdkCore;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @After
    public void endCalls() {
        Sdk.endCalls();
    }

    @Test
    public void oneKeyLoginThenAutoLoginWithTheSavedAccount() throws Exception {
        Game game = init();
        // The 2001 result that oneKeyLogin returns carries JSON data holding at least token and
        // uid.
        JSONObject guest = new JSONObject(oneKeyLogin(game).data);
        assertTrue(TSdkAPI.getInstance().isLogin());
        assertFalse(guest.getString("token").isEmpty());

        // the next start: saved login type 1 logs the saved account in without a screen
        results.clear();
        TSdkCore.getInstance().prefs.putInt("login_type", 1);
        TSdkAPI.getInstance().login(game);
        JSONObject again = new JSONObject(waitCode(2001).data);
        // A matching uid shows the type-1 login reused the guest account instead of making a new
        // one.
        assertEquals(guest.getString("uid"), again.getString("uid"));
    }

    @Test
    public void wrongPasswordGives2002() {
        Game game = init();
        oneKeyLogin(game);
        // late_account holds the account name saved by the guest login; the empty default applies
        // if nothing was saved.
        String account = TSdkCore.getInstance().prefs.getString("late_account", "");
        // Saving a wrong password against that account makes the following type-1 login fail.
        AccountManager.getInstance().saveAccount(account, "not-the-password");
        results.clear();
        TSdkCore.getInstance().prefs.putInt("login_type", 1);
        TSdkAPI.getInstance().login(game);
        waitCode(2002);
        assertNull(find(2001));
        // After the failed login the SDK must not report a session, even though the guest login
        // before it succeeded.
        assertFalse(TSdkAPI.getInstance().isLogin());

        // no saved last account at all: 2002 too, and the loading dialog goes
        results.clear();
        TSdkCore.getInstance().prefs.put("late_account", "");
        TSdkAPI.getInstance().login(game);
        waitCode(2002);
        // The loading dialog must also be gone on this early failure, or it would stay over the
        // game.
        assertFalse(TSdkCore.getInstance().loadingDialog.isShowing());
    }
}
