package util;

import android.util.Log;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

import settings.ClockSettings;

/** The app's error sink and the digits of its chosen language. */
public final class AppUtils {
    private static final String TAG = "AnalogClock";

    private AppUtils() {
    }

    /** Logs a failure that the caller goes on from. */
    public static void logError(Throwable error) {
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }

    /** Writes the ASCII digits of text in the digits of the app's language (the device's when none is set). */
    public static String formatDigits(ClockSettings settings, String text) {
        Locale locale = settings.language == null || settings.language.isEmpty()
                ? Locale.getDefault() : Locale.forLanguageTag(settings.language);
        char zero = DecimalFormatSymbols.getInstance(locale).getZeroDigit();
        if (zero == '0') {
            return text;
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            out.append(c >= '0' && c <= '9' ? (char) (zero + (c - '0')) : c);
        }
        return out.toString();
    }
}
