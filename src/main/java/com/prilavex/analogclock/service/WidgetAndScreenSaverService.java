/*
 * A DreamService that runs two handler loops on the main thread. From creation to destruction, a
 * minute loop redraws every placed clock widget unless inCall is set; a call-state listener is
 * handed this instance, as a TelephonyCallback on S and later or a PhoneStateListener before that.
 * While dreaming, a second loop redraws one frame each second. drawFrame reads the page last
 * selected on the main screen, redraws that clock's face into a scratch bitmap and composites it
 * onto a black frame. It adds that clock's second hand when the config asks for it. onDestroy
 * undoes creation: it cancels every callback and unregisters the listener the same way it was
 * registered.
 */
package com.prilavex.analogclock.service;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.service.dreams.DreamService;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.prilavex.analogclock.AppAnalogClocks;
import com.prilavex.analogclock.ui.MainActivity;
import com.prilavex.analogclock.widget.ClockWidget;
import com.prilavex.analogclock.widget.DigitalClockWidget;
import com.prilavex.analogclock.widget.FiveClockWidget;
import com.prilavex.analogclock.widget.FourClockWidget;
import com.prilavex.analogclock.widget.MinimalClockWidget;
import com.prilavex.analogclock.widget.OneClockWidget;
import com.prilavex.analogclock.widget.RomanClockWidget;
import com.prilavex.analogclock.widget.SixClockWidget;
import com.prilavex.analogclock.widget.ThreeClockWidget;

import org.greenrobot.eventbus.Subscribe;

import events.IncomingCallEvent;
import messaging.EventHub;
import repository.AppComponent;
import utils.ClockLayoutKt;
import wallpaper.WidgetCallStateListener;
import wallpaper.WidgetPhoneStateListener;

/**
 * Android's screen saver, showing the main screen's current clock full screen while dreaming; and,
 * while it runs, the redraw of the placed clock widgets each minute, paused during a call.
 */
public class WidgetAndScreenSaverService extends DreamService {
    /** How many instances run now. */
    public static int instanceCount;

    /** True from ringing or off-hook until the phone is idle again. */
    public boolean inCall;
    /** The screen saver's last frame. */
    public Bitmap frame;

    /**
     * Both loops, the widget redraws and the view updates run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as fields so removeCallbacks(frameTick) matches the posted instance; a fresh method
     * reference would not match.
     */
    private final Runnable minuteTick = this::onMinute;
    private final Runnable frameTick = this::onFrame;
    /**
     * Typed Object because the listener's class depends on the API level; onDestroy checks its
     * type to unregister it.
     */
    private Object callListener;
    private ImageView image;
    private Bitmap face;
    private boolean dreaming;

    @Override
    public void onCreate() {
        super.onCreate();
        // Static, and paired with the decrement in onDestroy.
        instanceCount++;
        TelephonyManager telephony = getSystemService(TelephonyManager.class);
        // Telephony callbacks run on the main executor, the same thread as the handler's ticks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            WidgetCallStateListener listener = new WidgetCallStateListener(this);
            telephony.registerTelephonyCallback(getMainExecutor(), listener);
            callListener = listener;
        } else {
            WidgetPhoneStateListener listener = new WidgetPhoneStateListener(this);
            telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
            callListener = listener;
        }
        EventHub.getInstance().subscribe(this);
        // Starts at creation, not when dreaming begins, so widgets are redrawn for the service's
        // whole life.
        scheduleMinute();
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, so no queued minute or frame tick fires on a destroyed
        // service.
        handler.removeCallbacksAndMessages(null);
        EventHub.getInstance().unsubscribe(this);
        TelephonyManager telephony = getSystemService(TelephonyManager.class);
        if (callListener instanceof WidgetCallStateListener) {
            telephony.unregisterTelephonyCallback((WidgetCallStateListener) callListener);
        } else {
            // Reached for the listener registered below S; LISTEN_NONE stops its call-state
            // events.
            telephony.listen((PhoneStateListener) callListener, PhoneStateListener.LISTEN_NONE);
        }
        instanceCount--;
        super.onDestroy();
    }

    /** Keeps running once started, for the widgets' minute redraw. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent may be null when the system restarts the service; it is not read here.
        return START_STICKY;
    }

    @Subscribe
    public void onEvent(IncomingCallEvent event) {
        AppAnalogClocks.repository(this).speakManager.stop();
    }

    private void scheduleMinute() {
        // Waits until the next whole minute. For example, with 42,500 ms past the minute the delay
        // is 17,500 ms; exactly on the minute it is a full 60,000 ms.
        handler.postDelayed(minuteTick, 60000L - System.currentTimeMillis() % 60000L);
    }

    private void onMinute() {
        // A skipped minute still reschedules, so the loop goes on through a call.
        if (!inCall) {
            redrawWidgets();
        }
        scheduleMinute();
    }

    /** Redraws every placed clock widget. */
    public void redrawWidgets() {
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        // Each instance is used only for its class, to look up placed ids, and for onUpdate.
        ClockWidget[] widgets = {new OneClockWidget(), new ThreeClockWidget(), new FourClockWidget(), new FiveClockWidget(),
                new SixClockWidget(), new DigitalClockWidget(), new MinimalClockWidget(), new RomanClockWidget()};
        for (ClockWidget widget : widgets) {
            int[] ids = manager.getAppWidgetIds(new ComponentName(this, widget.getClass()));
            // No ids means none of that widget is placed, so its onUpdate is skipped.
            if (ids.length > 0) {
                widget.onUpdate(this, manager, ids);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before the content view so the image fills the whole screen.
        setFullscreen(true);
        image = new ImageView(this);
        setContentView(image);
    }

    @Override
    public void onDreamingStarted() {
        super.onDreamingStarted();
        // Set before the first frame so onFrame schedules the next one.
        dreaming = true;
        onFrame();
    }

    @Override
    public void onDreamingStopped() {
        // Cleared before the removal, so a frame already running does not post another.
        dreaming = false;
        handler.removeCallbacks(frameTick);
        super.onDreamingStopped();
    }

    private void onFrame() {
        drawFrame();
        // onFrame skips the view update until the window has been attached.
        if (image != null) {
            image.setImageBitmap(frame);
        }
        if (dreaming) {
            // Aligns to the next whole second. For example, 250 ms past the second gives a 750 ms
            // delay.
            handler.postDelayed(frameTick, 1000L - System.currentTimeMillis() % 1000L);
        }
    }

    /** Draws the clock last shown on the main screen: its face and its second hand. */
    public void drawFrame() {
        AppComponent repository = AppAnalogClocks.repository(this);
        int size = ClockLayoutKt.clockSize(this);
        // Defaults to 0, the One clock, if no page was saved. Any value outside 0 to 7 takes the
        // default branch and draws the Roman clock.
        int page = repository.preferences.sharedPreferences.getInt(MainActivity.KEY_CURRENT_CLOCK, 0);
        // Both bitmaps are created at the first draw's size and reused by every later frame.
        if (frame == null) {
            face = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            frame = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        switch (page) {
            case 0: repository.oneDrawer.drawFace(this, face, size); break;
            case 1: repository.analogClockTwoDrawer.drawFace(this, face, size); break;
            case 2: repository.analogClockThreeDrawer.drawFace(this, face, size); break;
            case 3: repository.fourDrawer.drawFace(this, face, size); break;
            case 4: repository.fiveDrawer.drawFace(this, face, size); break;
            case 5: repository.sixDrawer.drawFace(this, face, size); break;
            case 6: repository.digitalClockDrawer.drawFace(this, face, size); break;
            case 7: repository.minimalClockDrawer.drawFace(this, face, size); break;
            default: repository.romanClockDrawer.drawFace(this, face, size); break;
        }
        // Erased each frame so the previous second hand does not remain under the new one.
        frame.eraseColor(Color.BLACK);
        Canvas canvas = new Canvas(frame);
        float center = size / 2f;
        // Draws the face bitmap centred on the frame.
        repository.clockDrawer.drawClock(canvas, face, center, center);
        if (repository.config.showSeconds) {
            switch (page) {
                case 0: repository.oneDrawer.drawSecondHand(canvas, size, center, center); break;
                case 1: repository.analogClockTwoDrawer.drawSecondHand(canvas, size, center, center); break;
                case 2: repository.analogClockThreeDrawer.drawSecondHand(canvas, size, center, center); break;
                case 3: repository.fourDrawer.drawSecondHand(canvas, size, center, center); break;
                case 4: repository.fiveDrawer.drawSecondHand(canvas, size, center, center); break;
                case 5: repository.sixDrawer.drawSecondHand(canvas, size, center, center); break;
                // Page 6, the Digital clock, draws no second hand.
                case 6: break;
                case 7: repository.minimalClockDrawer.drawSecondHand(canvas, size, center, center); break;
                default: repository.romanClockDrawer.drawSecondHand(canvas, size, center, center); break;
            }
        }
    }
}
