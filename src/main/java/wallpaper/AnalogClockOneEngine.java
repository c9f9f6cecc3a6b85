/*
 * Handles one live wallpaper instance for AnalogClockOneService. Visibility starts a background
 * task from AnalogClockOneAction, whose handle is kept in drawTask; the task is cancelled when the
 * wallpaper hides, its surface goes away or the engine is destroyed. Because all engines of the
 * service share its engineCount, gestureHandler and lastDrawnMinute, the service joins EventHub
 * with its first engine and leaves with its last. Touches are forwarded to the shared handler.
 */
package wallpaper;

import tasks.TaskHandle;

import android.content.Context;
import android.graphics.Bitmap;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.prilavex.analogclock.service.AnalogClockOneService;

import async.AsyncHelpers;
import callbacks.ActivityRunnable;
import gestures.TouchGestureHandler;
import messaging.EventHub;
import scopes.ScopeContext;
import tasks.DispatcherProvider;

public final class AnalogClockOneEngine extends WallpaperService.Engine {
    public final AnalogClockOneService service;

    public boolean isDrawing;

    public Bitmap bitmap;

    public TaskHandle drawTask;

    public AnalogClockOneEngine(AnalogClockOneService service) {
        service.super();
        this.service = service;
        Context applicationContext = service.getApplicationContext();
        // Constructing an engine overwrites the service's one gestureHandler. When a preview and a
        // live engine run together, touches on either of them are handled by the instance built by
        // the newer engine.
        TouchGestureHandler gestureHandler = new TouchGestureHandler(applicationContext, new ActivityRunnable(service, 5));
        service.gestureHandler = gestureHandler;
    }

    @Override
    public final void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        EventHub eventHub = EventHub.getInstance();
        this.service.engineCount++;
        // This keeps later engines from subscribing the service a second time. engineCount grows
        // with every engine so that onDestroy's decrement reaches zero only with the last engine.
        if (!eventHub.isSubscribed(service)) {
            EventHub.getInstance().subscribe(service);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.isDrawing = false;
        TaskHandle task = this.drawTask;
        if (task != null) {
            AsyncHelpers.cancelTask(task);
        }
        // The service leaves the hub with its last engine, as another one (live or preview) may
        // still be running.
        if (--this.service.engineCount == 0) {
            EventHub.getInstance().unsubscribe(this.service);
        }
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            bitmap.recycle();
            this.bitmap = null;
        }
    }

    @Override
    public final void onSurfaceCreated(SurfaceHolder surfaceHolder) {
        super.onSurfaceCreated(surfaceHolder);
        // Every new surface puts the shared lastDrawnMinute back to -1, a number no real clock
        // minute (0–59) matches.
        this.service.lastDrawnMinute = -1;
    }

    @Override
    public final void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
        super.onSurfaceDestroyed(surfaceHolder);
        this.isDrawing = false;
        TaskHandle task = this.drawTask;
        if (task != null) {
            AsyncHelpers.cancelTask(task);
        }
    }

    @Override
    public final void onTouchEvent(MotionEvent motionEvent) {
        super.onTouchEvent(motionEvent);
        TouchGestureHandler gestureHandler = this.service.gestureHandler;
        if (gestureHandler != null) {
            gestureHandler.handleTouchEvent(motionEvent);
        }
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        if (visible) {
            // A running task from an earlier visibility event is cancelled first, with isDrawing
            // dropped, so a duplicate visible=true swaps the handle in drawTask rather than
            // abandoning the old task. isDrawing goes true just before the launch.
            this.isDrawing = false;
            TaskHandle task = this.drawTask;
            if (task != null) {
                AsyncHelpers.cancelTask(task);
            }
            this.isDrawing = true;
            this.drawTask = AsyncHelpers.launchTask(AsyncHelpers.createScope(ScopeContext.element), DispatcherProvider.dispatcher, new AnalogClockOneAction(this, null), 2);
            return;
        }
        this.isDrawing = false;
        TaskHandle task2 = this.drawTask;
        if (task2 != null) {
            AsyncHelpers.cancelTask(task2);
        }
    }
}
