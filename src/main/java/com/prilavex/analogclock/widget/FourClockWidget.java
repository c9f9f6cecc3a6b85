/*
 * Has repository.fourDrawer draw the face into the bitmap that ClockWidget's onUpdate then frames
 * and shows.
 */
package com.prilavex.analogclock.widget;

import android.content.Context;
import android.graphics.Bitmap;

import repository.AppComponent;

public final class FourClockWidget extends ClockWidget {
    @Override
    protected void drawFace(AppComponent repository, Context context, Bitmap face, int size) {
        repository.fourDrawer.drawFace(context, face, size);
    }
}
