package com.prilavex.analogclock.service;

import wallpaper.AnalogClockTwoEngine;

/** The Two clock as a live wallpaper. */
public final class AnalogClockTwoService extends ClockWallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new AnalogClockTwoEngine(this);
    }
}
