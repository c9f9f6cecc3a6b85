package settings;

import android.content.SharedPreferences;
import android.graphics.Color;

import prefs.AppPreferences;

/**
 * What the clock faces draw, read from the app's preferences. The fields follow every change of
 * the preferences, so the faces and previews pick a change up on their next frame.
 */
public final class ClockSettings implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final String KEY_FACE_COLOR = "face_color";
    public static final String KEY_FONT = "font";
    public static final String KEY_MARKER_COLOR = "marker_color";
    public static final String KEY_SHOW_NUMBERS = "show_numbers";
    public static final String KEY_LABEL_COLOR = "label_color";
    public static final String KEY_LABEL = "label";
    public static final String KEY_DATE_COLOR = "date_color";
    public static final String KEY_SHOW_DATE = "show_date";
    public static final String KEY_DIGITAL_TIME_COLOR = "digital_time_color";
    public static final String KEY_SHOW_DIGITAL_TIME = "show_digital_time";
    public static final String KEY_HAND_COLOR = "hand_color";
    public static final String KEY_ACCENT_COLOR = "accent_color";
    public static final String KEY_EMBOSS_HANDS = "emboss_hands";
    public static final String KEY_SHOW_HAND_TAILS = "show_hand_tails";
    public static final String KEY_HAND_STYLE = "hand_style";
    public static final String KEY_SHOW_SECONDS = "show_seconds";
    public static final String KEY_ADJUST_REQUIRED = "adjust_required";
    public static final String KEY_ADJUST_FORCED = "adjust_forced";

    public final AppPreferences preferences;
    public int faceColor;
    public int font;
    public int markerColor;
    public boolean showNumbers;
    public int labelColor;
    public String label;
    public int dateColor;
    public boolean showDate;
    public int digitalTimeColor;
    public boolean showDigitalTime;
    public int handColor;
    public int accentColor;
    public boolean embossHands;
    public boolean showHandTails;
    public int handStyle;
    public boolean showSeconds;
    /** Set when the screens must keep their text at its normal size (see util.TrigUtils.adjust). */
    public boolean adjustRequired;
    /** The user's choice to keep the screens' text at its normal size whatever the device says. */
    public boolean adjustForced;
    /** The app's language code, empty for the device's; digits are written in its script. */
    public String language;

    public ClockSettings(AppPreferences preferences) {
        this.preferences = preferences;
        load();
        preferences.sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    private void load() {
        SharedPreferences p = preferences.sharedPreferences;
        faceColor = p.getInt(KEY_FACE_COLOR, Color.WHITE);
        font = p.getInt(KEY_FONT, 0);
        markerColor = p.getInt(KEY_MARKER_COLOR, Color.BLACK);
        showNumbers = p.getBoolean(KEY_SHOW_NUMBERS, true);
        labelColor = p.getInt(KEY_LABEL_COLOR, Color.DKGRAY);
        label = p.getString(KEY_LABEL, "");
        dateColor = p.getInt(KEY_DATE_COLOR, Color.DKGRAY);
        showDate = p.getBoolean(KEY_SHOW_DATE, true);
        digitalTimeColor = p.getInt(KEY_DIGITAL_TIME_COLOR, Color.DKGRAY);
        showDigitalTime = p.getBoolean(KEY_SHOW_DIGITAL_TIME, false);
        handColor = p.getInt(KEY_HAND_COLOR, Color.BLACK);
        accentColor = p.getInt(KEY_ACCENT_COLOR, Color.RED);
        embossHands = p.getBoolean(KEY_EMBOSS_HANDS, true);
        showHandTails = p.getBoolean(KEY_SHOW_HAND_TAILS, true);
        handStyle = p.getInt(KEY_HAND_STYLE, 0);
        showSeconds = p.getBoolean(KEY_SHOW_SECONDS, true);
        adjustRequired = p.getBoolean(KEY_ADJUST_REQUIRED, false);
        adjustForced = p.getBoolean(KEY_ADJUST_FORCED, false);
        language = preferences.getLanguageCode();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        load();
    }
}
