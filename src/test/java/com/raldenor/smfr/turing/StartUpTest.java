/*
 * Checks the start-up sequence the SDK runs as numbered steps: configuration loading, the
 * agreement screen and its two links, refusal of the agreement, and the run through resource
 * copying to the game WebView. Each test except the configuration check starts fresh through
 * Shell.launch. Results come from step states, SDK preferences, MyResourceHelper's map,
 * DatabaseManager and the activity's views.
 */
package com.raldenor.smfr.turing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortelin.game.oversea.core.jobs.Sdk;
import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.frags.AgreementFragment;
import com.raldenor.txsdk.frags.FragmentManager;
import com.raldenor.txsdk.frags.XieyiFragment;
import com.raldenor.txsdk.res.DatabaseManager;
import com.raldenor.txsdk.res.MyResourceHelper;
import com.raldenor.txsdk.res.ResPath;
import com.raldenor.txsdk.utils.TxSharedPreference;
import com.raldenor.txsdk.webView.RaldenorWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** The start-up steps from the Application to the game page. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @After
    public void endCalls() {
        Sdk.endCalls();
    }

    @Test
    public void configLoadsAndAMissingKeyIsReported() {
        // The configuration is already loaded when the test starts, before any activity is built.
        assertTrue(InitConfig.isInit);
        // The key is put back in finally, so later tests still find the start queue even if an
        // assertion here fails.
        String queue = InitConfig.settingMap.remove("QUEUE_START");
        try {
            assertFalse(InitConfig.check());
            assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("未配置启动步骤")));
        } finally {
            InitConfig.settingMap.put("QUEUE_START", queue);
        }
    }

    @Test
    public void acceptedAgreementRunsTheStepsUpToTheGamePage() {
        MainActivity a = Shell.launch().get();
        assertTrue(FragmentManager.getIns().curr instanceof AgreementFragment);
        a.findViewById(com.raldenor.txsdk.R.id.btn_agree_confirm).performClick();
        // Waiting for step 6 is enough here; the steps before it are checked through their saved
        // flags and step 3's state.
        Shell.waitStepDone(6);
        assertEquals("1", TxSharedPreference.get("agreement_notice_com.caldelio.shxb"));
        assertEquals("1", TxSharedPreference.get("isShowPermission"));
        assertEquals(2, Shell.step(3).getState());
        assertFalse(RaldenorSDK.ins().abi.abis.isEmpty());
        // step 6 copied the core resources listed in filelist.txt and kept their version
        assertTrue(new File(ResPath.getResourcePath(), "res/core.txt").isFile());
        // With version 1 already recorded for the resources, checking against version 1 gives
        // false.
        assertFalse(DatabaseManager.getInstance().checkResVersion(1));
        // and recorded each of them with its version.vs version, in FileInfos and curResMap
        assertEquals(1, MyResourceHelper.curResMap.get("res/core.txt").localVersion);
        Map<String, MyResourceHelper.ResStruct> recorded = new HashMap<>();
        // Fills a new map from the database, which shows the version was stored there and not only
        // in the static map.
        DatabaseManager.getInstance().initCurResMap(recorded);
        assertEquals(1, recorded.get("res/core.txt").localVersion);
        // step 9 put the game's WebView behind the launch screen
        Shell.waitFor("web view", () -> a.<RelativeLayout>findViewById(com.caldelio.shxb.R.id.mylayout).getChildAt(0) instanceof RaldenorWebView);
    }

    @Test
    public void refusedAgreementAsksToExit() {
        MainActivity a = Shell.launch().get();
        a.findViewById(com.raldenor.txsdk.R.id.btn_agree_cancel).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(com.raldenor.txsdk.R.string.apk_exit_msg), shadowOf(d).getMessage().toString());
        // Cancelling leaves step 1 at state 1 while the exit question is open.
        assertEquals(1, Shell.step(1).getState());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Shell.idle();
        assertFalse(d.isShowing());
    }

    @Test
    public void agreementLinksOpenTheirTextsAndBackReturns() {
        MainActivity a = Shell.launch().get();
        String[] texts = {"User agreement.", "Privacy policy."};
        for (int page = 0; page < 2; page++) {
            TextView agreement = a.findViewById(com.raldenor.txsdk.R.id.txt_agree_content);
            Spanned text = (Spanned) agreement.getText();
            // the links in text order: the first opens xieyi1, the second xieyi2
            int at = page == 0 ? text.length() : -1;
            for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
                at = page == 0 ? Math.min(at, text.getSpanStart(link)) : Math.max(at, text.getSpanStart(link));
            }
            // what LinkMovementMethod runs on a tap there
            text.getSpans(at, at, ClickableSpan.class)[0].onClick(agreement);
            Shell.idle();
            assertTrue(FragmentManager.getIns().curr instanceof XieyiFragment);
            TextView shown = a.findViewById(com.raldenor.txsdk.R.id.xieyi_content_txt);
            assertEquals(texts[page], shown.getText().toString().trim());
            // Going back restores the agreement fragment, so the next pass finds the agreement
            // text again.
            a.findViewById(com.raldenor.txsdk.R.id.xieyi_back).performClick();
            Shell.idle();
            assertTrue(FragmentManager.getIns().curr instanceof AgreementFragment);
        }
    }
}
