/*
 * Keeps one cached wrapper per SharedPreferences file name and writes string values to it. Each
 * write is committed immediately. After reset, the preferences and editor are fetched again on the
 * next read or write.
 */
package com.myapp.sdkproxy;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PreferenceStore {
    /**
     * Keyed by file name only, so a later getInstance call with a different Context gets the
     * object built with the first one.
     */
    private static Map<String, PreferenceStore> instances = new HashMap<>();

    private Context context;
    private String name;
    private SharedPreferences preferences = null;
    private SharedPreferences.Editor editor = null;

    private PreferenceStore(Context context, String name){
        this.context = context;
        this.name = name;
        ensureEditor();
    }

    /**
     * If getSharedPreferences or edit throws, the fields stay null and the next put or get tries
     * again.
     */
    private void ensureEditor() {
        if (preferences == null || editor == null) {
            try {
                preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                editor = preferences.edit();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void reset() {
        preferences = null;
        editor = null;
    }

    public static PreferenceStore getInstance(Context context, String name){
        if (!instances.containsKey(name)){
            instances.put(name, new PreferenceStore(context, name));
        }
        return instances.get(name);
    }

    public void putString(String k, String v){
        if (preferences == null || editor == null) {
            ensureEditor();
        }
        editor.putString(k, v);
        // commit writes synchronously before returning, so a value is persisted when putString
        // returns.
        editor.commit();
    }

    public String getString(String k, String defaultValue){
        if (preferences == null || editor == null) {
            ensureEditor();
        }
        return preferences.getString(k, defaultValue);
    }
}
