/*
 * Robolectric tests of TSdkAPI.showAdvert. A logged-in game watches one ad, taps it, lets its
 * timer run and closes it. The test checks the order of the game's callbacks, the trackers' and
 * server-report log lines, and that the next ad comes from a different channel. A second test
 * checks the two refusals, logged out and too fast. Callback names pile up in the static events
 * list, which watch clears before each ad.
 */
package com.dortelin.game.oversea.core.advert;

import static com.dortelin.game.oversea.facebook.ChannelSdk.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dortelin.game.oversea.core.api.TSdkAPI;
import com.dortelin.game.oversea.core.jobs.Sdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config.TSdkCore;

/** TSdkAPI.showAdvert with the ad channels that the init data allows (stand-in ad networks). */
@RunWith(RobolectricTestRunner.class)
public class AdvertJobTest {

    @After
    public void endCalls() {
        Sdk.endCalls();
    }

    /**
     * Thread-safe list, so a callback added off the test thread doesn't race the test's reads.
     */
    static final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Each callback becomes one word, with the error text appended, so a whole run compares with a
     * single List.equals.
     */
    static final AdvertCallBack GAME = new AdvertCallBack() {
        public void onClick() { events.add("click"); }
        public void onShow() { events.add("show"); }
        public void onError(String error) { events.add("error " + error); }
        public void onClosed() { events.add("closed"); }
        public void onCompleted() { events.add("completed"); }
    };

    /** The channel that AdVertHelper picked for the last ad. */
    static String lastChannel() {
        String last = null;
        // The loop keeps the last matching line, so after several ads it names the newest. Lines
        // with "[" are not taken.
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
            if (l.msg != null && l.msg.startsWith("显示广告的渠道 ===") && !l.msg.contains("[")) {
                last = l.msg;
            }
        }
        return last;
    }

    /** The view of the ad that takes a tap. */
    static View clickable(View v) {
        // Depth first: a view with a click listener wins over its children, then the first match
        // among the children in order. The result is null if none has a listener.
        if (v.hasOnClickListeners()) {
            return v;
        }
        // For a plain View the instanceof test ends the loop at once, since it has no children.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    static Dialog watch(Game game) throws InterruptedException {
        Thread.sleep(1100); // the SDK refuses a second ad within a second
        // Cleared after the sleep and right before the call, so events holds only this ad's
        // callbacks.
        events.clear();
        TSdkAPI.getInstance().showAdvert(game, "1", "s1", "reward", GAME);
        idle();
        // The newest dialog of the test. It stays the earlier one when the call opens no ad.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showAdvertPlaysNextChannelAndReportsShowClickEnd() throws Exception {
        Game game = loggedIn();
        // At least two channels are needed, or the last check that the next ad uses another
        // channel could not pass.
        assertTrue("the init data allows ad channels", TSdkCore.getInstance().advertChannels.size() > 1);
        // Baseline of earlier server-report lines, so the wait below needs five new ones, not five
        // in total.
        long reported = logged("广告事件上传成功");

        Dialog ad = watch(game);
        String first = lastChannel();
        clickable(ad.getWindow().getDecorView()).performClick();
        // Moves the main looper's clock forward five seconds. completed must have arrived by then,
        // before the dismiss adds closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ad.dismiss();
        idle();
        // Order matters: show before click, completed from the clock advance, and closed only
        // after the dismiss.
        assertEquals(List.of("show", "click", "completed", "closed"), events);
        assertTrue(logged("Facebook 上报事件为 -->ad_show") > 0);
        assertTrue(logged("Firebase 上报事件为 -->ad_click") > 0);
        assertTrue(logged("appsfyler上报事件ad_show_end") > 0);
        // request, button, show, click and end are reported to the server (types 1, 1, 2, 1, 4)
        waitFor("ad reports", () -> logged("广告事件上传成功") >= reported + 5);

        // A second ad right after the first; its channel line must differ, so channels are taken
        // in turn.
        watch(game).dismiss();
        assertNotEquals(first, lastChannel());
    }

    @Test
    public void showAdvertRefusedWhenLoggedOutAndWhenClickedTwiceInASecond() throws Exception {
        Game game = init();
        TSdkAPI.getInstance().userLogout();
        Dialog before = ShadowDialog.getLatestDialog();
        // watch sleeps past the one-second limit, so this first refusal is for being logged out.
        // The call right after falls inside the second and gets the click-too-fast toast instead.
        watch(game);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        TSdkAPI.getInstance().showAdvert(game, "1", "s1", "reward", GAME);
        idle();
        assertEquals("Click too fast !!", ShadowToast.getTextOfLatestToast());
        // Neither call opened a dialog, and no callback reached the game.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertTrue(events.isEmpty());
    }
}
