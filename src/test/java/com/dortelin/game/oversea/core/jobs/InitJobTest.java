/*
 * Checks init's two outcomes. When the server started by StandIns answers, 1001 arrives and its
 * fans URL, game name, exit image and notice state land in SdkState. When the init URL points at a
 * refusing path, 1002 arrives and 1001 never does.
 */
package com.dortelin.game.oversea.core.jobs;

import static com.dortelin.game.oversea.core.jobs.Sdk.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dortelin.game.oversea.core.api.TSdkAPI;
import com.dortelin.game.oversea.core.http.ApiUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SdkServer;
import state.SdkState;

@RunWith(RobolectricTestRunner.class)
public class InitJobTest {

    @After
    public void endCalls() {
        Sdk.endCalls();
    }

    @Test
    public void initAnswers1001AndKeepsTheServersSettings() {
        // The exit image and notice state are reset first, so the later waits see values set by
        // this init and not values left by another test.
        SdkState.exitImageUrl = "";
        SdkState.noticeState = 1;
        init();
        assertEquals(SdkServer.BASE + "fans.html", SdkState.fansUrl);
        assertEquals("shxb", SdkState.gameName);
        // The exit image and the notices are set after 1001 arrives, so they are waited for rather
        // than asserted at once.
        waitFor("exit image", () -> (SdkServer.BASE + "images/exit.png").equals(SdkState.exitImageUrl));
        waitFor("notices", () -> SdkState.noticeState == 3);
    }

    @Test
    public void initAnswers1002WhenTheServerRefuses() {
        String initUrl = ApiUrl.API_INIT;
        // API_INIT is a mutable static. It is swapped for a refusing path and restored in finally,
        // so later tests see the normal URL even if this one fails.
        ApiUrl.API_INIT = ApiUrl.API_MOBILE_BASE + "closed?v=json";
        try {
            Game game = game();
            results.clear();
            TSdkAPI.getInstance().init(game, results::add);
            waitCode(1002);
            assertNull(find(1001));
        } finally {
            ApiUrl.API_INIT = initUrl;
        }
    }
}
