package com.dortelin.game.oversea.facebook;

import static com.dortelin.game.oversea.facebook.ChannelSdk.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import com.dortelin.game.oversea.core.api.SDKResult;
import com.dortelin.game.oversea.core.api.TSdkAPI;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.LoginDialog;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.share.model.ShareLinkBuilder;
import com.dortelin.game.oversea.core.share.model.SharePhotoBuilder;
import com.facebook.FacebookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

/** Facebook login and share, on a device without the Facebook app or a network (Robolectric). */
@RunWith(RobolectricTestRunner.class)
public class FacebookJobTest {

    @Test
    public void facebookLoginFromLoginDialogStartsThenCancelReaches2002() {
        Game game = init();
        LoginDialog login = openLogin(game);
        results.clear();
        login.findViewById(ResourcesUtils.getID("tr_login_facebook_ll", game)).performClick();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());

        shadowOf(game).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        SDKResult r = waitCode(2002);
        assertEquals(ResourcesUtils.getString("shyx_login_cancel", game), r.msg);
    }

    @Test
    public void linkShareOpensFacebookDialogThenCancelGives3003() {
        Game game = init();
        results.clear();
        TSdkAPI.getInstance().share(game, "Facebook", new ShareLinkBuilder().setLinkUri(Uri.parse("https://example.com/game")).build());
        idle();
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());

        // the user backs out of Facebook's share page
        FacebookActivity page = Robolectric.buildActivity(FacebookActivity.class, started.intent).setup().get();
        idle();
        ShadowDialog.getLatestDialog().cancel();
        idle();
        shadowOf(game).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("Share user canceled.", waitCode(3003).msg);
    }

    @Test
    public void photoShareWithoutFacebookAppOrLoginGives3004() {
        Game game = init();
        results.clear();
        TSdkAPI.getInstance().share(game, "Facebook", new SharePhotoBuilder().setPhotoUri(Uri.parse("file:///sdcard/shot.png")).build());
        assertTrue(waitCode(3004).msg.contains("photo"));
    }
}
