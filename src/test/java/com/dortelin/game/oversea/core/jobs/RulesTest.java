/*
 * Checks two rules of the SDK core. The first is that encodeSpecial output has no '=', '/' or '+',
 * round-trips through decodeSpecial, and decodes to an empty string once altered. The second is
 * that verifyUserStatus reports 6000 when its server cannot be reached.
 */
package com.dortelin.game.oversea.core.jobs;

import static com.dortelin.game.oversea.core.jobs.Sdk.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dortelin.game.oversea.core.api.SDKResult;
import com.dortelin.game.oversea.core.api.TSdkAPI;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.utils.SDKUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @After
    public void endCalls() {
        Sdk.endCalls();
    }

    @Test
    public void purchasePayloadSurvivesTheUrlSafeCipher() {
        init();
        String payload = "{\"orderId\":\"SO1\",\"productId\":\"gem_60\",\"cost\":\"0.99\"}";
        String sealed = SDKUtils.encodeSpecial(payload);
        assertFalse(sealed.contains("=") || sealed.contains("/") || sealed.contains("+"));
        assertEquals(payload, SDKUtils.decodeSpecial(sealed));
        // n is the index of the second-to-last character. It becomes 'B' if it was 'A' and 'A'
        // otherwise, so the text always differs in exactly one character.
        int n = sealed.length() - 2;
        String tampered = sealed.substring(0, n) + (sealed.charAt(n) == 'A' ? 'B' : 'A') + sealed.substring(n + 1);
        // decodeSpecial must report altered input with an empty string rather than an exception.
        assertEquals("", SDKUtils.decodeSpecial(tampered));
    }

    @Test
    public void unreachableServerGives6000ForTheUserStatus() {
        Game game = init();
        oneKeyLogin(game);
        String url = ApiUrl.API_VERIFY_USER;
        // The URL static is replaced by a loopback address that the test expects to refuse the
        // connection, and it is restored in finally.
        ApiUrl.API_VERIFY_USER = "http://127.0.0.1:9/verifyUserStatus";
        try {
            List<SDKResult> got = new ArrayList<>();
            // verifyUserStatus answers through its own callback, not the init callback that fills
            // results, so a separate list collects its answer.
            TSdkAPI.getInstance().verifyUserStatus(got::add);
            waitFor("6000", () -> !got.isEmpty());
            assertEquals(6000, got.get(0).code);
        } finally {
            ApiUrl.API_VERIFY_USER = url;
        }
    }
}
