/*
 * Provides the shared set-up and waiting steps of the core job tests. game() resets SDK singletons
 * and builds a fresh activity. init() then runs TSdkAPI.init until 1001 and puts Probe in
 * Appsflyer's TRACK place, and oneKeyLogin() logs in on top of that. waitFor drives the main
 * looper and sleeps until a condition holds or 15 real seconds pass. endCalls uses waitFor and
 * reflection into MyHttpUtil so that no request, OkHttp call or looper task outlives a test.
 * results and Probe.events are static and shared by all tests, so each step clears them before
 * use.
 */
package com.dortelin.game.oversea.core.jobs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.dortelin.game.oversea.core.api.SDKResult;
import com.dortelin.game.oversea.core.api.TSdkAPI;
import com.dortelin.game.oversea.core.http.okhttp.OkHttpProxy;
import com.dortelin.game.oversea.core.track.AbsTrack;
import com.dortelin.game.oversea.core.utils.TaskPollingUtils;
import com.raldenor.txsdk.net.MyHttpUtil;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.account2.FloatWindowManager;
import app.config.TSdkCore;
import channel.component.ChannelComponent;
import okhttp3.OkHttpClient;
import standin.StandIns;

/** Shared steps of the SDK core job tests: the game's activity, init against the stand-in server, waiting. */
public final class Sdk {

    /** Plays the game's activity that calls TSdkAPI. */
    public static class Game extends FragmentActivity {
    }

    /** Stands in the channel config as the Appsflyer TRACK component: records every event the SDK sends there. */
    public static class Probe extends AbsTrack {
        /**
         * A CopyOnWriteArrayList lets the test thread iterate the events while other threads add
         * to them, with no ConcurrentModificationException.
         */
        static final List<String> events = new CopyOnWriteArrayList<>();

        @Override
        public void eventTracking(Context context, String eventName, Map<String, Object> param) {
            events.add(eventName);
        }
    }

    /** Every result the SDK gave the game's init callback. */
    static final List<SDKResult> results = new CopyOnWriteArrayList<>();

    private Sdk() {
    }

    /**
     * A new game activity, as at a new start of the game: the float ball of an earlier test's activity is let go,
     * and the polling loop, whose queued tick Robolectric dropped between tests, starts again.
     */
    static Game game() {
        StandIns.start();
        // Clearing these statics drops the previous activity's float ball and polling state. The
        // interrupted flag is reset so that an earlier test's stop does not carry over.
        FloatWindowManager.instance = null;
        TaskPollingUtils.instance = null;
        TaskPollingUtils.runnableMap.clear();
        TaskPollingUtils.interrupted = false;
        // setup() takes the activity through create, start and resume, so the SDK gets a visible
        // activity to attach dialogs and the float ball to.
        return Robolectric.buildActivity(Game.class).setup().get();
    }

    /** TSdkAPI.init as the game calls it, waiting for 1001; then the probe takes Appsflyer's TRACK place. */
    static Game init() {
        Game game = game();
        // results is cleared before init so that waitCode(1001) cannot match a result from an
        // earlier test.
        results.clear();
        TSdkAPI.getInstance().init(game, results::add);
        waitCode(1001);
        // The probe is registered only after 1001 because channelConfigs must already hold an
        // Appsflyer entry; otherwise get returns null and the put fails.
        ChannelComponent probe = new ChannelComponent();
        probe.setChannel("Appsflyer");
        probe.setModuleName("TRACK");
        probe.setValue(Probe.class.getName());
        TSdkCore.getInstance().channelConfigs.get("Appsflyer").put("TRACK", probe);
        // Clearing after registration keeps only the events sent once the probe is in place.
        Probe.events.clear();
        return game;
    }

    /** Logs in with one-key (guest) login, the saved login type 2. */
    static SDKResult oneKeyLogin(Game game) {
        // needRelogin is cleared before every one-key login so that a value left by an earlier
        // step cannot change this login.
        TSdkCore.getInstance().needRelogin = false;
        TSdkCore.getInstance().prefs.putInt("login_type", 2);
        TSdkAPI.getInstance().login(game);
        // This returns the earliest 2001 in results, so callers that log in again must clear
        // results first.
        return waitCode(2001);
    }

    static SDKResult waitCode(int code) {
        waitFor("result " + code, () -> find(code) != null);
        return find(code);
    }

    /**
     * A linear scan returns the earliest result with the code, or null if there is none; later
     * duplicates are ignored.
     */
    static SDKResult find(int code) {
        for (SDKResult r : results) {
            if (r.code == code) {
                return r;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (the stand-in's replies arrive on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The limit is wall-clock time, not looper time, so a wait on simulated time must step the
        // clock itself, as GameDataJobTest.advance does.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // idle only runs tasks already due on the paused main looper; the sleep after it gives
            // other threads time to post more.
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Ends a test with no call of the app's in flight (a late reply would run in the next test's set-up): runs the
     * main looper until the shell's request thread has done what it was handed, neither the SDK's nor the shell's
     * OkHttp client has a running or queued call, and the looper is idle.
     */
    public static void endCalls() {
        waitFor("the app's calls to end", () -> {
            idle();
            // A null owner reads MyHttpUtil's static mInstance; if it is null the shell client was
            // never made and there is nothing to wait for.
            Object shell = field("mInstance", null);
            return shellThreadDone() && noCalls(OkHttpProxy.getInstance())
                    && (shell == null || noCalls((OkHttpClient) field("okHttpClient", shell)))
                    && shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    private static boolean noCalls(OkHttpClient client) {
        // Running plus queued calls covers both the calls in flight and the calls waiting for a
        // dispatcher slot.
        return client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0;
    }

    /** Whether MyHttpUtil's request thread runs a mark put behind what it was handed (it handles one at a time). */
    private static boolean shellThreadDone() {
        // A null subLooper means the shell's request thread was never started.
        Looper thread = (Looper) field("subLooper", null);
        CountDownLatch mark = new CountDownLatch(1);
        try {
            // The mark is posted behind the work already handed over, and waiting for it shows
            // that work has finished. post returns false when the looper is quitting, which also
            // counts as done. A 15-second timeout returns false, and waitFor then tries again.
            return thread == null || !new Handler(thread).post(mark::countDown) || mark.await(15, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(String name, Object owner) {
        try {
            // Every reflected field is looked up on MyHttpUtil; with a null owner, f.get reads a
            // static field.
            Field f = MyHttpUtil.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field turns into a test failure instead of a silent pass.
            throw new AssertionError(e);
        }
    }
}
