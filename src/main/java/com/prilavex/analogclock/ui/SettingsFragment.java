/*
 * Builds the settings screen in code. createBinding makes a padded vertical list inside a
 * ScrollView, and initViews fills it with one switch per boolean setting, then radio rows for hand
 * style and language. Each control starts from the ClockSettings held by the activity's
 * SettingsViewModel and writes each change straight into that settings' shared preferences, so
 * nothing is read back while the screen is open. initViews needs createBinding to have run first,
 * since list is only set there.
 */
package com.prilavex.analogclock.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.util.Consumer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.prilavex.analogclock.R;
import com.prilavex.analogclock.viewmodels.SettingsViewModel;

import java.util.Locale;

import binding.LayoutBinding;
import prefs.AppPreferences;
import quarirel.BaseFragment;
import settings.ClockSettings;

/**
 * The clock settings: one control per setting that the faces read. Each writes the app's shared
 * preferences, which ClockSettings follows, so every face and preview picks the change up.
 */
public final class SettingsFragment extends BaseFragment<LayoutBinding> {
    /**
     * Kept in step with SWITCH_LABELS and the values array in initViews: entry i of all three is
     * the same setting.
     */
    static final String[] SWITCH_KEYS = {ClockSettings.KEY_SHOW_NUMBERS, ClockSettings.KEY_SHOW_DATE,
            ClockSettings.KEY_SHOW_DIGITAL_TIME, ClockSettings.KEY_EMBOSS_HANDS, ClockSettings.KEY_SHOW_HAND_TAILS,
            ClockSettings.KEY_SHOW_SECONDS};
    private static final int[] SWITCH_LABELS = {R.string.settings_show_numbers, R.string.settings_show_date,
            R.string.settings_show_digital_time, R.string.settings_emboss_hands, R.string.settings_show_hand_tails,
            R.string.settings_show_seconds};
    /**
     * Number of hand styles offered; labels run "1" to "7" while the stored value is the
     * zero-based index.
     */
    static final int HAND_STYLES = 7;
    /** The languages offered; "" is the device's. */
    static final String[] LANGUAGES = {"", "en", "ar", "hi", "fr", "de", "es"};

    private LinearLayout list;

    @Override
    public LayoutBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels; at density 2.0 this is 32.
        int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        list.setPadding(padding, padding, padding, padding);
        scroll.addView(list);
        // The binding's root is the ScrollView; list is kept for initViews and addChoice to add
        // to.
        return () -> scroll;
    }

    @Override
    public void initViews() {
        Context context = requireContext();
        ClockSettings settings = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class).repository.config;
        SharedPreferences preferences = settings.preferences.sharedPreferences;
        boolean[] values = {settings.showNumbers, settings.showDate, settings.showDigitalTime, settings.embossHands,
                settings.showHandTails, settings.showSeconds};
        for (int i = 0; i < SWITCH_KEYS.length; i++) {
            String key = SWITCH_KEYS[i];
            SwitchMaterial control = new SwitchMaterial(context);
            control.setText(SWITCH_LABELS[i]);
            control.setTag(key);
            control.setChecked(values[i]);
            // Each toggle writes only its own key; apply() saves without blocking the UI thread.
            control.setOnCheckedChangeListener((button, on) -> preferences.edit().putBoolean(key, on).apply());
            list.addView(control);
        }
        String[] styles = new String[HAND_STYLES];
        for (int i = 0; i < HAND_STYLES; i++) {
            styles[i] = String.valueOf(i + 1);
        }
        // Picking the third button stores 2 under KEY_HAND_STYLE.
        addChoice(R.string.settings_hand_style, styles, settings.handStyle, LinearLayout.HORIZONTAL,
                index -> preferences.edit().putInt(ClockSettings.KEY_HAND_STYLE, index).apply());
        String[] languages = new String[LANGUAGES.length];
        int current = 0;
        for (int i = 0; i < LANGUAGES.length; i++) {
            Locale locale = Locale.forLanguageTag(LANGUAGES[i]);
            // Each language is named in its own tongue, e.g. "fr" shows as "français"; the first
            // entry uses the device-language string instead.
            languages[i] = LANGUAGES[i].isEmpty() ? getString(R.string.settings_language_device) : locale.getDisplayName(locale);
            // Stays 0, the device entry, when the saved language matches no entry.
            current = LANGUAGES[i].equals(settings.language) ? i : current;
        }
        // Stores the language tag, not the shown name, under KEY_LANGUAGE.
        addChoice(R.string.settings_language, languages, current, LinearLayout.VERTICAL,
                index -> preferences.edit().putString(AppPreferences.KEY_LANGUAGE, LANGUAGES[index]).apply());
    }

    @Override
    public void observeData() {
        // Nothing to observe: the controls show the settings as they were when the screen opened.
    }

    /** A titled row of choices; the checked one's index goes to onChoice. */
    private void addChoice(int title, String[] labels, int checked, int orientation, Consumer<Integer> onChoice) {
        TextView heading = new TextView(requireContext());
        heading.setText(title);
        list.addView(heading);
        RadioGroup group = new RadioGroup(requireContext());
        group.setOrientation(orientation);
        for (int i = 0; i < labels.length; i++) {
            RadioButton choice = new RadioButton(requireContext());
            // RadioGroup tracks its checked button by id, and the listener below finds the button
            // by that id.
            choice.setId(View.generateViewId());
            choice.setText(labels[i]);
            // The tag carries the index that onChoice receives.
            choice.setTag(i);
            group.addView(choice);
            // Only the button at index checked starts on; a value outside 0 to labels.length - 1
            // leaves none on.
            choice.setChecked(i == checked);
        }
        // Set after the loop so checking the saved choice does not write it back.
        group.setOnCheckedChangeListener((g, id) -> onChoice.accept((Integer) g.findViewById(id).getTag()));
        list.addView(group);
    }
}
