/*
 * Robolectric tests of the channel setup that ChannelSdk's init performs. The first checks that
 * the Facebook, Google login, Google billing, Firebase and AppsFlyer singletons hold their clients
 * and keys afterwards. The second checks the log lines each tracker writes, both for the event
 * init sends and for a game event sent through TSdkAPI. These singletons outlive a test, so each
 * test clears what it checks, and Sdk.endCalls runs after every test.
 */
package com.dortelin.game.oversea.appflyer;

import static com.dortelin.game.oversea.facebook.ChannelSdk.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dortelin.game.oversea.appflyer.core.AppFlyerInitializer;
import com.dortelin.game.oversea.core.api.TSdkAPI;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.facebook.track.FBTrackImpl;
import com.dortelin.game.oversea.google.billing.GooglePayBilling;
import com.dortelin.game.oversea.google.login.GoogleLoginImpl;
import com.dortelin.game.oversea.google.track.FirebaseTrack;
import com.dortelin.game.oversea.core.jobs.Sdk;
import com.facebook.FacebookSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The channel CORE components that init starts, and events reaching the Facebook, Firebase and AppsFlyer trackers. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobTest {

    @After
    public void endCalls() {
        Sdk.endCalls();
    }

    @Test
    public void initStartsEveryChannelCore() {
        // The fields are cleared first, so the not-null checks below show that this init set them
        // and not an earlier test in the same process.
        FBTrackImpl.getInstance().logger = null;
        GoogleLoginImpl.getInstance().signInClient = null;
        GooglePayBilling.getInstance().billingManager = null;
        FirebaseTrack.getInstance().analytics = null;
        // devKey is reset to an empty string so the later equality proves init read af_dev_key
        // again.
        AppFlyerInitializer.getInstance().devKey = "";

        Game game = init();
        assertTrue(FacebookSdk.isInitialized());
        // The Facebook app id must equal the facebook_app_id string resource, read through the
        // game activity that init returned.
        assertEquals(ResourcesUtils.getString("facebook_app_id", game), FacebookSdk.getApplicationId());
        assertNotNull(FBTrackImpl.getInstance().logger);
        assertNotNull(GoogleLoginImpl.getInstance().signInClient);
        assertNotNull(GooglePayBilling.getInstance().billingManager);
        assertNotNull(FirebaseTrack.getInstance().analytics);
        assertEquals(ResourcesUtils.getString("af_dev_key", game), AppFlyerInitializer.getInstance().devKey);
    }

    @Test
    public void eventsReachFacebookFirebaseAndAppsFlyer() {
        init();
        // one channel at a time: init sends "ad_open" to Facebook, Appsflyer and Google in turn
        assertTrue(logged("Facebook 上报事件为 -->ad_open") > 0);
        // The ad_open lines only need to appear, because init may send ad_open more than once.
        assertTrue(logged("appsfyler上报事件ad_open") > 0);
        assertTrue(logged("Firebase 上报事件为 -->ad_open") > 0);

        // AllChannel: the game's own event goes to every TRACK component
        Map<String, Object> params = new HashMap<>();
        // The value 7 must appear in the Facebook and Firebase lines exactly as "{ level : 7}",
        // the way each tracker renders its Bundle.
        params.put("level", 7);
        TSdkAPI.getInstance().eventTracking("level_up", params);
        // Exactly one line per tracker: a count of 2 would mean the event reached that tracker
        // twice.
        assertEquals(1, logged("Facebook 上报事件为 -->level_up.Bundle数据-->{ level : 7}"));
        assertEquals(1, logged("appsfyler上报事件level_up"));
        assertEquals(1, logged("Firebase 上报事件为 -->level_up.Bundle数据-->{ level : 7}"));
    }
}
