package repository;

import ads.AdProvider;
import ads.ObservableState;
import app.watchface.AnalogClockRenderer;
import app.watchface.AnalogClockRenderer2;
import app.watchface.ClockFaceRenderer;
import app.watchface.HandRenderer;
import app.watchface.WatchFaceDrawer;
import app.watchface.WatchFaceRenderer;
import app.watchface.WatchFaceRenderer2;
import prefs.AppPreferences;
import review.AppUpdateReviewManager;
import settings.ClockSettings;
import utils.ClockUtil;
import utils.FontProvider;
import utils.SpeakManager;
import watchface.DigitalClockRenderer;
import watchface.MinimalClockRenderer;
import watchface.RomanClockRenderer;

/**
 * The app-wide repository: one instance, built by the singleton component, holding the settings,
 * the preferences, the ad and review helpers, the speaking clock and every clock-face drawer.
 */
public final class AppComponent {
    /** The consent state; ads may load once it says so. */
    public final ObservableState state;
    /** Hears the screens' starts and resumes. */
    public final AppUpdateReviewManager lifecycleTracker;
    /** The banner shown to users who have not bought the app. */
    public final AdProvider bannerHelper;
    public final AppPreferences preferences;
    public final ClockSettings config;
    public final SpeakManager speakManager;
    public final FontProvider fonts;
    public final HandRenderer hands;
    /** Puts a drawn face onto a frame. */
    public final ClockUtil clockDrawer;
    public final WatchFaceRenderer oneDrawer;
    public final WatchFaceRenderer2 analogClockTwoDrawer;
    public final AnalogClockRenderer2 analogClockThreeDrawer;
    public final WatchFaceDrawer fourDrawer;
    public final AnalogClockRenderer fiveDrawer;
    public final ClockFaceRenderer sixDrawer;
    public final DigitalClockRenderer digitalClockDrawer;
    public final MinimalClockRenderer minimalClockDrawer;
    public final RomanClockRenderer romanClockDrawer;

    public AppComponent(ObservableState state, AppUpdateReviewManager lifecycleTracker, AdProvider bannerHelper,
            AppPreferences preferences, ClockSettings config, SpeakManager speakManager, FontProvider fonts,
            HandRenderer hands, ClockUtil clockDrawer, WatchFaceRenderer oneDrawer, WatchFaceRenderer2 analogClockTwoDrawer,
            AnalogClockRenderer2 analogClockThreeDrawer, WatchFaceDrawer fourDrawer, AnalogClockRenderer fiveDrawer,
            ClockFaceRenderer sixDrawer, DigitalClockRenderer digitalClockDrawer, MinimalClockRenderer minimalClockDrawer,
            RomanClockRenderer romanClockDrawer) {
        this.state = state;
        this.lifecycleTracker = lifecycleTracker;
        this.bannerHelper = bannerHelper;
        this.preferences = preferences;
        this.config = config;
        this.speakManager = speakManager;
        this.fonts = fonts;
        this.hands = hands;
        this.clockDrawer = clockDrawer;
        this.oneDrawer = oneDrawer;
        this.analogClockTwoDrawer = analogClockTwoDrawer;
        this.analogClockThreeDrawer = analogClockThreeDrawer;
        this.fourDrawer = fourDrawer;
        this.fiveDrawer = fiveDrawer;
        this.sixDrawer = sixDrawer;
        this.digitalClockDrawer = digitalClockDrawer;
        this.minimalClockDrawer = minimalClockDrawer;
        this.romanClockDrawer = romanClockDrawer;
    }

    /** True once the app has been bought: no ads are shown then. */
    public boolean isAdFree() {
        return preferences.isPro();
    }
}
