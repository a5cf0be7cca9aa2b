/*
 * Drives the shell through the SDK login to the game page, then acts as the page itself. Each test
 * launches through Shell and reaches the game WebView through its Robolectric shadow. It then
 * calls the TxJSInterface registered as "txApp" the way page script would. Bridge calls go through
 * fromPage, so whatever they post to the main looper has run before the assertions. Results are
 * read from SDK singletons (TxGameData, AccountManager, PayManager) and from the WebView's last
 * loaded URL, which is where calls from Java back into the page's JavaScript show up.
 */
package com.raldenor.smfr.turing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.dortelin.game.oversea.core.api.PayInfo;
import com.dortelin.game.oversea.core.api.SDKResult;
import com.dortelin.game.oversea.core.common.entity.RoleData;
import com.dortelin.game.oversea.core.manager.PayManager;
import com.dortelin.game.oversea.core.jobs.Sdk;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.TxJSInterface;
import com.raldenor.txsdk.controller.TxGameData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.account2.AccountManager;
import standin.ShellServer;

/** Step 7's SDK login leading to the game page (step 9), the JS bridge, back key and exit. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @After
    public void endCalls() {
        Sdk.endCalls();
    }

    private static ShadowWebView web() {
        // Valid only after a launch has built the game controller's WebView; every test launches
        // before calling this.
        return shadowOf(RaldenorSDK.ins().gameController.getWebView());
    }

    private static TxJSInterface bridge() {
        // If nothing was registered under "txApp" this is null, and the first bridge call throws
        // NullPointerException.
        return (TxJSInterface) web().getJavascriptInterface("txApp");
    }

    /** A call from the page: the WebView runs it on its own bridge thread. */
    private static void fromPage(Runnable call) throws InterruptedException {
        Thread bridge = new Thread(call, "JavaBridge");
        bridge.start();
        bridge.join();
        // The order matters. The join guarantees the call has finished on its own thread, and only
        // then does idling run whatever it posted to the main looper.
        Shell.idle();
    }

    @Test
    public void sdkLoginOpensTheGamePageWithAValidLogin() throws Exception {
        MainActivity a = Shell.launchToGame();
        String url = RaldenorSDK.ins().gameController.getWebUrl();
        String uid = RaldenorSDK.ins().third.loginUser.getString("uid");
        // The uid appears twice, as account and as uid, before the access token; for uid 42 the
        // URL starts ".../game/index.html?account=42&uid=42&accessToken=".
        assertTrue(url, url.startsWith(ShellServer.BASE + "/game/index.html?account=" + uid + "&uid=" + uid + "&accessToken="));
        assertTrue(url.endsWith("&fcm=1&channel=google"));
        // Checks that the URL was actually loaded into the WebView, not just stored by the
        // controller.
        assertEquals(url, web().getLastLoadedUrl());
        assertEquals(View.INVISIBLE, a.findViewById(com.caldelio.shxb.R.id.imageView).getVisibility());
        // Opening the same URL on ShellServer and finding the uid in the returned page shows the
        // login parameters were usable on the server side.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Signed in as uid " + uid));
        }
    }

    @Test
    public void jsBridgeEventsReachTheSdk() throws Exception {
        MainActivity a = Shell.launchToGame();
        TxJSInterface js = bridge();
        // The cdn field must be copied into RaldenorConfig.cdnUrl, and the SDK answers by loading
        // a JavaScript call that sends device info to the page.
        fromPage(() -> js.enterLogin("{\"account\":\"a1\",\"agent\":1,\"cdn\":\"" + ShellServer.BASE + "/cdn/\",\"channel_id\":3}"));
        assertEquals("a1", TxGameData.getIns().account.getString("account"));
        assertEquals(ShellServer.BASE + "/cdn/", RaldenorConfig.cdnUrl);
        assertTrue(web().getLastLoadedUrl().contains("TxGame.SDK_SetDeviceInfo("));

        String role = "{\"account\":\"a1\",\"serverId\":2,\"roleId\":\"r9\",\"roleName\":\"Ann\",\"roleLevel\":12,\"serverName\":\"S2\"}";
        fromPage(() -> js.createNewRole(role));
        RoleData sent = AccountManager.getInstance().getRoleData();
        // The role name arrives with a "1_" prefix, roleId goes into the remark and serverId into
        // sid.
        assertEquals("1_Ann", sent.getName());
        assertEquals("r9", sent.getRemark());
        assertEquals(2, sent.getSid());
        fromPage(() -> js.enterGame(role));
        assertEquals(12, AccountManager.getInstance().getRoleData().getLevel());
        // Only roleLevel contains "12" in this JSON, so the replace raises the level from 12 to 13
        // and leaves every other field alone.
        fromPage(() -> js.roleLevelUp(role.replace("12", "13")));
        assertEquals(13, AccountManager.getInstance().getRoleData().getLevel());
        fromPage(() -> js.askPay("{\"itemId\":\"gem1\",\"itemPrice\":\"0.99\",\"itemName\":\"Gems\",\"roleId\":\"r9\",\"roleName\":\"Ann\","
                + "\"roleLevel\":12,\"serverId\":2,\"serverName\":\"S2\",\"account\":\"a1\",\"order_id\":\"o7\"}"));
        PayInfo pay = PayManager.getInstance().getPayInfo();
        // The remark joins account and order_id with an empty field between them: "a1" + ",," +
        // "o7".
        assertEquals("a1,,o7", pay.getRemark());
        assertEquals("1_Ann", pay.getRoleName());
        assertEquals("gem1", pay.getProductId());
        assertEquals(2, pay.getSid());

        fromPage(() -> js.playerShare(ShellServer.BASE + "/game/index.html"));
        // the Facebook share screen opens; the SDK's answer (cancelled) goes back to the page
        Intent share = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", share.getComponent().getClassName());
        ((TuringProxy) RaldenorSDK.ins().third.proxy).onResult(new SDKResult(3003, null, "cancel"));
        Shell.idle();
        assertTrue(web().getLastLoadedUrl().contains("TxGame.SDK_shareCallBack(-1)"));

        fromPage(() -> js.loginout());
        // Logging out clears the login user and shows the background image again.
        assertNull(RaldenorSDK.ins().third.loginUser);
        assertEquals(View.VISIBLE, RaldenorSDK.ins().base.bgImage.getVisibility());
    }

    @Test
    public void backKeyAsksToExitBeforeTheGameAndGoesBackInIt() throws Exception {
        // The agreement is not accepted here, so the back key is pressed before any game page
        // exists.
        MainActivity a = Shell.launch().get();
        a.onBackPressed();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(com.raldenor.txsdk.R.string.apk_exit_title), shadowOf(d).getTitle().toString());
        // Dismissing with the negative button keeps the activity running, so the test can go on to
        // accept the agreement.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        a.findViewById(com.raldenor.txsdk.R.id.btn_agree_confirm).performClick();
        Shell.waitFor("game page", () -> !RaldenorSDK.ins().gameController.getWebUrl().isEmpty());
        a.onBackPressed();
        Shell.idle();
        // Once the game page is up, back is forwarded to the page as a JavaScript call instead of
        // opening the exit dialog.
        assertEquals("JavaScript:TxGame.SDK_doWindowBack()", web().getLastLoadedUrl());
        fromPage(() -> bridge().exitApp());
        // The page's exitApp brings up the native exit dialog that carries the exit message.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(a.getString(com.raldenor.txsdk.R.string.apk_exit_msg),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }
}
