package ads;

import android.content.SharedPreferences;

import java.util.List;

import adconfig.AdConfigBuilder;
import com.prilavex.analogclock.AppAnalogClocks;

/**
 * Stand-in (see README) for the app-open ad helper: no ad network, so no ad is ever shown. It keeps
 * what the real helper is given: the application, the ad configuration, the preferences and the
 * screens on which no app-open ad may appear.
 */
public final class MainViewModel {
    public final AppAnalogClocks application;
    public final AdConfigBuilder config;
    public final SharedPreferences preferences;
    public final List<String> excludedActivities;

    public MainViewModel(AppAnalogClocks application, AdConfigBuilder config, SharedPreferences preferences, List<String> excludedActivities) {
        this.application = application;
        this.config = config;
        this.preferences = preferences;
        this.excludedActivities = excludedActivities;
    }
}
