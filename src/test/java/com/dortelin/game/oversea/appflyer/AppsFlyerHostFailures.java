/*
 * A Robolectric lifecycle plugin that runs before the Application is set up. By reflection it
 * follows AppsFlyerLib's singleton to the executor of its request queue and swaps in a
 * single-thread executor of its own. Failures whose stack trace has a com.appsflyer frame are
 * printed to stderr; all others go to the thread group, as the JVM would route them. The static
 * queueThread makes the swap happen once per process.
 */
package com.dortelin.game.oversea.appflyer;

import com.appsflyer.AppsFlyerLib;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs before every test (and the start command), before the Application: AppsFlyer's start loads code of its own at
 * run time, which a JVM host can't, so the tasks of its request queue fail on their thread. That failure is this
 * host's and must never reach the app's crash handler (which ends the process), whatever the default handler is at
 * that moment. So, before AppsFlyer's first task in the process, its queue gets a single thread of the same kind whose
 * own handler only prints AppsFlyer's failures; any other failure goes on as the JVM would send it.
 */
public class AppsFlyerHostFailures implements TestEnvironmentLifecyclePlugin {
    /**
     * Static, so it lives across tests in the same JVM. The identity check below depends on that.
     */
    private static ExecutorService queueThread;

    @Override
    public void onSetupApplicationState() {
        try {
            // AppsFlyer 6.9.0 (obfuscated): AppsFlyerLib's instance -> its services -> the request queue, whose public
            // field valueOf is the executor that runs each request task.
            Object lib = AppsFlyerLib.getInstance();
            // The field and method names must match the library exactly. Any that is absent throws
            // and ends up in the AssertionError below.
            Field services = lib.getClass().getDeclaredField("AppsFlyerConversionListener");
            services.setAccessible(true);
            Object held = services.get(lib);
            Object queue = held.getClass().getMethod("afErrorLog").invoke(held);
            Field executor = queue.getClass().getField("valueOf");
            // The queue already runs on this plugin's executor. Going on would build a second one
            // and shut down the one now in use.
            if (executor.get(queue) == queueThread) {
                return;
            }
            ExecutorService original = (ExecutorService) executor.get(queue);
            // The factory runs when the first task arrives. If a task kills its thread, the
            // executor makes the replacement through this same factory, so every thread it uses
            // carries the handler.
            queueThread = Executors.newSingleThreadExecutor(task -> {
                Thread t = new Thread(task, "appsflyer-queue");
                t.setUncaughtExceptionHandler((thread, e) -> {
                    // A failure counts as AppsFlyer's when any frame of the trace, not just the
                    // top one, belongs to a class under com.appsflyer.
                    if (Arrays.stream(e.getStackTrace()).anyMatch(f -> f.getClassName().startsWith("com.appsflyer."))) {
                        System.err.println("(host) AppsFlyer's request task can't run on a JVM: " + e);
                    } else {
                        // ThreadGroup.uncaughtException passes the failure to the default handler,
                        // or prints it if there is none. That is what happens for a thread with no
                        // handler of its own.
                        thread.getThreadGroup().uncaughtException(thread, e);
                    }
                });
                return t;
            });
            executor.set(queue, queueThread);
            // shutdown lets tasks already queued on the old executor finish but refuses new ones;
            // new tasks already go to the replacement.
            original.shutdown();
        } catch (ReflectiveOperationException e) {
            // Any lookup that no longer matches stops the run at once instead of leaving the old
            // executor in place.
            throw new AssertionError("AppsFlyer's request queue not found", e);
        }
    }
}
