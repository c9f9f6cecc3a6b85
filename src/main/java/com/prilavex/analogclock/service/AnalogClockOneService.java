package com.prilavex.analogclock.service;

import wallpaper.AnalogClockOneEngine;

/** The One clock as a live wallpaper. */
public final class AnalogClockOneService extends ClockWallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new AnalogClockOneEngine(this);
    }
}
