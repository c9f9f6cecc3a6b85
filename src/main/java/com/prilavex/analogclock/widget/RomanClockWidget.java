/*
 * Has repository.romanClockDrawer draw the face into the bitmap that ClockWidget's onUpdate then
 * frames and shows.
 */
package com.prilavex.analogclock.widget;

import android.content.Context;
import android.graphics.Bitmap;

import repository.AppComponent;

public final class RomanClockWidget extends ClockWidget {
    @Override
    protected void drawFace(AppComponent repository, Context context, Bitmap face, int size) {
        repository.romanClockDrawer.drawFace(context, face, size);
    }
}
