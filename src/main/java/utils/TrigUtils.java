package utils;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;

import com.prilavex.analogclock.service.WidgetAndScreenSaverService;

/** What a widget-config screen does once the user is done. */
public final class TrigUtils {
    private TrigUtils() {
    }

    /**
     * Starts the widget service (it redraws the widgets each minute) and sends the update of the
     * screen's widget to the widget's provider; no update without a placed widget.
     */
    public static void onWidgetConfigured(Activity activity) {
        activity.startService(new Intent(activity, WidgetAndScreenSaverService.class));
        int appWidgetId = activity.getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        AppWidgetProviderInfo info = appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID
                ? null : AppWidgetManager.getInstance(activity).getAppWidgetInfo(appWidgetId);
        if (info == null) {
            return;
        }
        activity.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(info.provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {appWidgetId}));
    }
}
