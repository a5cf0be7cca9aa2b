/*
 * Robolectric tests of the Google channel: sign-in, Play Billing, SKU and area queries, and the
 * replay of a paid order found in the cache at start-up. The helpers come from the Facebook tests'
 * ChannelSdk. With no Play services, billing reports BILLING_UNAVAILABLE, and the tests check the
 * SDK result codes and GooglePayBilling's fields that follow.
 */
package com.dortelin.game.oversea.google;

import static com.dortelin.game.oversea.facebook.ChannelSdk.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import channel.component.ComponentFactory;
import com.android.billingclient.api.BillingClient;
import com.dortelin.game.oversea.core.api.PayInfo;
import com.dortelin.game.oversea.core.api.SDKResult;
import com.dortelin.game.oversea.core.api.TSdkAPI;
import com.dortelin.game.oversea.core.common.entity.RoleData;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.LoginDialog;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.login.SdkAbsLogin;
import com.dortelin.game.oversea.core.utils.SDKUtils;
import com.dortelin.game.oversea.google.billing.GooglePayBilling;
import com.dortelin.game.oversea.google.billing.entity.GGPayloadData;
import com.dortelin.game.oversea.core.jobs.Sdk;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Google sign-in, Play Billing and the SKU/area queries, on a device without Play services (Robolectric). */
@RunWith(RobolectricTestRunner.class)
public class GoogleJobTest {

    @After
    public void endCalls() {
        Sdk.endCalls();
    }

    @Test
    public void googleSignInFromLoginDialogStartsThenCancelReaches2002() {
        Game game = init();
        // as on a device: starting an undeclared activity throws
        shadowOf(game.getApplication()).checkActivities(true);
        LoginDialog login = openLogin(game);
        results.clear();
        login.findViewById(ResourcesUtils.getID("tr_login_google_ll", game)).performClick();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        // Sign-in opens the Play services sign-in hub, which is found by class name because
        // Robolectric only records the start.
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                started.intent.getComponent().getClassName());

        // A cancel with an empty intent must map to 2002 and the localized cancel message.
        shadowOf(game).receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent());
        SDKResult r = waitCode(2002);
        assertEquals(ResourcesUtils.getString("shyx_login_cancel", game), r.msg);

        // logging out through the channel's login component tells its callback how it ended: with no Play
        // services the sign-out fails
        ((SdkAbsLogin) ComponentFactory.createComponent("Google", "LOGIN")).loginOut(results::add);
        waitCode(6000);
    }

    @Test
    public void payCreatesOrderThenUnavailableBillingEndsIn5002() {
        Game game = loggedIn();
        PayInfo pay = new PayInfo();
        pay.setProductId("shxb_gem_60");
        pay.setProductName("60 gems");
        pay.setCost("0.99");
        pay.setCurrency("USD");
        pay.setRoleId("r1");
        pay.setRoleName("hero");
        pay.setSid(1);
        results.clear();
        // The order is created first, so orderId holds an id starting with "SO", and then billing
        // fails with 5002 naming the response code; no 5001 is ever sent.
        TSdkAPI.getInstance().pay(pay);
        SDKResult r = waitCode(5002);
        assertTrue(r.msg, r.msg.contains("BillingResponseCode :" + BillingClient.BillingResponseCode.BILLING_UNAVAILABLE));
        assertTrue(GooglePayBilling.getInstance().orderId.startsWith("SO"));
        assertNull(find(5001));
    }

    @Test
    public void skuQueryFallsBackToServerListAndAreaIsEurope() {
        init();
        TSdkAPI.getInstance().querySkuDetails();
        // Billing is unavailable, so the result lists the server's two products, the first being
        // shxb_gem_60 shown as $0.99.
        JsonArray skus = JsonParser.parseString(waitCode(5011).data).getAsJsonArray();
        assertEquals(2, skus.size());
        assertEquals("shxb_gem_60", skus.get(0).getAsJsonObject().get("productId").getAsString());
        assertEquals("$0.99", skus.get(0).getAsJsonObject().get("price").getAsString());

        // A thread-safe list, so waitFor can read it safely even if the callback adds to it from
        // another thread.
        List<SDKResult> area = new CopyOnWriteArrayList<>();
        TSdkAPI.getInstance().getArea(area::add);
        waitFor("area", () -> !area.isEmpty());
        // The area comes back through the callback with code 5013 and "Europe" as its data.
        assertEquals(5013, area.get(0).code);
        assertEquals("Europe", area.get(0).data);
    }

    @Test
    public void enterGameRefreshesUnconsumedPurchases() {
        loggedIn();
        RoleData role = new RoleData();
        role.setRoleId("r1");
        role.setName("hero");
        role.setSid(1);
        role.setRemark("");
        role.setAreaName("s1");
        GooglePayBilling billing = GooglePayBilling.getInstance();
        // A -1 marker lets the wait below see when the purchase query has stored a real response
        // code.
        billing.billingManager.responseCode = -1;
        TSdkAPI.getInstance().enterGame(role);
        waitFor("purchase query", () -> billing.billingManager.responseCode != -1);
        // enterGame keeps the very RoleData object it was given, which is used for the purchase
        // refresh.
        assertSame(role, billing.roleData);
        assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, billing.billingManager.responseCode);
    }

    @Test
    public void paidUndeliveredOrderIsReplayedAtNextStartAndKeptWhenServerRefuses() {
        Game game = init();
        GGPayloadData paid = new GGPayloadData();
        paid.setGoodsId("shxb_gem_60");
        paid.setOrderId("SO1");
        paid.setCost("0.99");
        paid.setCurrency("USD");
        paid.setPid(1);
        paid.setToken("token-1");
        paid.setPayOrderId("GPA.1");
        paid.setOriginalJson("{}");
        paid.setSignature("sig");
        paid.setTimePlus(1);
        SharedPreferences cache = game.getSharedPreferences("gg_pay_info", Context.MODE_PRIVATE);
        // Stores the paid order the way the billing cache holds it: keyed by product id, with the
        // order's text encoded by SDKUtils.encodeSpecial.
        cache.edit().putString("shxb_gem_60", SDKUtils.encodeSpecial(paid.toString())).commit();

        init(); // the next start replays it to the SDK server, which cannot verify it
        String fail = ResourcesUtils.getString("shyx_text_delivery_fail", game);
        // String.valueOf turns a missing toast into "null", so startsWith never meets a null.
        waitFor("delivery answer", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(fail));
        // The replay restores the cached order's id into the billing instance.
        assertEquals("SO1", GooglePayBilling.getInstance().orderId);
        // The server refused delivery, so the cached order stays in place to be replayed again
        // later.
        assertTrue(cache.contains("shxb_gem_60"));
    }
}
