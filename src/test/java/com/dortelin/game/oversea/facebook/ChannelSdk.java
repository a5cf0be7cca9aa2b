/*
 * Sets up the channel tests. init starts StandIns, grants INTERNET, builds a Game whose activity
 * results go on to TSdkAPI, and waits for 1001. openLogin and loggedIn then drive the login dialog
 * from there. Waiting reuses Sdk.waitFor and adds a final idle, so work posted by the last reply
 * has also run before a test reads views or dialogs.
 */
package com.dortelin.game.oversea.facebook;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.dortelin.game.oversea.core.api.SDKResult;
import com.dortelin.game.oversea.core.api.TSdkAPI;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.LoginDialog;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.account2.FloatWindowManager;
import standin.StandIns;

/**
 * Shared steps of the channel job tests (facebook, google, appflyer, core.advert): the game's activity, which hands
 * activity results to TSdkAPI as the shell does; init and login against the SDK server's stand-in; waiting.
 */
public final class ChannelSdk {

    /** Plays the game's activity that calls TSdkAPI. */
    public static class Game extends FragmentActivity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Forwarding after super, which passes the result to the activity's fragments, is how
            // sign-in and share answers given by receiveResult reach the SDK.
            TSdkAPI.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Every result the SDK gave the game's callback. */
    public static final List<SDKResult> results = new CopyOnWriteArrayList<>();

    private ChannelSdk() {
    }

    /** TSdkAPI.init as the game calls it, waiting for 1001 (the channel CORE components are started by then). */
    public static Game init() {
        StandIns.start();
        // A device grants this normal permission of the manifest at install; the libraries check it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        FloatWindowManager.instance = null; // a singleton of the last test's activity
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        // results is cleared before init so that waitCode(1001) matches this init only.
        results.clear();
        TSdkAPI.getInstance().init(game, results::add);
        waitCode(1001);
        return game;
    }

    /** The login dialog that the game's login call opens after a logout. */
    public static LoginDialog openLogin(Game game) {
        // Logging out first makes the login call open the dialog instead of carrying on with a
        // session from an earlier login.
        TSdkAPI.getInstance().userLogout();
        TSdkAPI.getInstance().login(game);
        // Both checks are needed, because the latest dialog may be a LoginDialog from an earlier
        // call that has already been dismissed.
        waitFor("login dialog", () -> ShadowDialog.getLatestDialog() instanceof LoginDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (LoginDialog) ShadowDialog.getLatestDialog();
    }

    /** Init, then a new guest account through the login dialog's one-key button. */
    public static Game loggedIn() {
        Game game = init();
        Dialog login = openLogin(game);
        // Clicking the one-key entry makes a new guest account, and its 2001 is waited for so the
        // caller starts logged in.
        login.findViewById(ResourcesUtils.getID("tr_login_one_key_ll", game)).performClick();
        waitCode(2001);
        return game;
    }

    public static SDKResult waitCode(int code) {
        waitFor("result " + code, () -> find(code) != null);
        return find(code);
    }

    public static SDKResult find(int code) {
        for (SDKResult r : results) {
            if (r.code == code) {
                return r;
            }
        }
        return null;
    }

    /** How many log lines so far hold the text. */
    public static long logged(String text) {
        // Log entries can have a null message, so those are skipped before contains is called.
        return ShadowLog.getLogs().stream().filter(l -> l.msg != null && l.msg.contains(text)).count();
    }

    /** Runs the main looper until the condition holds (the stand-in's replies arrive on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        com.dortelin.game.oversea.core.jobs.Sdk.waitFor(what, condition);
        idle();
    }

    public static void idle() {
        com.dortelin.game.oversea.core.jobs.Sdk.idle();
    }
}
