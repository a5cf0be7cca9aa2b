/*
 * Shared helpers for Robolectric screen tests of the SDK. game() clears the SDK's static
 * singletons and polling maps, then calls StandIns.start() and builds a fresh activity. initGame
 * and loggedInGame build on game() to reach an initialized or a logged-in state. The other helpers
 * find dialogs and views by resource name, click and wait on the main looper. Results the SDK
 * reports go into the static results list, which only initGame clears, so a test that skips
 * initGame sees whatever earlier calls added. Every click is followed by idle, so work the click
 * posts runs before the next assertion.
 */
package com.dortelin.game.oversea.core.floatwindow;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.dortelin.game.oversea.core.api.SDKResult;
import com.dortelin.game.oversea.core.api.TSdkAPI;

import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.SdkServer;
import standin.StandIns;

/** Shared steps of the SDK screen tests: a game activity, waiting on the stand-in server, finding views. */
final class Screens {

    /** Plays the game's activity that calls TSdkAPI. */
    public static class Game extends FragmentActivity {
    }

    /**
     * Only static helpers; the class is never instantiated.
     */
    private Screens() {
    }

    /**
     * The order matters: stopTasks runs while the old polling instance is still reachable, and
     * only then is the instance dropped. Otherwise the previous test's tasks would lose their last
     * reference while still running.
     */
    static Game game() {
        // Each test plays a fresh app process: the SDK's singletons of the previous test go (its calls have ended,
        // Sdk.endCalls).
        if (com.dortelin.game.oversea.core.utils.TaskPollingUtils.instance != null) {
            com.dortelin.game.oversea.core.utils.TaskPollingUtils.instance.stopTasks();
        }
        com.dortelin.game.oversea.core.utils.TaskPollingUtils.instance = null;
        // The static maps outlive the instance, so they are cleared separately; otherwise
        // runnables and task states from the previous test would carry over.
        com.dortelin.game.oversea.core.utils.TaskPollingUtils.runnableMap.clear();
        com.dortelin.game.oversea.core.utils.TaskPollingUtils.taskStateMap.clear();
        app.config.TSdkCore.instance = null;
        app.account2.FloatWindowManager.instance = null;
        app.account2.AccountManager.instance = null;
        app.account2.NoticeManager.instance = null;
        app.util.ServiceController.instance = null;
        // StandIns.start runs after the reset and before the activity is built, so the new
        // activity begins with an empty SDK state.
        StandIns.start();
        // setup() drives the activity through create, start and resume, so it is visible when the
        // SDK shows dialogs on it.
        return Robolectric.buildActivity(Game.class).setup().get();
    }

    /** The results the SDK gave the game. */
    static final List<SDKResult> results = new ArrayList<>();

    /** The game's start: TSdkAPI.init, waiting for its answer. */
    static Game initGame() {
        Game game = game();
        results.clear();
        // The callback appends to the shared results list, which has() scans.
        TSdkAPI.getInstance().init(game, results::add);
        // The wait ends on either code, so a failed init stops the wait at once. The assertion
        // then reports the failure instead of the wait timing out.
        waitFor("init result", () -> has(1001) || has(1002));
        org.junit.Assert.assertTrue("init succeeded", has(1001));
        return game;
    }

    /** The game's login button after a logout (the shell's path): the login dialog. */
    static com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.LoginDialog openLogin(Game game) {
        // Logout comes first so that login starts from the logged-out state. The dialog is waited
        // for rather than read at once, because it appears only after posted work runs.
        TSdkAPI.getInstance().userLogout();
        TSdkAPI.getInstance().login(game);
        return waitShowing(com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.LoginDialog.class);
    }

    /** A fresh guest account logged in through the login dialog's one-key button; the welcome-back dialog is left open. */
    static Game loggedInGame() {
        Game game = initGame();
        Dialog login = openLogin(game);
        // The one-key button creates a guest account without asking for any input.
        click(view(login, "tr_login_one_key_ll"));
        // The welcome-back dialog marks a finished login. It stays open, so callers must dismiss
        // it before opening other screens.
        waitShowing(com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.ComeBackDialog.class);
        return game;
    }

    static boolean has(int code) {
        // The loop scans a copy, because callbacks may append from other threads while it runs;
        // iterating the list itself could throw ConcurrentModificationException.
        for (SDKResult r : new ArrayList<>(results)) {
            if (r.code == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * Image addresses outside this machine (the captcha picture) are read from the SDK stand-in instead, so no test
     * reaches an outside host.
     */
    static void localImages(Context context) {
        // prepend puts this loader ahead of Glide's default String loaders, so it is asked first
        // for every String model.
        Glide.get(context).getRegistry().prepend(String.class, InputStream.class, new ModelLoaderFactory<String, InputStream>() {
            @Override
            public ModelLoader<String, InputStream> build(MultiModelLoaderFactory factory) {
                return new ModelLoader<String, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(String model, int width, int height, Options options) {
                        // Every address this loader handles is fetched from SdkServer.BASE +
                        // "images/captcha.png" with a 2500 ms timeout. The cache key stays the
                        // original address, so different addresses are cached separately.
                        return new LoadData<>(new ObjectKey(model), new HttpUrlFetcher(new GlideUrl(SdkServer.BASE + "images/captcha.png"), 2500));
                    }

                    @Override
                    public boolean handles(String model) {
                        // An http or https address on any other host is redirected. Addresses that
                        // start with SdkServer.BASE, and strings that are not http addresses, fall
                        // through to Glide's normal loaders.
                        return model.startsWith("http") && !model.startsWith(SdkServer.BASE);
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }

    /** Lays the list out (dialogs here have no real screen) and returns its row view. */
    static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        // With no real window, RecyclerView creates no rows until it is measured and laid out.
        // Here it is forced to exactly 1080 by 2000 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // This returns null if the position is outside the rows that fit in the 2000-pixel height.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * The text is set directly, with no key events, so text watchers fire but no keyboard input is
     * simulated.
     */
    static void type(Dialog dialog, String id, String value) {
        ((TextView) view(dialog, id)).setText(value);
    }

    /** Runs the main looper until the condition holds (replies of the stand-in arrive on other threads). */
    static void waitFor(String what, BooleanSupplier condition) {
        // This delegates to the same wait that the jobs tests use, so both suites poll the looper
        // the same way.
        com.dortelin.game.oversea.core.jobs.Sdk.waitFor(what, condition);
    }

    static void idle() {
        com.dortelin.game.oversea.core.jobs.Sdk.idle();
    }

    /** The last shown dialog of this class that is still showing, or null. */
    static <T extends Dialog> T showing(Class<T> type) {
        // ShadowDialog keeps every dialog ever shown, dismissed ones included, so the scan runs
        // from the newest and checks isShowing. For example, if a LoginDialog was shown, dismissed
        // and shown again, the second one is returned.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
        }
        return null;
    }

    static <T extends Dialog> T waitShowing(Class<T> type) {
        // After the dialog appears, idle lets its posted setup finish. The lookup is then repeated
        // so the caller gets the dialog that is showing at that moment.
        waitFor(type.getSimpleName(), () -> showing(type) != null);
        idle();
        return showing(type);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(Dialog dialog, String id) {
        // The id is resolved by name at runtime. The unchecked cast means a wrong view type fails
        // only where the caller uses the result, with ClassCastException.
        return (T) dialog.findViewById(ResourcesUtils.getID(id, dialog.getContext()));
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(Activity activity, String id) {
        return (T) activity.findViewById(ResourcesUtils.getID(id, activity));
    }

    static void click(View view) {
        // idle after performClick runs whatever the click handler posted to the main looper.
        view.performClick();
        idle();
    }

    static String text(String name, Context activity) {
        // This reads a string resource by name, so tests compare toasts against the app's own
        // text.
        return ResourcesUtils.getString(name, activity);
    }

    static String toast() {
        // This returns null if no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }
}
