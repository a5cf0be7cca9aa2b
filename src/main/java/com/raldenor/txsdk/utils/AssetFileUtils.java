/*
 * Static helpers over the app's assets: one reads an asset line by line as UTF-8, and the other
 * tests whether an asset can be opened.
 */
package com.raldenor.txsdk.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reading app assets.
 */
public class AssetFileUtils {
    /**
     * Adds the lines of an asset to out (a new list when null) and returns it; a missing asset
     * gives no lines.
     */
    public static ArrayList<String> readFileToString(Context ctx, String asset, ArrayList<String> out) {
        if (out == null) {
            out = new ArrayList<>();
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(ctx.getAssets().open(asset), StandardCharsets.UTF_8));
            String line;
            // readLine drops line endings, so callers that need them must join the lines again, as
            // XieyiFragment does with "\n".
            while ((line = reader.readLine()) != null) {
                out.add(line);
            }
        } catch (IOException e) {
            // An error partway through keeps the lines already added to out.
            MyLogger.e("asset not read: " + asset);
        } finally {
            FileUtils.close(reader);
        }
        return out;
    }

    /**
     * Opening the stream is the test; any IOException, including a missing asset, gives false.
     */
    public static boolean isAssetsFileExist(Context ctx, String name) {
        try {
            InputStream is = ctx.getAssets().open(name);
            is.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
