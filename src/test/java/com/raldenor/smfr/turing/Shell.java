/*
 * Start-up helpers shared by the shell tests. launch makes the JVM look like a new process: it
 * nulls or clears the singletons a previous test left behind, stores the guest login type, then
 * takes MainActivity through its lifecycle. launchAgreed adds the agreement click on top of
 * launch, and launchToGame adds a wait for the game URL. Waits and idling go to Sdk, and step
 * states come from the SDK's step map, where state 2 counts as done.
 */
package com.raldenor.smfr.turing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.IStepHandler;
import com.raldenor.txsdk.frags.FragmentManager;
import com.raldenor.txsdk.res.DatabaseManager;
import com.raldenor.txsdk.res.MyResourceHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.account2.FloatWindowManager;
import app.config.TSdkCore;
import standin.StandIns;

/** Shared steps of the shell tests: start the app as the launcher does, wait for the steps. */
final class Shell {
    private Shell() {
    }

    /**
     * The launcher's start: the Application has run (Robolectric creates it from the manifest),
     * then MainActivity. The SDK's saved login is the one-key (guest) login, so step 7 logs in
     * without the login dialog.
     */
    static ActivityController<MainActivity> launch() {
        StandIns.start();
        // The process lives on between tests; as in a new process, the resource step and its
        // database start afresh, the SDK's float ball is made anew, and the fragment host forgets
        // the previous activity's screen.
        reset(MyResourceHelper.class, "s_instance");
        // The map is static, so it survives the helper reset above and has to be emptied as well.
        MyResourceHelper.curResMap.clear();
        reset(DatabaseManager.class, "_ins");
        FloatWindowManager.instance = null;
        // and no login of the previous activity is still in flight (it would answer "wait")
        reset(com.dortelin.game.oversea.core.manager.LoginManager.class, "instance");
        // granted at install on a device
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        FragmentManager fm = FragmentManager.getIns();
        fm.curr = null;
        fm.currName = "";
        fm.currArgs = "";
        TSdkCore.getInstance().needRelogin = false;
        // commit writes before it returns, so the login type is in place by the time onCreate
        // runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("shyx_config", Context.MODE_PRIVATE)
                .edit().putInt("login_type", 2).commit();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
        // The crash screen's handler (set in onCreate) ends the process with System.exit; a later
        // failure on another thread must not end the test JVM, so it only prints. (AppsFlyer's
        // failures of this host never reach it: AppsFlyerHostFailures.)
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Returns the controller rather than the activity, so callers can call get() or drive the
        // lifecycle further.
        return c.start().postCreate(null).resume().visible();
    }

    /**
     * Sets a static field to null through reflection. A field that is not static fails on the null
     * receiver, and a missing field is turned into an AssertionError that fails the test.
     */
    private static void reset(Class<?> c, String field) {
        try {
            Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches and accepts the agreement (step 1). */
    static MainActivity launchAgreed() {
        MainActivity a = launch().get();
        a.findViewById(com.raldenor.txsdk.R.id.btn_agree_confirm).performClick();
        // Runs the work the click posted, so callers see the agreement already handled.
        idle();
        return a;
    }

    static IStepHandler step(int id) {
        // Gives null for an id that is not in the map, and callers that go on to call getState()
        // then throw.
        return RaldenorSDK.ins().step.stepMap.get(id);
    }

    static void waitStepDone(int id) {
        // Polls until the step reports state 2; the tests expect state 1 from a step that is still
        // waiting.
        waitFor("step " + id + " done", () -> step(id).getState() == 2);
    }

    /** Runs the main looper until the condition holds (the stand-ins answer on other threads). */
    static void waitFor(String what, BooleanSupplier condition) {
        com.dortelin.game.oversea.core.jobs.Sdk.waitFor(what, condition);
    }

    /** Launches, accepts the agreement and waits for the SDK login's game page (steps 7, 9). */
    static MainActivity launchToGame() {
        MainActivity a = launchAgreed();
        waitFor("game page", () -> !RaldenorSDK.ins().gameController.getWebUrl().isEmpty());
        return a;
    }

    static void idle() {
        com.dortelin.game.oversea.core.jobs.Sdk.idle();
    }
}
