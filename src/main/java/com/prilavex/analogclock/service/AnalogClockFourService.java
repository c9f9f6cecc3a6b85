package com.prilavex.analogclock.service;

import wallpaper.AnalogClockFourEngine;

/** The Four clock as a live wallpaper. */
public final class AnalogClockFourService extends ClockWallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new AnalogClockFourEngine(this);
    }
}
