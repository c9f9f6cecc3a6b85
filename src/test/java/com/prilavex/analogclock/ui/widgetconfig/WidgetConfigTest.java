/*
 * Drives the widget configuration screens under Robolectric the way a widget host opens them: an
 * intent carrying the widget id, a full activity setup, then clicks on the bound buttons. The
 * first test binds widget 7 to the one-clock provider and waits for the preview. It then checks
 * that Done returns the id and leaves a drawn clock in that widget's views. The second test stores
 * the pro flag before opening a screen, then checks that Cancel reports RESULT_CANCELED and that
 * Done finishes even without an id.
 */
package com.prilavex.analogclock.ui.widgetconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import com.prilavex.analogclock.AppAnalogClocks;
import com.prilavex.analogclock.R;
import com.prilavex.analogclock.viewmodels.AnalogClockOneViewModel;
import com.prilavex.analogclock.widget.OneClockWidget;

import databinding.WidgetConfigBinding;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import prefs.AppPreferences;

/** The widget-config screens as the widget host opens them, and the widget they configure. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetConfigTest {
    /**
     * The Robolectric application, cast to the app's own class so its repository can be compared
     * with the screen's.
     */
    private final AppAnalogClocks app = (AppAnalogClocks) RuntimeEnvironment.getApplication();

    /**
     * Creates, starts and resumes the screen with the given intent through Robolectric's activity
     * controller and returns the live instance.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Reaches the binding through the shared base class; the cast holds only for screens that
     * inflate the WidgetConfigBinding layout.
     */
    private static WidgetConfigBinding views(Activity screen) {
        return (WidgetConfigBinding) ((base.BaseWidgetConfigActivity) screen).getBinding();
    }

    @Test
    public void anUnpaidUserSeesThePreviewAndAnAdAndDoneDrawsTheWidget() throws InterruptedException {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ShadowAppWidgetManager widgets = shadowOf(manager);
        AppWidgetProviderInfo placed = new AppWidgetProviderInfo();
        placed.provider = new ComponentName(app, OneClockWidget.class);
        // Binding id 7 to the provider gives the screen a real widget to update, and lets
        // getViewFor(7) return its views afterwards.
        widgets.addBoundWidget(7, placed);
        WidgetConfigOneActivity screen = open(WidgetConfigOneActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));

        // the view model lives in the screen's own store and was made by the graph's factory
        assertSame(new ViewModelProvider(screen).get(AnalogClockOneViewModel.class), screen.viewModelLazy.getValue());
        // The screen must hold the application-wide repository, not a fresh one.
        assertSame(AppAnalogClocks.repository(app), screen.commonRepository);
        // Sleeps and idles the main looper up to 30 times of 100 ms, about three seconds, stopping
        // as soon as a preview drawable appears.
        for (int i = 0; i < 30 && views(screen).preview.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("preview frame shown", views(screen).preview.getDrawable());
        // Nothing set the pro flag in this test, so one child in the ad frame means a banner was
        // added.
        assertEquals("banner for an unpaid user", 1, views(screen).adFrame.getChildCount());

        views(screen).btnSettings.performClick();
        assertEquals("com.prilavex.analogclock.ui.SettingsActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        views(screen).btnDone.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The default of -1 makes a missing extra fail the check.
        assertEquals(7, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // The shadow manager keeps the views last pushed for widget 7, so a bitmap wider than zero
        // there shows that Done drew and sent the widget.
        ImageView clock = widgets.getViewFor(7).findViewById(R.id.widgetClock);
        assertTrue("widget drawn", ((BitmapDrawable) clock.getDrawable()).getBitmap().getWidth() > 0);
    }

    @Test
    public void aProUserGetsNoAdCancelCancelsAndDoneWithoutAWidgetIdStillFinishes() {
        // commit writes synchronously, so the flag is stored before the screen reads it during
        // setup.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(AppPreferences.KEY_PRO, true).commit();
        WidgetConfigRomanActivity cancelled = open(WidgetConfigRomanActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 3));
        assertEquals("no banner for a pro user", 0, views(cancelled).adFrame.getChildCount());
        views(cancelled).btnCancel.performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());

        // No widget id in the intent: Done must still finish the screen.
        WidgetConfigDigitalActivity noId = open(WidgetConfigDigitalActivity.class, new Intent());
        views(noId).btnDone.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(noId.isFinishing());
    }
}
