/*
 * Checks that role creation, custom events, message polling and time online each reach either the
 * recorded TRACK events or the float ball's red dot, all after a one-key login. Every test builds
 * on Sdk.init and Sdk.oneKeyLogin and then reads Probe.events. Because init clears that list, only
 * events sent after the probe took its place are seen. The @After step waits for every call still
 * in flight, so a late reply cannot land in the next test.
 */
package com.dortelin.game.oversea.core.jobs;

import static com.dortelin.game.oversea.core.jobs.Sdk.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dortelin.game.oversea.core.api.TSdkAPI;
import com.dortelin.game.oversea.core.common.entity.RoleData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;

import app.account2.FloatWindowManager;
import app.config.TSdkCore;
import app.util.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class GameDataJobTest {

    @After
    public void endCalls() {
        Sdk.endCalls();
    }

    private static RoleData role() {
        RoleData role = new RoleData();
        // The nanoTime suffix gives each test a role id that no earlier test has uploaded, so
        // every createRole is a new role.
        role.setRoleId("r" + System.nanoTime());
        role.setName("Hero");
        role.setSid(3);
        role.setAreaName("S3");
        role.setLevel(1);
        return role;
    }

    /** Advances the main looper's clock a step at a time, letting the stand-in's replies in between. */
    private static void advance(String what, int seconds, java.util.function.BooleanSupplier done) {
        // The loop stops early once done holds; otherwise it runs at most seconds steps of one
        // simulated second each.
        for (int i = 0; i < seconds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            try {
                // idleFor only runs main-looper work, so this real-time pause is what lets replies
                // from other threads arrive between clock steps.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The closing wait uses the 15-second real-time limit of Sdk.waitFor, so the test fails if
        // the clock steps ran out before done held.
        waitFor(what, done);
    }

    @Test
    public void newRoleUploadSendsCreateRoleAndGameEventsReachTheChannels() {
        Game game = init();
        oneKeyLogin(game);
        TSdkAPI.getInstance().createRole(role());
        waitFor("createrole event", () -> Probe.events.contains("createrole"));
        TSdkAPI.getInstance().eventTracking("tutorial_done", new HashMap<String, Object>());
        // eventTracking is checked at once, with no wait, so the event must already be recorded as
        // the last entry when the call returns.
        assertEquals("tutorial_done", Probe.events.get(Probe.events.size() - 1));
    }

    @Test
    public void messagePollingLightsTheRedDotOfTheFloatBall() {
        Game game = init();
        oneKeyLogin(game);
        View dot = FloatWindowManager.getInstance(game).floatBall.serviceRedIcon;
        // Hiding the dot first means a VISIBLE state can only come from a poll within the next 40
        // simulated seconds, not from an earlier state.
        dot.setVisibility(View.GONE);
        advance("red dot", 40, () -> dot.getVisibility() == View.VISIBLE);
    }

    @Test
    public void fiveMinutesOnlineSendsRetain5min() {
        Game game = init();
        // a start before login, as the login dialog makes, does not offset the count
        TSdkCore.getInstance().loggedIn = false;
        ServiceController.getInstance().start();
        oneKeyLogin(game);
        // 320 simulated seconds leave 20 seconds of margin past the five minutes (300 seconds)
        // that the event is named for.
        advance("retain_5min", 320, () -> Probe.events.contains("retain_5min"));
    }
}
