/*
 * Drives the clock wallpaper services' engines through the host's callbacks: creation, surface
 * creation, visibility, touch and destruction. A visible engine draws into its bitmap field
 * through a draw task whose coroutine job the tests check for activity or cancellation. Services
 * subscribe to the process-wide EventHub, and the tests check that this lasts until a service's
 * last engine is destroyed. Speech goes through Robolectric's TextToSpeech shadow, whose init
 * listener is called by hand with SUCCESS.
 */
package wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;

import com.prilavex.analogclock.AppAnalogClocks;
import com.prilavex.analogclock.service.AnalogClockFiveService;
import com.prilavex.analogclock.service.AnalogClockFourService;
import com.prilavex.analogclock.service.AnalogClockOneService;
import com.prilavex.analogclock.service.AnalogClockSixService;
import com.prilavex.analogclock.service.AnalogClockThreeService;
import com.prilavex.analogclock.service.AnalogClockTwoService;
import com.prilavex.analogclock.service.ClockWallpaperService;
import com.prilavex.analogclock.service.RomanClockService;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;

import events.IncomingCallEvent;
import messaging.EventHub;

/** The wallpaper services' engines as the wallpaper host drives them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperServicesTest {
    /**
     * Samples every fourth pixel in both directions; any pixel that is not opaque black counts,
     * transparent ones included.
     */
    private static int litPixels(Bitmap frame) {
        int count = 0;
        for (int y = 0; y < frame.getHeight(); y += 4) {
            for (int x = 0; x < frame.getWidth(); x += 4) {
                if (frame.getPixel(x, y) != Color.BLACK) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Down time and event time are the same, every tap lands at (100, 100) with no meta state, and
     * the event is recycled once the engine has handled it.
     */
    private static void tap(AnalogClockFiveEngine engine, long time, int action) {
        MotionEvent event = MotionEvent.obtain(time, time, action, 100f, 100f, 0);
        engine.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void visibleEngineDrawsTheClockUntilHidden() {
        AnalogClockOneService service = Robolectric.setupService(AnalogClockOneService.class);
        AnalogClockOneEngine engine = (AnalogClockOneEngine) service.onCreateEngine();
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        // Lets the work posted by the visibility change run before the frame is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(litPixels(engine.bitmap) > 100);
        assertEquals(Calendar.getInstance().get(Calendar.MINUTE), service.lastDrawnMinute);
        assertTrue(engine.drawTask.job.isActive());

        // Hiding must clear isDrawing and cancel the job at once, with no looper idle in between.
        engine.onVisibilityChanged(false);
        assertFalse(engine.isDrawing);
        assertTrue(engine.drawTask.job.isCancelled());
    }

    @Test
    public void destroyedEngineStopsDrawingAndLeavesTheEventHub() {
        RomanClockService service = Robolectric.setupService(RomanClockService.class);
        RomanClockEngine engine = (RomanClockEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(EventHub.getInstance().isSubscribed(service));
        assertTrue(litPixels(engine.bitmap) > 100);

        engine.onDestroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(engine.drawTask.job.isCancelled());
        // Destroying the engine drops its bitmap, leaving the field null.
        assertNull(engine.bitmap);
        assertFalse(EventHub.getInstance().isSubscribed(service));
    }

    @Test
    public void aServiceStaysOnTheEventHubUntilItsLastEngineIsDestroyed() {
        // The seven service classes, each a ClockWallpaperService.
        for (Class<? extends ClockWallpaperService> type : Arrays.asList(AnalogClockOneService.class, AnalogClockTwoService.class,
                AnalogClockThreeService.class, AnalogClockFourService.class, AnalogClockFiveService.class,
                AnalogClockSixService.class, RomanClockService.class)) {
            ClockWallpaperService service = Robolectric.setupService(type);
            WallpaperService.Engine live = service.onCreateEngine();
            // A second engine, as when the host shows a preview beside the live wallpaper.
            WallpaperService.Engine preview = service.onCreateEngine();
            live.onCreate(live.getSurfaceHolder());
            preview.onCreate(preview.getSurfaceHolder());
            // With one of two engines destroyed the service must stay subscribed; only destroying
            // the last one unsubscribes it.
            preview.onDestroy();
            assertTrue(type.getSimpleName(), EventHub.getInstance().isSubscribed(service));
            live.onDestroy();
            assertFalse(type.getSimpleName(), EventHub.getInstance().isSubscribed(service));
        }
    }

    @Test
    public void doubleTapSpeaksTheTime() {
        AnalogClockFiveService service = Robolectric.setupService(AnalogClockFiveService.class);
        AnalogClockFiveEngine engine = (AnalogClockFiveEngine) service.onCreateEngine();
        long start = SystemClock.uptimeMillis();
        // Two down-up pairs, each 50 ms long, with the second down 100 ms after the first up, so
        // the engine sees them as a double tap.
        tap(engine, start, MotionEvent.ACTION_DOWN);
        tap(engine, start + 50, MotionEvent.ACTION_UP);
        tap(engine, start + 150, MotionEvent.ACTION_DOWN);
        tap(engine, start + 200, MotionEvent.ACTION_UP);

        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow never initialises by itself; calling onInit with SUCCESS is what lets the
        // spoken text be read back.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertNotNull(speech.getLastSpokenText());
    }

    @Test
    public void incomingCallSilencesTheSpeakingClock() {
        AnalogClockOneService service = Robolectric.setupService(AnalogClockOneService.class);
        AnalogClockOneEngine engine = (AnalogClockOneEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        // Starts speech through the repository's speech manager before the shadow is initialised.
        AppAnalogClocks.repository(service).speakManager.speakTime();
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);

        // After a call event is published on the hub, the speech must be stopped by the time the
        // engine is destroyed.
        EventHub.getInstance().publish(new IncomingCallEvent());
        engine.onDestroy();
        assertTrue(speech.isStopped());
    }
}
