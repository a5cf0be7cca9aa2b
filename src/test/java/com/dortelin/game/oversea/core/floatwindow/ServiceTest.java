/*
 * Robolectric tests of the customer-service ticket flow, opened from the float ball. They cover
 * creating a ticket, the rule against a second open ticket, cancelling, following up and rating,
 * and attaching a picture through the permission dialogs and a gallery pick. Each test starts from
 * loggedInGame, so newTicketDialog first dismisses the welcome-back dialog. Gallery is a content
 * provider registered under the authority "standin.gallery". It serves one JPEG file the test
 * writes, both as a MediaStore DATA path and as an open file.
 */
package com.dortelin.game.oversea.core.floatwindow;

import static com.dortelin.game.oversea.core.floatwindow.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortelin.game.oversea.core.api.TSdkAPI;
import com.dortelin.game.oversea.core.common.entity.RoleData;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.ComeBackDialog;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.QuestionUploadDialog;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.ServiceListDialog;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

import com.dortelin.game.oversea.core.permission.PermissionSettingDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account2.AccountManager;
import app.config.TSdkCore;
import app.dialog2.QuestionDialog;
import com.dortelin.game.oversea.core.floatwindow.dialog.CommentDialog;
import com.dortelin.game.oversea.core.floatwindow.dialog.FeedbackDialog;
import com.dortelin.game.oversea.core.jobs.Sdk;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    @After
    public void endCalls() {
        // This ends the SDK's calls from this test; the next test's game() then resets the
        // singletons.
        Sdk.endCalls();
    }

    /** The phone's gallery: one picture, with the file path that MediaStore rows carry. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, and must be set before the provider is queried or opened; both methods use it
         * unchecked.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor has one column, MediaStore DATA, and one row holding the file's path,
            // whatever the query asks for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture.getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The file is opened read-only; the Uri and mode are ignored, so every Uri gives the
            // same picture.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static QuestionUploadDialog newTicketDialog(Game game) {
        // loggedInGame leaves the welcome-back dialog open; it is dismissed first.
        showing(ComeBackDialog.class).dismiss();
        click(TSdkCore.getInstance().floatWindow.floatBall.serviceLayout);
        ServiceListDialog tickets = waitShowing(ServiceListDialog.class);
        // The visible empty layout shows that the ticket list has loaded with no tickets. Without
        // this wait, "write" could be clicked before the list's state is known.
        waitFor("empty list", () -> view(tickets, "empty_layout").getVisibility() == View.VISIBLE);
        click(view(tickets, "write"));
        return waitShowing(QuestionUploadDialog.class);
    }

    private static void enterGame() {
        // The role carries the logged-in account's uid, so enterGame ties it to the current
        // session.
        RoleData role = new RoleData();
        role.setRoleId("r1");
        role.setName("Hero");
        role.setSid(3);
        role.setAreaName("S3");
        role.setUid(AccountManager.getInstance().getLoginData().getUid());
        TSdkAPI.getInstance().enterGame(role);
    }

    @Test
    public void newTicketIsListedAndCanBeCancelled() {
        Game game = loggedInGame();
        QuestionUploadDialog ask = newTicketDialog(game);
        ServiceListDialog tickets = showing(ServiceListDialog.class);
        // Before enterGame the submit is refused with shyx_service_tip. After enterGame an empty
        // title is refused with shyx_q_title_null.
        click(view(ask, "submit"));
        assertEquals(text("shyx_service_tip", game), toast());

        enterGame();
        click(view(ask, "submit"));
        assertEquals(text("shyx_q_title_null", game), toast());

        type(ask, "input_title", "Lost item");
        type(ask, "input_desc", "My sword is gone");
        click(view(ask, "submit"));
        // A closed dialog shows the ticket was accepted.
        waitFor("ticket sent", () -> !ask.isShowing());

        RecyclerView list = view(tickets, "tr_recycler");
        // The adapter is null until the list first loads, so the wait checks for it before
        // counting exactly one row.
        waitFor("ticket row", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        // The row's title must match the title typed above.
        assertEquals("Lost item", ((TextView) row.findViewById(ResourcesUtils.getID("title", game))).getText().toString());
        // an open ticket blocks a second one
        click(view(tickets, "write"));
        assertEquals(text("shyx_forbid_create_order", game), toast());

        click(row.findViewById(ResourcesUtils.getID("item_layout", game)));
        QuestionDialog detail = waitShowing(QuestionDialog.class);
        // The detail dialog fills its fields after a server reply, so the wait is on the title
        // text itself.
        waitFor("ticket detail", () -> "Lost item".equals(((TextView) view(detail, "q_title")).getText().toString()));
        assertEquals(View.VISIBLE, view(detail, "delete").getVisibility());
        click(view(detail, "delete"));
        AlertDialog sure = waitShowing(AlertDialog.class);
        // performClick here is not followed by idle; the waitFor below runs the looper until the
        // success toast appears.
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("cancelled", () -> text("shyx_commit_success", game).equals(toast()));
    }

    @Test
    public void answeredTicketTakesAFollowUpAndIsRatedOnceSolved() {
        Game game = loggedInGame();
        QuestionUploadDialog ask = newTicketDialog(game);
        ServiceListDialog tickets = showing(ServiceListDialog.class);
        enterGame();
        type(ask, "input_title", "Lost item");
        type(ask, "input_desc", "My sword is gone");
        click(view(ask, "submit"));
        waitFor("ticket sent", () -> !ask.isShowing());
        // The server is given a staff reply after the ticket exists, so the detail dialog shows
        // its answered state with the yes and no buttons.
        standin.SdkServer.staffReply("Look in your bag");

        RecyclerView list = view(tickets, "tr_recycler");
        waitFor("ticket row", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        click(row(list, 0).findViewById(ResourcesUtils.getID("item_layout", game)));
        QuestionDialog detail = waitShowing(QuestionDialog.class);
        // noButton becomes visible only once the reply has loaded.
        waitFor("handling", () -> detail.noButton.isShown());

        // "No" opens the follow-up dialog; its confirm sends the extra text and reports success by
        // toast.
        click(detail.noButton);
        FeedbackDialog more = waitShowing(FeedbackDialog.class);
        type(more, "content", "Not there");
        click(more.confirmButton);
        waitFor("follow-up sent", () -> text("shyx_commit_success", game).equals(toast()));

        click(detail.yesButton);
        CommentDialog rate = waitShowing(CommentDialog.class);
        // A submit with no rating chosen is refused with shyx_evaluate_tip. After "like", the
        // submit closes the dialog and the detail's reply text becomes shyx_handled.
        click(view(rate, "submit"));
        assertEquals(text("shyx_evaluate_tip", game), toast());
        click(view(rate, "like"));
        click(view(rate, "submit"));
        waitFor("rated", () -> !rate.isShowing());
        waitFor("solved", () -> text("shyx_handled", game).equals(((TextView) view(detail, "q_reply")).getText().toString()));
    }

    @Test
    public void ticketPictureAsksPermissionThenIsPickedAndUploaded() throws Exception {
        Game game = loggedInGame();
        enterGame();
        QuestionUploadDialog ask = newTicketDialog(game);
        // Both permissions are reported back with these names, and both are denied in the answers
        // below.
        String[] wanted = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};
        int denied = PackageManager.PERMISSION_DENIED;

        // refused once: a hint; refused again: the settings explanation
        click(view(ask, "pic1"));
        // The request code is read once and reused for the second and third denials. This relies
        // on the dialog asking with the same code every time.
        int code = shadowOf(game).getLastRequestedPermission().requestCode;
        TSdkAPI.getInstance().handleOnRequestPermissionsResult(code, wanted, new int[]{denied, denied});
        assertEquals(text("shyx_permission_denied_tip2", game), toastLater());
        click(view(ask, "pic1"));
        TSdkAPI.getInstance().handleOnRequestPermissionsResult(code, wanted, new int[]{denied, denied});
        // After the second denial, the settings dialog lists both permissions, so its list has 2
        // rows.
        PermissionSettingDialog settings = waitShowing(PermissionSettingDialog.class);
        ListView list = view(settings, "tr_pis_perm_lv");
        assertEquals(2, list.getAdapter().getCount());
        click(view(settings, "tr_pis_refuse_btn"));
        assertEquals(text("shyx_permission_denied_tip2", game), toastLater());

        // refused for good, then allowed in the system settings: back from there, the picker opens
        click(view(ask, "pic1"));
        TSdkAPI.getInstance().handleOnRequestPermissionsResult(code, wanted, new int[]{denied, denied});
        click(view(waitShowing(PermissionSettingDialog.class), "tr_pis_go_setting_btn"));
        ShadowActivity.IntentForResult settingsPage = shadowOf(game).getNextStartedActivityForResult();
        // The settings button opens the app's details page in system settings for a result.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settingsPage.intent.getAction());
        // the user allows there what the dialog listed (storage and camera)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Settings returns RESULT_CANCELED. The SDK reacts to this result code by asking again,
        // which is read just below.
        TSdkAPI.getInstance().onActivityResult(settingsPage.requestCode, Activity.RESULT_CANCELED, null);
        // the media permission is asked once more and allowed
        org.robolectric.shadows.ShadowActivity.PermissionsRequest again = shadowOf(game).getLastRequestedPermission();
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every requested permission
        // is answered as granted.
        TSdkAPI.getInstance().handleOnRequestPermissionsResult(again.requestCode, again.requestedPermissions,
                new int[again.requestedPermissions.length]);
        idle();
        // Once the permission is granted, the picker appears as an AlertDialog. Item 0 starts the
        // album activity for a result.
        android.app.AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("picker", pick);
        shadowOf(pick).clickOnItem(0);
        ShadowActivity.IntentForResult album = shadowOf(game).getNextStartedActivityForResult();
        // The picture only has to exist by the time onActivityResult reads it, so it is written
        // after the album intent is captured. It is a 300 by 200 JPEG.
        Gallery.picture = new File(game.getCacheDir(), "ticket.jpg");
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The authority matches the Uri delivered below. The provider ignores the path and serves
        // Gallery.picture.
        Robolectric.setupContentProvider(Gallery.class, "standin.gallery");
        TSdkAPI.getInstance().onActivityResult(album.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://standin.gallery/images/1")));
        // A drawable on pic1 shows the picked file was decoded and shown in the form.
        assertNotNull(((ImageView) view(ask, "pic1")).getDrawable());

        type(ask, "input_title", "Screenshot");
        type(ask, "input_desc", "See picture");
        click(view(ask, "submit"));
        waitFor("ticket sent", () -> !ask.isShowing());
        ServiceListDialog tickets = showing(ServiceListDialog.class);
        RecyclerView rows = view(tickets, "tr_recycler");
        waitFor("ticket row", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        click(row(rows, 0).findViewById(ResourcesUtils.getID("item_layout", game)));
        QuestionDialog detail = waitShowing(QuestionDialog.class);
        // The detail loads the uploaded picture asynchronously, so its drawable is waited for.
        waitFor("its picture", () -> ((ImageView) view(detail, "pic1")).getDrawable() != null);
    }

    /**
     * The permission handling posts its toast, so the looper runs before the latest toast is read.
     */
    private static String toastLater() {
        idle();
        return toast();
    }
}
