package util;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.Locale;

/** The screens' language and text size. */
public final class TrigUtils {
    private TrigUtils() {
    }

    /** The locale of a saved language code; the device's when none is saved. */
    public static Locale toLocale(String languageCode) {
        return languageCode == null || languageCode.isEmpty() ? Locale.getDefault() : Locale.forLanguageTag(languageCode);
    }

    /** True when the device's text is scaled up, which would crowd the clock screens. */
    public static boolean needsAdjustment(Activity activity) {
        return activity.getResources().getConfiguration().fontScale > 1.0f;
    }

    /** Brings the activity's text back to its normal size. */
    public static void adjust(Activity activity) {
        Configuration configuration = activity.getResources().getConfiguration();
        configuration.fontScale = 1.0f;
        activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
    }
}
