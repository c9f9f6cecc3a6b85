/*
 * Robolectric tests of WidgetAndScreenSaverService. The first test drives the phone call state
 * through the telephony shadow at two SDK levels. It checks that ringing sets inCall, posts one
 * IncomingCallEvent and stops the speaking clock, that the per-minute widget redraw is skipped
 * until the call ends, and that after onDestroy the service ignores calls. The second test checks
 * that the screen saver frame equals the Roman face drawn through the clock drawer when the saved
 * clock index is 8.
 */
package com.prilavex.analogclock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import com.prilavex.analogclock.AppAnalogClocks;
import com.prilavex.analogclock.ui.MainActivity;
import com.prilavex.analogclock.widget.RomanClockWidget;

import java.time.Duration;
import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import events.IncomingCallEvent;
import messaging.EventHub;
import repository.AppComponent;
import settings.ClockSettings;

/** The screen saver and widget service: calls pause the widget redraw and silence the speaking clock. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetAndScreenSaverServiceTest {
    /**
     * This subscriber counts the IncomingCallEvents posted on the event hub; only the count is
     * read.
     */
    public static class Calls {
        int rings;

        @Subscribe
        public void onEvent(IncomingCallEvent event) {
            rings++;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * This binds a RomanClockWidget under the given id, which gives the service a widget to
     * redraw. The test reads getViewFor(id) as null until the service has pushed views.
     */
    private ShadowAppWidgetManager placeWidget(int id) {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, RomanClockWidget.class);
        widgets.addBoundWidget(id, info);
        return widgets;
    }

    /**
     * Advancing the main looper by 61 seconds crosses at least one minute boundary, whatever the
     * current second, so a per-minute redraw posted there runs.
     */
    private static void nextMinute() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    @Test
    public void callStatesOnBothApiPathsSetInCallPublishRingingSilenceSpeechAndPauseTheRedraw() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        int sdk = Build.VERSION.SDK_INT;
        // The test runs once at the real SDK level and once with SDK_INT forced to 30. The level
        // doubles as the widget id, so each pass binds its own widget. The finally block restores
        // the real level for later tests.
        for (int level : new int[] {sdk, 30}) {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", level);
            try {
                Calls calls = new Calls();
                EventHub.getInstance().subscribe(calls);
                ShadowAppWidgetManager widgets = placeWidget(level);
                WidgetAndScreenSaverService service = Robolectric.buildService(WidgetAndScreenSaverService.class).create().get();
                // Speech must be running after its init succeeds, so a later stop can only come
                // from the ringing state.
                AppAnalogClocks.repository(app).speakManager.speakTime();
                ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
                speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
                assertFalse(speech.isStopped());

                shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
                assertTrue(service.inCall);
                assertEquals(1, calls.rings);
                assertTrue(speech.isStopped());
                // Going off-hook keeps inCall true but posts no second event, so only the ringing
                // transition counts.
                shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
                assertTrue(service.inCall);
                assertEquals(1, calls.rings);
                nextMinute();
                // A minute passing during the call must push no views to the widget.
                assertNull("redrawn in a call", widgets.getViewFor(level));

                shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
                assertFalse(service.inCall);
                nextMinute();
                assertNotNull("redrawn on the minute", widgets.getViewFor(level));

                // After onDestroy, ringing posts no event and leaves inCall false. The state is
                // set back to idle and the subscriber is removed so the next pass starts clean.
                service.onDestroy();
                shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
                assertEquals(1, calls.rings);
                assertFalse(service.inCall);
                shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
                EventHub.getInstance().unsubscribe(calls);
            } finally {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            }
        }
    }

    @Test
    public void theScreenSaverShowsTheClockLastShownOnTheMainScreen() {
        // Clock index 8 selects the face the screen saver shows. Seconds are hidden, so the frame
        // changes only with the minute.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putInt(MainActivity.KEY_CURRENT_CLOCK, 8)
                .putBoolean(ClockSettings.KEY_SHOW_SECONDS, false).commit();
        WidgetAndScreenSaverService service = Robolectric.buildService(WidgetAndScreenSaverService.class).create().get();
        AppComponent repository = AppAnalogClocks.repository(app);
        int size = service.getResources().getDisplayMetrics().widthPixels;
        Bitmap expected = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Bitmap face = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The expected frame is the Roman face drawn by the clock drawer at the centre of a black,
        // display-wide square. A mismatch is retried only while the current second is 0, when the
        // minute may have turned between the service's frame and this one.
        do {
            service.onDreamingStarted();
            repository.romanClockDrawer.drawFace(app, face, size);
            expected.eraseColor(Color.BLACK);
            repository.clockDrawer.drawClock(new Canvas(expected), face, size / 2f, size / 2f);
        } while (!expected.sameAs(service.frame) && Calendar.getInstance().get(Calendar.SECOND) == 0);
        assertTrue(expected.sameAs(service.frame));
        service.onDreamingStopped();
        service.onDestroy();
    }
}
