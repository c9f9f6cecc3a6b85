package watchface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import settings.ClockSettings;
import util.AppUtils;
import utils.FontProvider;

/**
 * Renders the digital face: the time as digits on a round disc, with the date above it. It has no
 * second hand.
 */
public final class DigitalClockRenderer {
    public final ClockSettings settings;
    public final FontProvider fontProvider;

    public DigitalClockRenderer(ClockSettings clockSettings, FontProvider fontProvider) {
        this.settings = clockSettings;
        this.fontProvider = fontProvider;
    }

    /**
     * Does nothing when the bitmap is null or recycled. Otherwise it clears the bitmap and draws
     * the disc, the current time (12 or 24 hours as the device is set) and the date. Any error is
     * logged.
     */
    public final void drawFace(Context context, Bitmap bitmap, int size) {
        ClockSettings clockSettings = settings;
        if (bitmap == null || bitmap.isRecycled()) return;
        try {
            // Integer division first, like the analog faces: size 401 gives 200 * 0.95 = 190.
            float mainRadius = ((float) (size / 2)) * 0.95f;
            // The vertical midpoint is the centre on both axes, so the bitmap should be square.
            float half = ((float) bitmap.getHeight()) / 2.0f;
            bitmap.eraseColor(Color.TRANSPARENT);
            Canvas canvas = new Canvas(bitmap);
            Calendar calendar = Calendar.getInstance(Locale.getDefault());

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(clockSettings.faceColor);
            canvas.drawCircle(half, half, mainRadius, paint);

            paint.setTypeface(fontProvider.getTypeface(clockSettings.font));
            paint.setTextAlign(Paint.Align.CENTER);
            boolean is24HoursFormat = DateFormat.is24HourFormat(context);
            String timeText = new SimpleDateFormat(is24HoursFormat ? "HH:mm" : "hh:mm", Locale.getDefault()).format(calendar.getTime());
            paint.setColor(clockSettings.digitalTimeColor);
            paint.setTextSize(mainRadius * 0.42f);
            // ascent() is negative, so this baseline puts the middle of the digits on the centre.
            float timeBaseline = half - (paint.ascent() + paint.descent()) / 2.0f;
            canvas.drawText(AppUtils.formatDigits(clockSettings, timeText), half, timeBaseline, paint);

            if (!is24HoursFormat) {
                String amPmText = new SimpleDateFormat("a", Locale.getDefault()).format(calendar.getTime());
                // Long locale markers are replaced with AM or PM, as on the analog faces.
                if (amPmText.length() > 2) {
                    amPmText = calendar.get(Calendar.HOUR_OF_DAY) < 12 ? "AM" : "PM";
                }
                paint.setTextSize(mainRadius * 0.14f);
                canvas.drawText(amPmText, half, half + mainRadius * 0.42f, paint);
            }

            if (clockSettings.showDate) {
                String dateText = new SimpleDateFormat("EEE, d MMM", Locale.getDefault()).format(calendar.getTime());
                paint.setColor(clockSettings.dateColor);
                paint.setTextSize(mainRadius * 0.14f);
                canvas.drawText(AppUtils.formatDigits(clockSettings, dateText.toUpperCase()), half, half - mainRadius * 0.34f, paint);
            }
        } catch (Throwable e) {
            AppUtils.logError(e);
        }
    }
}
