/*
 * Points AUTO_UPDATE_URL at different version.xml files on ShellServer and checks how the update
 * steps react. A newer APK is downloaded and handed to the installer. A missing OBB is downloaded
 * and later served by MyResourceClient. A broken or missing XML is reported to the error endpoint
 * while start-up goes on. Each test sets the URL before launching, and forgetObb clears the static
 * OBB and CDN settings so the next test starts without them.
 */
package com.raldenor.smfr.turing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebResourceResponse;
import android.widget.TextView;

import com.dortelin.game.oversea.core.jobs.Sdk;
import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.obb.ObbUtils;
import com.raldenor.txsdk.res.MyResourceClient;
import com.raldenor.txsdk.res.MyResourceHelper;
import com.raldenor.txsdk.utils.CustomDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import standin.ShellServer;

/** Step 3 (APK update), step 5 (OBB) and the error report, with the update host's XML variants. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @After
    public void forgetObb() {
        // no call of the app's in flight first: its late reply would run in the next test
        Sdk.endCalls();
        // These static values are set by the OBB step and would otherwise make the next test see
        // an OBB that is already known.
        RaldenorConfig.mainObbVer = 0;
        RaldenorConfig.mainObbSize = 0L;
        RaldenorConfig.cdnUrl = null;
        MyResourceHelper.zrf = null;
    }

    private static Dialog showing() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a dialog still on screen counts; a dismissed latest dialog gives null, so waits
        // keep polling.
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void newerApkIsDownloadedAndInstallIsAsked() {
        InitConfig.settingMap.put("AUTO_UPDATE_URL", ShellServer.BASE + "/update/new/version.xml");
        MainActivity a = Shell.launchAgreed();
        // Waits for the update question about version 2.0 to appear.
        Shell.waitFor("update question", () -> showing() instanceof AlertDialog
                && shadowOf((AlertDialog) showing()).getMessage().toString().contains("[2.0]"));
        ((AlertDialog) showing()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The file the positive button should download into the app's external cache directory.
        File apk = new File(a.getExternalCacheDir(), "raldenor_download/shxb-2.apk");
        Shell.waitFor("install", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("shxb-2.apk"));
        // The saved file must be as long as the body expected for /update/shxb-2.apk, which shows
        // the download completed.
        assertEquals("stand-in package /update/shxb-2.apk".length(), apk.length());
        // the old version does not go on into the game
        assertEquals(1, Shell.step(3).getState());
    }

    @Test
    public void missingObbIsDownloadedAndReadAsZip() throws Exception {
        InitConfig.settingMap.put("AUTO_UPDATE_URL", ShellServer.BASE + "/update/obb/version.xml");
        MainActivity a = Shell.launchAgreed();
        Shell.waitFor("download question", () -> showing() instanceof CustomDialog);
        Dialog d = showing();
        // A small OBB shows as 0 MB in the download question.
        assertTrue(((TextView) d.findViewById(com.raldenor.txsdk.R.id.message)).getText().toString().contains("(0MB)"));
        d.findViewById(com.raldenor.txsdk.R.id.positiveTextView).performClick();
        Shell.waitStepDone(6);
        // The saved OBB must be exactly the size the update XML announced.
        assertEquals((long) RaldenorConfig.mainObbSize, new File(ObbUtils.getMainObbSaveFilePath(a)).length());
        // next start (agreed before): the OBB is present, step 5 goes on without asking
        Shell.launch();
        Shell.waitStepDone(5);
        assertFalse(showing() instanceof CustomDialog);
        // the game page's resources are answered from the OBB zip
        RaldenorConfig.cdnUrl = ShellServer.BASE + "/cdn/";
        // The CDN URL with its ?v=3 query should be answered from the OBB entry res/hello.txt.
        WebResourceResponse r = new MyResourceClient().shouldInterceptRequest(ShellServer.BASE + "/cdn/res/hello.txt?v=3");
        assertEquals("hello from the obb\n", new String(r.getData().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void brokenUpdateXmlIsReportedAndStartGoesOn() {
        InitConfig.settingMap.put("AUTO_UPDATE_URL", ShellServer.BASE + "/update/broken/version.xml");
        Shell.launchAgreed();
        // Step 3 still finishes even though the XML could not be read.
        Shell.waitStepDone(3);
        // The report body is form-encoded, so it is decoded before the failure name is looked for.
        Shell.waitFor("error report", () -> decoded(ShellServer.lastReport("error")).contains("name=APK检查更新失败"));
        assertTrue(ShellServer.lastReport("error").contains("proj=shxb"));

        // no XML at all (HTTP 404): reported as a failed download, not as a broken XML
        InitConfig.settingMap.put("AUTO_UPDATE_URL", ShellServer.BASE + "/update/missing/version.xml");
        // Launches again against an XML the server does not have, which is a different kind of
        // failure.
        Shell.launch();
        Shell.waitStepDone(3);
        Shell.waitFor("download error report", () -> decoded(ShellServer.lastReport("error")).contains("name=downloadVersionXML"));
    }

    private static String decoded(String form) {
        return URLDecoder.decode(form, StandardCharsets.UTF_8);
    }
}
