package com.prilavex.analogclock.service;

import wallpaper.AnalogClockSixEngine;

/** The Six clock as a live wallpaper. */
public final class AnalogClockSixService extends ClockWallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new AnalogClockSixEngine(this);
    }
}
