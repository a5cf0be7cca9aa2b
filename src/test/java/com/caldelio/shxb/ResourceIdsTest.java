/*
 * Uses reflection to check that every static int in the nested type classes of several hand-kept R
 * classes equals the id the Robolectric resource table gives for that type and name. A second test
 * checks a few styleable arrays against attr ids. Names the table doesn't have are skipped. A
 * minimum count of checked fields keeps the test from passing when nothing matched at all.
 */
package com.caldelio.shxb;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Every id that a hand-kept R class gives is the id of the same resource in the compiled table. The R classes
 * also name resources that nothing uses; those are not in res, so they are not in the table.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    /**
     * Every class is looked up in the test application's own package table, whatever package the
     * class lives in.
     */
    private static final Class<?>[] HAND_KEPT = {
            com.caldelio.shxb.R.class,
            com.raldenor.txsdk.R.class,
            com.dortelin.game.oversea.core.R.class,
            com.dortelin.game.oversea.facebook.R.class,
    };

    @Test
    public void handKeptIdsMatchCompiledTable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        List<String> wrong = new ArrayList<>();
        int checked = 0;
        for (Class<?> r : HAND_KEPT) {
            // Each nested class, such as string or layout, is one resource type. Its simple name
            // doubles as the type argument for getIdentifier.
            for (Class<?> type : r.getDeclaredClasses()) {
                String typeName = type.getSimpleName();
                // aapt 1 can't place anim at type 0x7f01 (README); styleable holds arrays and indexes.
                if (typeName.equals("anim") || typeName.equals("styleable")) continue;
                for (Field f : type.getDeclaredFields()) {
                    // Only static int fields are ids. Int arrays and other members are skipped
                    // here.
                    if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
                    int id = f.getInt(null);
                    String name = f.getName();
                    int compiled = res.getIdentifier(name, typeName, context.getPackageName());
                    // getIdentifier returns 0 for a name the table lacks. Such a name is neither
                    // counted nor reported.
                    if (compiled == 0) continue;
                    checked++;
                    if (compiled != id) {
                        // Mismatches are collected rather than asserted one by one, so a single
                        // run lists every wrong id with both values in hex.
                        wrong.add(r.getName() + "." + typeName + "." + name + " = 0x" + Integer.toHexString(id)
                                + ", compiled 0x" + Integer.toHexString(compiled));
                    }
                }
            }
        }
        // The joined list is the failure message, one mismatch per line.
        assertEquals(String.join("\n", wrong), 0, wrong.size());
        // Fails when 500 or fewer ids were compared, for example if a wrong package name made
        // every lookup return 0.
        assertEquals(true, checked > 500);
    }

    @Test
    public void styleableAttrsMatchCompiledTable() {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        // An attr's id must sit in the styleable array at the position its index constant gives.
        // RoundImageView's first entry must be the type attr.
        int[] captcha = com.dortelin.game.oversea.core.R.styleable.SwipeCaptchaView;
        assertEquals(captcha[com.dortelin.game.oversea.core.R.styleable.SwipeCaptchaView_captchaHeight],
                res.getIdentifier("captchaHeight", "attr", context.getPackageName()));
        assertEquals(captcha[com.dortelin.game.oversea.core.R.styleable.SwipeCaptchaView_matchDeviation],
                res.getIdentifier("matchDeviation", "attr", context.getPackageName()));
        assertEquals(com.dortelin.game.oversea.core.R.styleable.RoundImageView[0],
                res.getIdentifier("type", "attr", context.getPackageName()));
    }
}
