package utils;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;

/** What a widget-config screen does once the user is done. */
public final class TrigUtils {
    private TrigUtils() {
    }

    /** Sends the update of the screen's widget to the widget's provider; nothing without a placed widget. */
    public static void onWidgetConfigured(Activity activity) {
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
