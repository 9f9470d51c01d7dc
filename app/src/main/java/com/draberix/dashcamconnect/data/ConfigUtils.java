package com.draberix.dashcamconnect.data;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.draberix.dashcamconnect.app.App;

/**
 * The app's own choices, kept in its default preferences. The language index is the one
 * App.switchLanguage reads: 0 Chinese (China), 1 English, 2 Chinese.
 */
public class ConfigUtils {

    private static final String LANGUAGE_KEY = "LANGUAGE_KEY";
    private static ConfigUtils instance;

    public static ConfigUtils getInstance() {
        if (instance == null) {
            instance = new ConfigUtils();
        }
        return instance;
    }

    /**
     * Looked up on each call, so the preferences always belong to the running App.
     */
    private SharedPreferences getPreference() {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance());
    }

    /**
     * Until a language is chosen, the phone's language decides: Chinese gives 0, anything else 1.
     */
    public int getLanguage() {
        boolean zh = App.getInstance().getResources().getConfiguration().locale.getLanguage().equals("zh");
        return getPreference().getInt(LANGUAGE_KEY, zh ? 0 : 1);
    }

    public void setLanguage(int language) {
        getPreference().edit().putInt(LANGUAGE_KEY, language).commit();
    }
}
