/*
 * Robolectric tests of the Facebook channel: SDK calls start a login or share, and the test plays
 * Facebook's part by answering the startActivityForResult intent Robolectric recorded with a
 * cancel, a token result, or the result a real FacebookActivity produced. Outcomes are SDKResult
 * codes collected in results and awaited with waitCode from the statically imported ChannelSdk,
 * which is why each test clears results just before the step it checks.
 */
package com.dortelin.game.oversea.facebook;

import static com.dortelin.game.oversea.facebook.ChannelSdk.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import channel.component.ComponentFactory;
import com.dortelin.game.oversea.core.api.SDKResult;
import com.dortelin.game.oversea.core.api.TSdkAPI;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.BindEmailDialog;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.ComeBackDialog;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.LoginDialog;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.login.SdkAbsLogin;
import com.dortelin.game.oversea.core.share.model.ShareLinkBuilder;
import com.dortelin.game.oversea.core.share.model.SharePhotoBuilder;
import com.dortelin.game.oversea.core.jobs.Sdk;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Facebook login and share, on a device without the Facebook app or a network (Robolectric). */
@RunWith(RobolectricTestRunner.class)
public class FacebookJobTest {

    @After
    public void endCalls() {
        Sdk.endCalls();
    }

    @Test
    public void facebookLoginFromLoginDialogStartsThenCancelReaches2002() {
        Game game = init();
        LoginDialog login = openLogin(game);
        results.clear();
        login.findViewById(ResourcesUtils.getID("tr_login_facebook_ll", game)).performClick();
        idle();
        // With no Facebook app installed, the click launches FacebookActivity for a result, and
        // Robolectric records it instead of running it.
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());

        // A cancel with no data must end in 2002 and the localized login-cancel message.
        shadowOf(game).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        SDKResult r = waitCode(2002);
        assertEquals(ResourcesUtils.getString("shyx_login_cancel", game), r.msg);

        // logging out through the channel's login component tells its callback
        ((SdkAbsLogin) ComponentFactory.createComponent("Facebook", "LOGIN")).loginOut(results::add);
        // 2010 is the code the logout hands to the callback passed in.
        waitCode(2010);
    }

    /** A Facebook login as the library answers it when the user signs in as fbUser. */
    private static String facebookLogin(Game game, String fbUser) throws Exception {
        LoginDialog login = openLogin(game);
        results.clear();
        login.findViewById(ResourcesUtils.getID("tr_login_facebook_ll", game)).performClick();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        // The library's own request is read from the intent, so the token carries exactly the
        // permissions that were asked for.
        LoginClient.Request request = started.intent.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        // The token and user id both come from fbUser, so logging in twice as the same user gives
        // the same Facebook identity.
        AccessToken token = new AccessToken("token-" + fbUser, FacebookSdk.getApplicationId(), fbUser,
                request.getPermissions(), null, null, null, null, null, null);
        // Answers the way FacebookActivity does on success: RESULT_OK with a token result under
        // RESULT_KEY.
        shadowOf(game).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)));
        // The SDK's success result, 2001, carries JSON whose uid is the SDK account.
        return new JSONObject(waitCode(2001).data).getString("uid");
    }

    private static Button bindButton(Game game) {
        // Waits until the latest dialog is a welcome-back dialog that is showing; its
        // switch-account button is the one tested as the bind offer.
        waitFor("welcome back", () -> ShadowDialog.getLatestDialog() instanceof ComeBackDialog && ShadowDialog.getLatestDialog().isShowing());
        return (Button) ShadowDialog.getLatestDialog().findViewById(ResourcesUtils.getID("tr_switch_account", game));
    }

    private static void type(Dialog dialog, String id, String text) {
        ((TextView) dialog.findViewById(ResourcesUtils.getID(id, dialog.getContext()))).setText(text);
    }

    @Test
    public void facebookAccountIsBoundToAnEmailThatThenLogsInToTheSameUid() throws Exception {
        Game game = init();
        // nanoTime gives a Facebook user the SDK has not seen before, so a bind is offered.
        String fbUser = "fb" + System.nanoTime();
        String uid = facebookLogin(game, fbUser);
        Button bind = bindButton(game);
        assertEquals(View.VISIBLE, bind.getVisibility());
        bind.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BindEmailDialog);
        // "bad@" fails the email pattern, so registering shows only the format toast.
        type(dialog, "tr_input_account_et", "bad@");
        type(dialog, "tr_input_password_et", "secret1");
        type(dialog, "tr_confirm_password_et", "secret1");
        dialog.findViewById(ResourcesUtils.getID("tr_register_btn", game)).performClick();
        idle();
        assertEquals(ResourcesUtils.getString("shyx_regex_email", game), ShadowToast.getTextOfLatestToast());
        String email = fbUser + "@example.com";
        type(dialog, "tr_input_account_et", email);
        // A code is filled in as well before the second attempt.
        type(dialog, "tr_input_code_et", "1");
        results.clear();
        dialog.findViewById(ResourcesUtils.getID("tr_register_btn", game)).performClick();
        // Binding keeps the Facebook login's uid instead of creating a new account.
        assertEquals(uid, new JSONObject(waitCode(2001).data).getString("uid"));

        // the same Facebook user again: bound now, so no bind is offered
        assertEquals(uid, facebookLogin(game, fbUser));
        assertEquals(View.GONE, bindButton(game).getVisibility());

        LoginDialog login = openLogin(game);
        type(login, "tr_input_account_et", email);
        type(login, "tr_input_password_et", "secret1");
        results.clear();
        login.findViewById(ResourcesUtils.getID("tr_login", game)).performClick();
        // A plain email and password login lands on the same uid as the Facebook login.
        assertEquals(uid, new JSONObject(waitCode(2001).data).getString("uid"));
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
        // Cancelling the share page's dialog stands in for the user backing out.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        // Passes the page's result code and intent back to the game, as Android would when the
        // activity finishes.
        shadowOf(game).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("Share user canceled.", waitCode(3003).msg);
    }

    @Test
    public void photoShareWithoutFacebookAppOrLoginGives3004() {
        Game game = init();
        AccessToken.setCurrentAccessToken(null); // nobody signed in to Facebook (an earlier test may have)
        results.clear();
        TSdkAPI.getInstance().share(game, "Facebook", new SharePhotoBuilder().setPhotoUri(Uri.parse("file:///sdcard/shot.png")).build());
        // With no app and no signed-in user, a photo share fails at once with 3004, and its
        // message mentions the photo.
        assertTrue(waitCode(3004).msg.contains("photo"));
    }
}
