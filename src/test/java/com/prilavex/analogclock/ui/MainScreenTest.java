/*
 * Robolectric tests that start MainActivity and SettingsActivity through activity controllers and
 * check them against the shared repository. They cover the intents sent by the buttons, the banner
 * that follows the pro flag, and settings controls reaching the drawers' settings object. They
 * also cover a double tap that speaks the time, the tracker's one-hour threshold after first
 * launch, and the saved language applied at creation. The preferences are the repository's own, so
 * values written here are the ones the screens read.
 */
package com.prilavex.analogclock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.prilavex.analogclock.AppAnalogClocks;

import databinding.MainActivityBinding;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;
import prefs.AppPreferences;
import repository.AppComponent;
import settings.ClockSettings;

/** The main screen and the settings screen, started as Android starts them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    private final AppComponent repository = AppAnalogClocks.repository(RuntimeEnvironment.getApplication());
    private final SharedPreferences prefs = repository.preferences.sharedPreferences;
    /**
     * This holds the last main activity started, so stopClocks shuts it down after each test; a
     * test that restarts the screen replaces it.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    @After
    public void stopClocks() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theButtonsOpenTheCurrentClocksWallpaperTheScreenSaverAndSettings() {
        MainActivity activity = start();
        MainActivityBinding binding = (MainActivityBinding) activity.getBinding();
        // There are nine clock pages. On the first page, the wallpaper button asks for a
        // live-wallpaper preview of the service named in the extra.
        assertEquals(9, binding.vpClocks.getAdapter().getItemCount());
        binding.btnMainSetWallpaper.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals("com.prilavex.analogclock.service.AnalogClockOneService",
                ((ComponentName) preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());

        // The page is set without smooth scrolling so the change applies at once. The index is
        // then saved under KEY_CURRENT_CLOCK, and on that page the same button opens the general
        // wallpaper chooser.
        binding.vpClocks.setCurrentItem(6, false);
        assertEquals(6, prefs.getInt(MainActivity.KEY_CURRENT_CLOCK, 0));
        binding.btnMainSetWallpaper.performClick();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        binding.btnMainScreenSaver.performClick();
        assertEquals(Settings.ACTION_DREAM_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        binding.btnClockSettigs.performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBannerShowsOnlyForUnpaidUsers() {
        MainActivity activity = start();
        View banner = ((MainActivityBinding) activity.getBinding()).frHomeBanner;
        // For a free user the banner holds one child. Setting the pro flag and idling the main
        // looper hides the banner, and a screen started while pro adds no child at all.
        assertEquals(1, ((android.view.ViewGroup) banner).getChildCount());
        prefs.edit().putBoolean(AppPreferences.KEY_PRO, true).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());

        // The first screen is shut down by hand; stopClocks later closes the second one through
        // the replaced controller.
        controller.pause().stop().destroy();
        MainActivityBinding paid = (MainActivityBinding) start().getBinding();
        assertEquals(0, paid.frHomeBanner.getChildCount());
        assertEquals(View.GONE, paid.frHomeBanner.getVisibility());
    }

    @Test
    public void aSettingsSwitchReachesTheFaces() {
        // The controls are found by tag: the switch by its preference key, the radio button by
        // style number 3. After a click, repository.config changes at once and the next oneDrawer
        // frame differs, so the settings screen and the drawers share one settings object.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        View root = settings.get().findViewById(android.R.id.content);
        Bitmap before = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        repository.oneDrawer.drawFace(RuntimeEnvironment.getApplication(), before, 300);
        ((CompoundButton) root.findViewWithTag(ClockSettings.KEY_SHOW_NUMBERS)).performClick();
        assertFalse(repository.config.showNumbers);
        Bitmap after = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        repository.oneDrawer.drawFace(RuntimeEnvironment.getApplication(), after, 300);
        assertFalse(before.sameAs(after));
        ((RadioButton) root.findViewWithTag(3)).performClick();
        assertEquals(3, repository.config.handStyle);
        settings.destroy();
    }

    @Test
    public void aDoubleTapSpeaksTheTime() {
        MainActivity activity = start();
        long t = SystemClock.uptimeMillis();
        // Two down-and-up pairs at (500, 500), 100 ms apart, each up 50 ms after its down, form
        // the double tap.
        for (long at : new long[] {t, t + 100}) {
            activity.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 500, 500, 0));
            activity.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 500, 500, 0));
        }
        // The time is spoken only after the TextToSpeech init listener reports success, so the
        // test calls that listener by hand.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotNull(tts);
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertNotNull(shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void theTrackerHearsResumesOnlyAfterTheFirstHour() {
        start();
        // The first launch is recorded within a minute of now. Moving it back 3,500,000 ms (58 min
        // 20 s) keeps resumes unrecorded. Moving it back 3,700,000 ms (61 min 40 s) passes one
        // hour, and the next resume is recorded as resume:MainActivity.
        long firstLaunch = prefs.getLong(repository.preferences.firstLaunchKey, 0L);
        assertTrue(Math.abs(System.currentTimeMillis() - firstLaunch) < 60_000);
        prefs.edit().putLong(repository.preferences.firstLaunchKey, System.currentTimeMillis() - 3_500_000L).commit();
        controller.pause().resume();
        assertFalse(repository.lifecycleTracker.calls.contains("resume:MainActivity"));
        prefs.edit().putLong(repository.preferences.firstLaunchKey, System.currentTimeMillis() - 3_700_000L).commit();
        controller.pause().resume();
        assertTrue(repository.lifecycleTracker.calls.contains("resume:MainActivity"));
    }

    @Test
    public void theSavedLanguageIsAppliedOnCreate() {
        Locale device = Locale.getDefault();
        // The saved language is applied in onCreate to both the JVM default locale and the
        // activity's resource configuration. The device locale is restored in the finally block
        // for later tests.
        prefs.edit().putString(AppPreferences.KEY_LANGUAGE, "ar").commit();
        try {
            MainActivity activity = start();
            assertEquals("ar", Locale.getDefault().getLanguage());
            assertEquals("ar", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        } finally {
            Locale.setDefault(device);
        }
    }
}
