package com.prilavex.analogclock.service;

import wallpaper.AnalogClockThreeEngine;

/** The Three clock as a live wallpaper. */
public final class AnalogClockThreeService extends ClockWallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new AnalogClockThreeEngine(this);
    }
}
