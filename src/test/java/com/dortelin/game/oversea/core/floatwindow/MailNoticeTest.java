/*
 * Follows a logged-in game into the mail and notice screens. The first test goes from the
 * welcome-back dialog's red point to the mail list. It opens the single unread mail, checks its
 * title and text, and deletes it until the list is empty. Other tests open the notice board from
 * the float ball, hide the float ball, and show the activity image notice. The notice board test
 * checks the loaded URL, titles with a bare percent sign, and that an outside link starts exactly
 * one activity.
 */
package com.dortelin.game.oversea.core.floatwindow;

import static com.dortelin.game.oversea.core.floatwindow.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortelin.game.oversea.core.api.TSdkAPI;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.ComeBackDialog;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.EmailContentDialog;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.EmailListDialog;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.jobs.Sdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import app.config.TSdkCore;
import app.dialog.NoticeDialog;
import app.dialog.NoticeImageDialog;

@RunWith(RobolectricTestRunner.class)
public class MailNoticeTest {

    @After
    public void endCalls() {
        Sdk.endCalls();
    }

    @Test
    public void mailFromWelcomeBackIsReadAndDeleted() {
        loggedInGame();
        ComeBackDialog back = showing(ComeBackDialog.class);
        // a new account has one unread welcome mail: the red point shows
        waitFor("red point", () -> ((ImageView) view(back, "point")).getVisibility() == View.VISIBLE);
        click(view(back, "base_right_iv"));
        EmailListDialog mails = waitShowing(EmailListDialog.class);
        RecyclerView list = view(mails, "tr_recycler");
        // Rows are filled after the dialog opens. Waiting for exactly one item also checks that
        // the new account holds a single mail.
        waitFor("mail row", () -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals(text("shyx_unread", back.getContext()), ((TextView) row.findViewById(id("status"))).getText().toString());

        String title = ((TextView) row.findViewById(id("title"))).getText().toString();
        // The row's item_layout is the click target that opens the mail content dialog.
        click(row.findViewById(id("item_layout")));
        EmailContentDialog mail = waitShowing(EmailContentDialog.class);
        // the opened mail shows the title its row shows
        assertEquals(text("shyx_title", back.getContext()) + title, ((TextView) view(mail, "title")).getText().toString());
        TextView content = view(mail, "content");
        // The mail body is filled in after the dialog shows, so the test polls for the greeting
        // prefix instead of comparing the whole text.
        waitFor("mail text", () -> content.getText().toString().startsWith("Welcome, "));

        click(view(mail, "delete"));
        // Deleting closes the content dialog and then empties the list. Each happens later than
        // the click, so each gets its own wait.
        waitFor("deleted", () -> !mail.isShowing());
        waitFor("empty list", () -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void noticeBoardFromFloatBallShowsNoticePage() {
        loggedInGame();
        showing(ComeBackDialog.class).dismiss();
        click(TSdkCore.getInstance().floatWindow.floatBall.noticeLayout);
        NoticeDialog board = waitShowing(NoticeDialog.class);
        WebView page = view(board, "tr_web");
        // The web view's last load must be the notice URL with nid=1 appended directly.
        assertEquals(ApiUrl.API_NOTICE + "nid=1", shadowOf(page).getLastLoadedUrl());
        RecyclerView titles = view(board, "tr_recycler");
        assertEquals("Welcome", ((TextView) row(titles, 0).findViewById(id("title_item"))).getText().toString());
        // a title with a bare '%' is shown as it stands
        assertEquals("Weekend: 100% more gold", ((TextView) row(titles, 1).findViewById(id("title_item"))).getText().toString());
        // a link to elsewhere opens outside once, however many notices there are
        ShadowApplication started = shadowOf(RuntimeEnvironment.getApplication());
        // Earlier starts are drained so the next two reads see only what the link below starts.
        while (started.getNextStartedActivity() != null) {
            // earlier starts
        }
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com/event");
        assertEquals("https://example.com/event", started.getNextStartedActivity().getDataString());
        // A second null read proves that one activity was started for the link, not one per
        // notice.
        assertNull(started.getNextStartedActivity());
        click(view(board, "base_right_iv"));
        assertTrue(!board.isShowing());
    }

    @Test
    public void floatBallHideButtonTakesTheBallAway() {
        // the ball shows once logged in
        loggedInGame();
        com.dortelin.game.oversea.core.floatwindow.floatball.FloatBallView ball = TSdkCore.getInstance().floatWindow.floatBall;
        // attached is read straight from FloatBallView. It must be true after login and false
        // after the hide button.
        assertTrue(ball.attached);
        click(ball.hideLayout);
        assertTrue(!ball.attached);
    }

    @Test
    public void activityImageNotice() {
        Game game = loggedInGame();
        showing(ComeBackDialog.class).dismiss();
        // The image notice is opened through the API call rather than through the float ball.
        TSdkAPI.getInstance().showNoticeDialog(game);
        NoticeImageDialog notice = waitShowing(NoticeImageDialog.class);
        ImageView image = (ImageView) notice.findViewById(id("content"));
        // The picture loads after the dialog shows, so the test waits for a drawable before
        // cancelling.
        waitFor("activity image", () -> image.getDrawable() != null);
        click(notice.findViewById(id("cancel")));
        assertTrue(!notice.isShowing());
    }

    /**
     * Looks up a view id by resource name through ResourcesUtils against the Robolectric
     * application. It is used for views inside list rows and dialogs.
     */
    private static int id(String name) {
        return com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils.getID(name, org.robolectric.RuntimeEnvironment.getApplication());
    }
}
