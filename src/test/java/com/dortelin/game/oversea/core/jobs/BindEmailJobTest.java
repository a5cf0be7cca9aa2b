/*
 * Drives BindAccountPresenter directly, with a recording Screen in place of the bind-email view.
 * step clears what the screen was told, runs one presenter call, waits for the first message and
 * compares it. The test binds a fresh address with the code "000000" and expects a refusal.
 */
package com.dortelin.game.oversea.core.jobs;

import static com.dortelin.game.oversea.core.jobs.Sdk.*;
import static org.junit.Assert.assertEquals;

import com.dortelin.game.oversea.core.floatwindow.mvp.contract.BindAccountContract;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.presenter.BindAccountPresenter;

@RunWith(RobolectricTestRunner.class)
public class BindEmailJobTest {

    @After
    public void endCalls() {
        Sdk.endCalls();
    }

    /** The bind-email screen as the presenter sees it: records what it is told. */
    static class Screen implements BindAccountContract.View {
        /**
         * A CopyOnWriteArrayList is used because the presenter may report from another thread
         * while the test thread reads.
         */
        final List<String> told = new CopyOnWriteArrayList<>();

        /**
         * The presenter is not kept; nothing here calls back into it.
         */
        public void setPresenter(BindAccountContract.Present presenter) {
        }

        public void sendSuccess() {
            told.add("sent");
        }

        public void sendFail(String msg) {
            told.add("send failed: " + msg);
        }

        public void requestSuccess() {
            told.add("done");
        }

        public void requestFail(String msg) {
            told.add("failed: " + msg);
        }
    }

    private static void step(Screen screen, Runnable call, String expected) {
        screen.told.clear();
        call.run();
        // Any message ends the wait; only the first is compared, so later ones are ignored.
        waitFor(expected, () -> !screen.told.isEmpty());
        assertEquals(expected, screen.told.get(0));
    }

    @Test
    public void bindWithAWrongCodeIsRefused() {
        Game game = init();
        oneKeyLogin(game);
        Screen screen = new Screen();
        BindAccountPresenter presenter = new BindAccountPresenter(game, screen);
        // nanoTime makes the address differ on every run, so it has not been bound before.
        String email = "p" + System.nanoTime() + "@mail.example";

        step(screen, () -> presenter.bindEmail(email, "000000"), "failed: wrong verification code");
    }
}
