package com.prilavex.analogclock.service;

import android.service.wallpaper.WallpaperService;

import com.prilavex.analogclock.AppAnalogClocks;

import org.greenrobot.eventbus.Subscribe;

import events.IncomingCallEvent;
import gestures.TouchGestureHandler;

/**
 * What the seven clock wallpaper services share: the gesture handler their engines' touches go to,
 * the minute last drawn on the surface (-1: nothing yet on a new surface), the number of its engines
 * created and not yet destroyed, and, while an engine runs, silence of the speaking clock when a
 * call comes in.
 */
public abstract class ClockWallpaperService extends WallpaperService {
    public TouchGestureHandler gestureHandler;

    public int lastDrawnMinute = -1;

    public int engineCount;

    @Subscribe
    public void onEvent(IncomingCallEvent event) {
        AppAnalogClocks.repository(this).speakManager.stop();
    }
}
