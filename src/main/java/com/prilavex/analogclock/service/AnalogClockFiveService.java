package com.prilavex.analogclock.service;

import wallpaper.AnalogClockFiveEngine;

/** The Five clock as a live wallpaper. */
public final class AnalogClockFiveService extends ClockWallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new AnalogClockFiveEngine(this);
    }
}
