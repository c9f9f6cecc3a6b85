package watchface;

import geometry.TrigUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Calendar;
import java.util.Locale;

import settings.ClockSettings;
import util.AppUtils;
import utils.FontProvider;

/**
 * Renders the minimal face: a plain dial with twelve hour marks and straight hour and minute
 * hands, and draws the second hand separately onto any canvas.
 */
public final class MinimalClockRenderer {
    public final ClockSettings settings;
    public final FontProvider fontProvider;

    public MinimalClockRenderer(ClockSettings clockSettings, FontProvider fontProvider) {
        this.settings = clockSettings;
        this.fontProvider = fontProvider;
    }

    /**
     * Does nothing when the bitmap is null or recycled. Otherwise it clears the bitmap and draws
     * the dial, the hour marks and the hour and minute hands for the current time. Any error is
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

            paint.setColor(clockSettings.markerColor);
            paint.setStrokeWidth(mainRadius * 0.03f);
            for (int hour = 0; hour < 12; hour++) {
                // 30 degrees per hour, in radians; hour 0 is the mark at the top.
                float angle = hour * 30 * 0.017453292f;
                canvas.drawLine(TrigUtils.pointX(angle, mainRadius * 0.8f, half), TrigUtils.pointY(angle, mainRadius * 0.8f, half),
                        TrigUtils.pointX(angle, mainRadius * 0.92f, half), TrigUtils.pointY(angle, mainRadius * 0.92f, half), paint);
            }

            float minutes = calendar.get(Calendar.MINUTE);
            // Calendar.HOUR runs from 0 to 11 and the minutes add a fraction: 3:30 gives 3.5 hours.
            float hourAngle = ((minutes / 60.0f) + calendar.get(Calendar.HOUR)) * 30 * 0.017453292f;
            float minuteAngle = minutes * 6 * 0.017453292f;
            paint.setColor(clockSettings.handColor);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(mainRadius * 0.06f);
            canvas.drawLine(half, half, TrigUtils.pointX(hourAngle, mainRadius * 0.5f, half), TrigUtils.pointY(hourAngle, mainRadius * 0.5f, half), paint);
            paint.setStrokeWidth(mainRadius * 0.04f);
            canvas.drawLine(half, half, TrigUtils.pointX(minuteAngle, mainRadius * 0.75f, half), TrigUtils.pointY(minuteAngle, mainRadius * 0.75f, half), paint);
            canvas.drawCircle(half, half, mainRadius * 0.05f, paint);
        } catch (Throwable e) {
            AppUtils.logError(e);
        }
    }

    /**
     * Draws the second hand of the current second about (centerX, centerY), with its tail when the
     * settings say so. With no canvas, nothing is drawn.
     */
    public final void drawSecondHand(Canvas canvas, int size, float centerX, float centerY) {
        ClockSettings clockSettings = settings;
        if (canvas == null) return;
        try {
            Calendar calendar = Calendar.getInstance();
            float radius = (float) (size / 2);
            // Six degrees per second, in radians; the tail points the opposite way.
            float angle = calendar.get(Calendar.SECOND) * 6 * 0.017453292f;
            float tailLength = clockSettings.showHandTails ? radius * 0.2f : 0.0f;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(clockSettings.accentColor);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(radius * 0.03f);
            // pointX uses its centre only for x and pointY only for y, so the two centres may differ.
            canvas.drawLine(TrigUtils.pointX(angle, -tailLength, centerX), TrigUtils.pointY(angle, -tailLength, centerY),
                    TrigUtils.pointX(angle, radius * 0.8f, centerX), TrigUtils.pointY(angle, radius * 0.8f, centerY), paint);
            canvas.drawCircle(centerX, centerY, radius * 0.03f, paint);
        } catch (Throwable e) {
            AppUtils.logError(e);
        }
    }
}
