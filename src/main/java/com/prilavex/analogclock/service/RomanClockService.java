package com.prilavex.analogclock.service;

import wallpaper.RomanClockEngine;

/** The Roman clock as a live wallpaper. */
public final class RomanClockService extends ClockWallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new RomanClockEngine(this);
    }
}
