/*
 * Robolectric tests of account calls made through TSdkAPI, using Sdk's init, oneKeyLogin, waitCode
 * and find. Logout reports 2010 and stops polling and the service state. A switch after logout
 * reports 2005 and never 2004. A switch while logged in reports 2004 and shows LoginDialog.
 * deleteAccount with the login's uid and token reports 5014, and verifyUserStatus reports 5015.
 */
package com.dortelin.game.oversea.core.jobs;

import static com.dortelin.game.oversea.core.jobs.Sdk.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import com.dortelin.game.oversea.core.api.TSdkAPI;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.LoginDialog;
import com.dortelin.game.oversea.core.utils.TaskPollingUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    @After
    public void endCalls() {
        Sdk.endCalls();
    }

    @Test
    public void logoutGives2010ThenSwitchIsRefusedWith2005() {
        Game game = init();
        oneKeyLogin(game);
        TSdkAPI.getInstance().userLogout();
        waitCode(2010);
        assertFalse(TSdkAPI.getInstance().isLogin());
        // message polling and the online-time count end with the session
        assertTrue(TaskPollingUtils.isInterrupted());
        // After logout, ServiceController reports state -1.
        assertEquals(-1, ServiceController.getState());
        TSdkAPI.getInstance().userSwitch(game);
        waitCode(2005);
        // find returns null because no 2004 result was recorded, so the refused switch never began
        // a switch.
        assertNull(find(2004));
    }

    @Test
    public void switchAccountGives2004AndOpensTheLoginScreen() {
        Game game = init();
        oneKeyLogin(game);
        TSdkAPI.getInstance().userSwitch(game);
        waitCode(2004);
        // The login dialog is shown by posted work, so the looper runs before the latest dialog is
        // checked.
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void deleteAccountGives5014() throws Exception {
        Game game = init();
        // The login result's data is JSON carrying uid and token, and both are passed to
        // deleteAccount.
        JSONObject user = new JSONObject(oneKeyLogin(game).data);
        TSdkAPI.getInstance().deleteAccount(user.getString("uid"), user.getString("token"));
        waitCode(5014);
    }

    @Test
    public void verifyUserStatusSaysNewUser5015() {
        Game game = init();
        oneKeyLogin(game);
        // The callback is results::add, so the answer joins the list that the Sdk helpers collect
        // into.
        TSdkAPI.getInstance().verifyUserStatus(results::add);
        waitCode(5015);
    }
}
