/*
 * Thin wrapper over one SharedPreferences file opened in private mode, from either a given Context
 * or ContextUtils' application context. Reads go straight to the preferences. Writes share the
 * single editor created in the constructor and call apply after each put, so no write is left
 * staged.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dortelin.game.oversea.core.utils.ContextUtils;

import java.util.Map;
import java.util.Set;

/**
 * One editor per helper is reused for every write. Each write calls apply(), so it is visible in
 * preferences at once and saved to disk in the background.
 */
public final class PreferenceStore {
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public PreferenceStore(Context context, String fileName) {
        this.preferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        this.editor = preferences.edit();
        this.editor.apply();
    }

    public PreferenceStore(String fileName) {
        this.preferences = ContextUtils.getAppContext().getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        this.editor = preferences.edit();
        this.editor.apply();
    }

    /**
     * The returned set must not be modified; copy it before changing it and store the copy with
     * putStringSet.
     */
    public Set<String> getStringSet(String name, Set<String> defValue) {
        return preferences.getStringSet(name, defValue);
    }

    /**
     * Stores the flag under the key "install"; read it back with getBoolean("install", false).
     */
    public void setInstalled() {
        editor.putBoolean("install", true).apply();
    }

    public void put(String key, String value) {
        editor.putString(key, value).apply();
    }

    public void putStringSet(String key, Set<String> value) {
        editor.putStringSet(key, value).apply();
    }

    public void remove(String key) {
        editor.remove(key).apply();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    /**
     * Alias of put.
     */
    public void putString(String key, String value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * A missing key reads as an empty string rather than null.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * Valid only when the file holds string values. Values stored by putInt, putBoolean or
     * putStringSet are not Strings and fail only when a caller uses them as one.
     */
    @SuppressWarnings("unchecked")
    public Map<String, String> getAll() {
        return (Map<String, String>) preferences.getAll();
    }
}
