package com.talriria.sdk.oversea.core.floatwindow.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talriria.sdk.oversea.core.utils.Utils;

import java.util.Set;

/**
 * One editor per helper is reused for every write. Each write calls apply(), so it is visible in
 * preferences at once and saved to disk in the background.
 */
public final class SPHelper {
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public SPHelper(Context context, String fileName) {
        this.preferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        this.editor = preferences.edit();
        this.editor.apply();
    }

    public SPHelper(String fileName) {
        this.preferences = Utils.getContext().getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        this.editor = preferences.edit();
        this.editor.apply();
    }

    public Set getStringSet(String name) {
        return preferences.getStringSet(name, null);
    }

    public void setInstalled() {
        editor.putBoolean("install", true).apply();
    }

    public void put(String key, String value) {
        editor.putString(key, value).apply();
    }

    public void put(String key, Set<String> value) {
        editor.putStringSet(key, value).apply();
    }

    public void remove(String key) {
        editor.remove(key).apply();
    }

    /**
     * Note the argument order: value first, then key, unlike put.
     */
    public void putInt(int value, String key) {
        editor.putInt(key, value).apply();
    }
}
