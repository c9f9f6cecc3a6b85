package com.prilavex.analogclock.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.RemoteViews;

import com.prilavex.analogclock.AppAnalogClocks;
import com.prilavex.analogclock.R;
import com.prilavex.analogclock.service.WidgetAndScreenSaverService;

import repository.AppComponent;
import utils.ClockLayoutKt;

/** A home-screen clock widget: each update draws the clock's face (no second hand) into its image. */
public abstract class ClockWidget extends AppWidgetProvider {
    /** Draws this widget's clock face into the bitmap. */
    protected abstract void drawFace(AppComponent repository, Context context, Bitmap face, int size);

    /** The first widget of its kind is placed: the widget service starts redrawing the widgets each minute. */
    @Override
    public void onEnabled(Context context) {
        context.startService(new Intent(context, WidgetAndScreenSaverService.class));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        AppComponent repository = AppAnalogClocks.repository(context);
        int size = ClockLayoutKt.clockSize(context) / 2;
        for (int appWidgetId : appWidgetIds) {
            Bitmap face = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            drawFace(repository, context, face, size);
            Bitmap frame = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            repository.clockDrawer.drawClock(new Canvas(frame), face, size / 2f, size / 2f);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_clock);
            views.setImageViewBitmap(R.id.widgetClock, frame);
            manager.updateAppWidget(appWidgetId, views);
        }
    }
}
