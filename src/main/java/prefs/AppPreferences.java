package prefs;

import android.content.SharedPreferences;

/** The app's shared preferences (the file named after the package) and the values read from them. */
public final class AppPreferences {
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_PRO = "pro";

    public final SharedPreferences sharedPreferences;
    /** Set once the first launch has been handled. */
    public final String firstLaunchKey = "first_launch";

    public AppPreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /** The language the user chose for the app; empty for the device's language. */
    public String getLanguageCode() {
        return sharedPreferences.getString(KEY_LANGUAGE, "");
    }

    /** True once the app has been bought. */
    public boolean isPro() {
        return sharedPreferences.getBoolean(KEY_PRO, false);
    }
}
