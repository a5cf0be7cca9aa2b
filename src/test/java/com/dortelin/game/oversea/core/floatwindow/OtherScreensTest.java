/*
 * Covers screens outside the login flow: the back-key exit dialog with its server picture, the
 * forced update prompt, WebActivity's link handling, and role-image upload through the album
 * picker and CropActivity. Server answers are steered by setting SdkState fields before the screen
 * opens. Activity results are fed back through TSdkAPI.onActivityResult so the SDK carries on to
 * the next step. Robolectric shadows supply the started intents, alert dialogs and web view state
 * that the tests check.
 */
package com.dortelin.game.oversea.core.floatwindow;

import static com.dortelin.game.oversea.core.floatwindow.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortelin.game.oversea.core.api.TSdkAPI;
import com.dortelin.game.oversea.core.api.TSdkFileCallback;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.activity.CropActivity;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.activity.WebActivity;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.ComeBackDialog;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.ExitDialog;
import com.dortelin.game.oversea.core.utils.PhotoPickUtils;
import com.dortelin.game.oversea.core.jobs.Sdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.config.TSdkCore;
import app.dialog.UpdateDialog;
import standin.SdkServer;
import state.SdkState;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @After
    public void endCalls() {
        Sdk.endCalls();
    }

    @Test
    public void backKeyAsksBeforeLeavingTheGame() {
        Game game = loggedInGame();
        showing(ComeBackDialog.class).dismiss();
        // The back key reaches the SDK through onKeyDown with a matching ACTION_DOWN event, and
        // the SDK answers with the exit dialog.
        TSdkAPI.getInstance().onKeyDown(game, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ExitDialog exit = waitShowing(ExitDialog.class);
        // the server gave an exit picture, so the picture shows instead of the text
        ImageView picture = view(exit, "tr_exit_image");
        assertEquals(View.VISIBLE, picture.getVisibility());
        waitFor("exit picture", () -> picture.getDrawable() != null);
        // Continue only closes the dialog, and the login state must survive it.
        click(view(exit, "tr_continue"));
        assertFalse(exit.isShowing());
        assertTrue(TSdkAPI.getInstance().isLogin());
    }

    @Test
    public void forcedUpdatePromptHasNoCancelAndOpensTheLink() {
        Game game = initGame();
        // what the server's init answer sets for a forced update (v_type 2, v_content, v_url)
        SdkState.updateType = 2;
        // a bare '%' in the text is shown as it stands
        SdkState.updateContent = "Version 2 is out, 30% smaller";
        SdkState.updateUrl = SdkServer.BASE + "update.html";
        // Opening the float menu must bring up the update prompt built from the SdkState values
        // set above.
        TSdkCore.getInstance().showFloatMenu();
        UpdateDialog update = waitShowing(UpdateDialog.class);
        // A forced update hides the cancel button entirely.
        assertEquals(View.GONE, view(update, "tr_cancel").getVisibility());
        assertEquals("Version 2 is out, 30% smaller", ((android.widget.TextView) view(update, "content")).getText().toString());
        click(view(update, "tr_confirm"));
        Intent link = shadowOf(game).getNextStartedActivity();
        assertEquals(Uri.parse(SdkServer.BASE + "update.html"), link.getData());
        // Confirming starts an activity for the update link, while the forced prompt stays
        // showing.
        assertTrue(update.isShowing());
    }

    @Test
    public void webActivityLoadsPageAndFollowsLinksWithReferer() {
        initGame();
        String url = SdkServer.BASE + "en_privacy.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url);
        // setup() takes WebActivity through create, start and resume, so the page from the url
        // extra has already been loaded.
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        WebView web = view(controller.get(), "tr_web");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        String next = SdkServer.BASE + "next.html";
        // A link under SdkServer.BASE returns true and is loaded into the same web view.
        assertTrue(client.shouldOverrideUrlLoading(web, next));
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
        String third = SdkServer.BASE + "third.html";
        assertTrue(client.shouldOverrideUrlLoading(web, third));
        assertEquals(third, shadowOf(web).getLastLoadedUrl());
        // The Referer sent with the third page is the second page. Each followed link carries the
        // previously loaded page, not the first one.
        assertEquals(next, shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

        // other schemes go to the system
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:help@example.com"));
        // A mailto link is handed to the system as a started activity with the address as its
        // data.
        assertEquals("mailto:help@example.com", shadowOf(controller.get()).getNextStartedActivity().getDataString());

        // The title bar's left icon finishes the activity.
        click(view(controller.get(), "base_left_iv"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void uploadRoleImageThroughCropActivity() throws Exception {
        Game game = loggedInGame();
        showing(ComeBackDialog.class).dismiss();
        // Storage and camera permissions are granted in the shadow application before upLoadImg is
        // called.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // answers collects the callback outcomes, with onLoad ignored. The test ends by expecting
        // the first entry to be ok.
        List<String> answers = new ArrayList<>();
        TSdkAPI.getInstance().upLoadImg(game, 1, "", new TSdkFileCallback() {
            @Override
            public void onSuccess(String msg, int i) {
                answers.add("ok");
            }

            @Override
            public void onFail(String msg) {
                answers.add("fail " + msg);
            }

            @Override
            public void onLoad(Bitmap b, int i, String msg) {
            }
        });
        idle();
        // After idle, the latest android.app.AlertDialog is the source chooser, and its first
        // entry is the album.
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text("shyx_album", game), pick.getListView().getAdapter().getItem(0).toString());
        shadowOf(pick).clickOnItem(0);
        // The album choice starts an ACTION_PICK for result from the game. Its request code is
        // reused when replying below.
        ShadowActivity.IntentForResult album = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());

        // the gallery answers with a picture
        File picture = new File(game.getCacheDir(), "picked.jpg");
        // A 400 by 300 JPEG is written to the cache dir so the crop step has a real file behind
        // the file Uri.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Replying RESULT_OK with the file Uri makes the SDK start CropActivity for result next.
        TSdkAPI.getInstance().onActivityResult(album.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult cropStart = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), cropStart.intent.getComponent().getClassName());

        // CropActivity is built from the exact intent the SDK started, so it gets the same extras.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropStart.intent).setup().get();
        click(view(crop, "tr_crop"));
        assertTrue(crop.isFinishing());
        Intent result = shadowOf(crop).getResultIntent();
        // CropActivity reports 1000 as its result code, not RESULT_OK, and gives the cropped file
        // in the path extra.
        assertEquals(1000, shadowOf(crop).getResultCode());
        File cropped = new File(result.getStringExtra("path"));
        assertTrue(cropped.length() > 0);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds decodes only the size. A width between 1 and 399 shows the
        // 400-pixel-wide picture was really cut down.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped.getPath(), size);
        assertTrue("cropped " + size.outWidth, size.outWidth > 0 && size.outWidth < 400);

        // The crop result goes back with REQUEST_CROP and code 1000, which starts the upload. The
        // callback answers later, hence the wait.
        TSdkAPI.getInstance().onActivityResult(PhotoPickUtils.REQUEST_CROP, 1000, result);
        waitFor("upload answer", () -> !answers.isEmpty());
        assertEquals("ok", answers.get(0));
    }
}
