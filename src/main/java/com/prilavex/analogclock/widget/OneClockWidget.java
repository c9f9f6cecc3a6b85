/*
 * Has repository.oneDrawer draw the face into the bitmap that ClockWidget's onUpdate then frames
 * and shows.
 */
package com.prilavex.analogclock.widget;

import android.content.Context;
import android.graphics.Bitmap;

import repository.AppComponent;

public final class OneClockWidget extends ClockWidget {
    @Override
    protected void drawFace(AppComponent repository, Context context, Bitmap face, int size) {
        repository.oneDrawer.drawFace(context, face, size);
    }
}
