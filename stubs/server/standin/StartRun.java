// The README's start command: a user starting the app under Robolectric with the local stand-ins running. It starts
// the stand-ins, lets Robolectric create the manifest's Application, creates MainActivity with the activity
// controller, runs the main looper while the start-up steps go, taps what a user taps (agree, then the SDK login
// dialog with an account made on the stand-in), and prints each step as it passes and what the screen shows at the end.
// It adds no behaviour to the app: the app's classes are named by string so that this file compiles whatever is built.
package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartRun {

    private static final String ACCOUNT = "player@shxb.test";
    private static final String PASSWORD = "secret123";
    private static final String[] STEP_NAMES = {"", "agreement", "permissions", "APK update", "ABI", "OBB", "resources",
            "third-party SDK", "own login", "web game"};

    private static volatile boolean over;

    @Test
    public void start() throws Throwable {
        // The app's crash handler ends the process on an uncaught exception; say where that happened.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (!over) {
                // Straight to the process's stderr: the test runner's own output may be closed by now.
                new java.io.PrintStream(new java.io.FileOutputStream(java.io.FileDescriptor.err), true).println("START: STOPPED at step "
                        + describe(currentStep()) + ": the app ended the process. " + lastCrash());
            }
        }));
        try {
            run();
            over = true;
        } catch (Throwable t) {
            over = true;
            say("STOPPED at step " + describe(currentStep()) + " by " + t);
            throw t;
        }
    }

    private void run() throws Exception {
        StandIns.start();
        say("stand-ins up: SDK server " + SdkServer.BASE + ", shell server " + ShellServer.BASE);
        Application app = RuntimeEnvironment.getApplication();
        say("application created from the manifest: " + app.getClass().getName());

        Class<? extends Activity> main = Class.forName("com.raldenor.smfr.turing.MainActivity").asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main).setup().get();
        say("MainActivity created, started and resumed");
        // AppsFlyer's start loads code of its own at run time, which a JVM host can't: the failure of its background
        // thread is this host's, so only that one is kept from the app's crash handler (which ends the process).
        Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (java.util.Arrays.stream(e.getStackTrace()).anyMatch(f -> f.getClassName().startsWith("com.appsflyer."))) {
                say("(host) AppsFlyer's background start can't run on a JVM: " + e);
            } else if (appHandler != null) {
                appHandler.uncaughtException(thread, e);
            }
        });

        Map<Integer, Integer> seen = new HashMap<>();
        boolean agreed = false;
        boolean registered = false;
        boolean loginTyped = false;
        String gameUrl = null;
        long deadline = System.currentTimeMillis() + 90_000;
        while (System.currentTimeMillis() < deadline && gameUrl == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            reportSteps(seen);

            View agree = activity.findViewById(id(activity, "btn_agree_confirm"));
            if (!agreed && agree != null && agree.isShown()) {
                say("the agreement is shown; the user taps agree");
                agree.performClick();
                agreed = true;
            }

            Dialog dialog = ShadowDialog.getLatestDialog();
            View loginButton = dialog != null && dialog.isShowing() ? dialog.findViewById(id(activity, "tr_login")) : null;
            if (!loginTyped && loginButton != null) {
                if (!registered) {
                    say("SDK login dialog is shown; the user has an account made on the SDK stand-in: " + register());
                    registered = true;
                }
                ((EditText) dialog.findViewById(id(activity, "tr_input_account_et"))).setText(ACCOUNT);
                ((EditText) dialog.findViewById(id(activity, "tr_input_password_et"))).setText(PASSWORD);
                if (Boolean.FALSE.equals(field(dialog, "isAgree"))) {
                    dialog.findViewById(id(activity, "tr_check_iv")).performClick();
                    say("the user ticks the agreement box");
                }
                say("the user types " + ACCOUNT + " and its password and taps login");
                loginButton.performClick();
                loginTyped = true;
            }

            WebView web = find(activity.getWindow().getDecorView(), WebView.class);
            if (web != null && shadowOf(web).getLastLoadedUrl() != null) {
                gameUrl = shadowOf(web).getLastLoadedUrl();
            }
            Thread.sleep(20);
        }

        if (gameUrl == null) {
            screen(activity);
            fail("the game page was not reached within 90 s");
        }
        say("step 9 web game: the game page is loaded: " + gameUrl);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View enter = dialog != null && dialog.isShowing() ? dialog.findViewById(id(activity, "tr_enter_game")) : null;
        if (enter != null) {
            say("the SDK's welcome-back dialog is shown; the user taps enter game");
            enter.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        screen(activity);
        say("the game page shows: " + text(Http.get(gameUrl)));
    }

    private static String lastCrash() {
        String crash = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type >= android.util.Log.ERROR && item.msg != null) {
                String[] lines = item.msg.split("\n");
                crash = String.join("\n    ", java.util.Arrays.copyOf(lines, Math.min(lines.length, 6)));
            }
        }
        return crash.isEmpty() ? "" : "Last error logged: " + crash;
    }

    /** Registers ACCOUNT on the SDK stand-in the way its register dialog does: a mailed code, then reg. */
    private static String register() throws Exception {
        String api = SdkServer.BASE + "HkHopeful/";
        post(api + "regyzm?v=json", "act=" + enc(ACCOUNT));
        return post(api + "reg?v=json", "act=" + enc(ACCOUNT) + "&pwd=" + enc(PASSWORD) + "&code=" + enc(SdkServer.mail(ACCOUNT)))
                .contains("\"ret\":1") ? ACCOUNT : ACCOUNT + " (already there)";
    }

    private static void reportSteps(Map<Integer, Integer> seen) {
        Object step = field(field(sdk(), "step"), "stepMap");
        if (!(step instanceof Map)) {
            return;
        }
        for (Map.Entry<?, ?> e : ((Map<?, ?>) step).entrySet()) {
            int n = (Integer) e.getKey();
            Object state = call(e.getValue(), "getState");
            if (state instanceof Integer && !state.equals(seen.get(n))) {
                seen.put(n, (Integer) state);
                int s = (Integer) state;
                if (s > 0) {
                    say("step " + n + " " + STEP_NAMES[n] + ": " + (s == 1 ? "running" : "done"));
                }
            }
        }
    }

    private static int currentStep() {
        Object curr = field(field(sdk(), "step"), "curr");
        return curr instanceof Integer ? (Integer) curr : -1;
    }

    private static String describe(int n) {
        return n > 0 && n < STEP_NAMES.length ? n + " (" + STEP_NAMES[n] + ")" : String.valueOf(n);
    }

    /** Prints the visible texts of the activity and of a showing dialog. */
    private static void screen(Activity activity) {
        StringBuilder b = new StringBuilder();
        texts(activity.getWindow().getDecorView(), b);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            b.append(" | dialog ").append(d.getClass().getSimpleName()).append(':');
            texts(d.getWindow().getDecorView(), b);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            b.append(" | last toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        say("the screen shows:" + (b.length() == 0 ? " nothing with text" : b));
    }

    private static void texts(View v, StringBuilder b) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof WebView) {
            b.append(" [web page ").append(shadowOf((WebView) v).getLastLoadedUrl()).append(']');
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(" [").append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    private static Object sdk() {
        try {
            return Class.forName("com.raldenor.txsdk.RaldenorSDK").getMethod("ins").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static Object field(Object o, String name) {
        if (o == null) {
            return null;
        }
        try {
            Field f = o.getClass().getField(name);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static Object call(Object o, String name) {
        try {
            Method m = o.getClass().getMethod(name);
            m.setAccessible(true);
            return m.invoke(o);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static String text(String html) {
        return html.replaceAll("(?s)<head>.*?</head>", "").replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void say(String line) {
        System.out.println("START: " + line);
    }
}
