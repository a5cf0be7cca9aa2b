/*
 * Covers the shell features around the SDK start: the own account login of step 8, the language
 * chooser, the watch report, background music and the crash screen. Each test starts MainActivity
 * through Shell or directly through Robolectric. It then checks the SDK singletons, shared
 * preferences, toasts, started intents or ShellServer's last report. Sdk.endCalls runs after every
 * test.
 */
package com.raldenor.smfr.turing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortelin.game.oversea.core.jobs.Sdk;
import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.RaldenorLoginManager;
import com.raldenor.txsdk.frags.FragmentManager;
import com.raldenor.txsdk.frags.RaldenorLoginFragment;
import com.raldenor.txsdk.frags.RaldenorRegistFragment;
import com.raldenor.txsdk.manager.TxSoundManager;
import com.raldenor.txsdk.utils.CrashDialog;
import com.raldenor.txsdk.utils.CrashHandler;
import com.raldenor.txsdk.utils.TxSharedPreference;

import org.junit.Assume;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import standin.ShellServer;

/** Own login (step 8), language switch, watch report, sound, crash screen. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    @After
    public void endCalls() {
        Sdk.endCalls();
    }

    /**
     * Sets the text directly, without key events, which is enough for the form to read it on
     * submit.
     */
    private static void type(MainActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registeredAccountSignsInAndAWrongPasswordIsRefused() {
        // With QUEUE_START set to "8" and the saved user logged out, the launch shows the login
        // fragment, as the next assertion checks.
        InitConfig.settingMap.put("QUEUE_START", "8");
        RaldenorLoginManager.logout();
        MainActivity a = Shell.launch().get();
        assertTrue(FragmentManager.getIns().curr instanceof RaldenorLoginFragment);
        a.findViewById(R.id.login_regist_txt).performClick();
        Shell.idle();
        assertTrue(FragmentManager.getIns().curr instanceof RaldenorRegistFragment);
        // Gives a new account name on every run, up to eight digits after "p"; for example
        // 123456789012 % 100000000 = 56789012 gives "p56789012". A rerun against the same server
        // then does not collide with an account registered earlier.
        String account = "p" + System.nanoTime() % 100000000;
        type(a, R.id.reg_name_ipt, account);
        type(a, R.id.reg_pw_ipt, "pw1234");
        type(a, R.id.reg_repeat_ipt, "pw1234");
        type(a, R.id.reg_realName_ipt, "Ann Lee");
        type(a, R.id.reg_realNum_ipt, "110101199001011234");
        ((CheckBox) a.findViewById(R.id.reg_Agree_cb)).setChecked(true);
        a.findViewById(R.id.reg_regist_btn).performClick();
        // Registration counts as signed in once step 8 reaches state 2 with the new account as the
        // current user.
        Shell.waitStepDone(8);
        assertEquals(account, RaldenorLoginManager.getCurrUser().getString("account"));

        // Logging out and launching again gives a fresh, empty login form for the wrong-password
        // attempt.
        RaldenorLoginManager.logout();
        a = Shell.launch().get();
        type(a, R.id.login_name_ipt, account);
        type(a, R.id.login_pw_ipt, "wrong1");
        a.findViewById(R.id.login_signin_btn).performClick();
        // The refusal arrives as a toast from another thread, so the test polls for it; step 8
        // must stay at state 1.
        Shell.waitFor("refusal", () -> "帐号或密码错误!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Shell.step(8).getState());
    }

    @Test
    public void languageSwitchRestartsInTheChosenLanguage() {
        MainActivity a = Shell.launch().get();
        // Tag 3 is the language at start; picking list item 1 should store tag 1 and restart the
        // app in Simplified Chinese.
        assertEquals(3, RaldenorSDK.ins().curLangTag);
        RaldenorSDK.ins().switchLanguage();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = ((androidx.appcompat.app.AlertDialog) d).getListView();
        assertEquals("简体中文", list.getAdapter().getItem(1));
        // Passes the item's view, position 1 and id 1, as a real tap on the second row would.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("1", TxSharedPreference.get("com.caldelio.shxb_language"));
        assertTrue(a.isFinishing());
        // The restart intent is recorded on the application and must point back at MainActivity.
        Intent restart = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Cleared the same way Shell.launch clears it before a new activity is built.
        FragmentManager.getIns().currName = "";
        MainActivity b = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals(1, RaldenorSDK.ins().curLangTag);
        assertEquals(Locale.SIMPLIFIED_CHINESE, b.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void watchReportIsPosted() {
        Shell.launch();
        RaldenorSDK.ins().postWatch("enter_lobby", "ok");
        // The report body is form-encoded, so it is decoded before searching for the name;
        // "ccty=1" below has no characters that need encoding and is matched raw.
        Shell.waitFor("watch report", () -> URLDecoder.decode(ShellServer.lastReport("watch"), StandardCharsets.UTF_8)
                .contains("name=enter_lobby"));
        assertTrue(ShellServer.lastReport("watch").contains("ccty=1"));
    }

    @Test
    public void backgroundMusicPlaysPausesAndResumes() {
        MainActivity a = Shell.launch().get();
        // Every data source is accepted as 100 ms long and prepared at once; without a provider,
        // Robolectric's player refuses sources it has no info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        TxSoundManager sound = TxSoundManager.getInstance();
        sound.playBackgroundMusic(a, "sound/bgm.wav", true);
        assertTrue(sound.isBackgroundMusicPlaying());
        sound.pauseBackgroundMusic();
        assertFalse(sound.isBackgroundMusicPlaying());
        sound.resumeBackgroundMusic();
        assertTrue(sound.isBackgroundMusicPlaying());
        // Releases the player so no music state carries over to the next test.
        sound.end();
    }

    @Test
    public void crashOpensTheCrashScreenWithTheTrace() {
        // Built directly instead of through Shell.launch, because launch nulls the default handler
        // that this test wants to inspect.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
        assertSame(CrashHandler.getInstance(), h);
        // Turns the handler's System.exit into a SecurityException. checkPermission allows
        // everything else, including removing this manager again afterwards.
        SecurityManager noExit = new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        try {
            System.setSecurityManager(noExit);
        } catch (UnsupportedOperationException e) {
            // On JVMs that refuse a security manager, the test is skipped rather than failed.
            Assume.assumeNoException("this JVM can not stop System.exit", e);
        }
        try {
            h.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (SecurityException expected) {
            // the handler ends the process after starting the crash screen
        } finally {
            // Both are restored whatever happens, so later tests run without the exit guard and
            // without the crash handler.
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        // The handler starts the crash screen from the activity before exiting; building
        // CrashDialog with that intent shows the trace it carried.
        Intent crash = shadowOf(a).getNextStartedActivity();
        assertEquals(CrashDialog.class.getName(), crash.getComponent().getClassName());
        CrashDialog screen = Robolectric.buildActivity(CrashDialog.class, crash).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.content)).getText().toString()
                .contains("java.lang.IllegalStateException: boom"));
    }
}
