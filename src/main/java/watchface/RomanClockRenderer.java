package watchface;

import app.watchface.HandRenderer;
import geometry.TrigUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Calendar;
import java.util.Locale;

import settings.ClockSettings;
import util.AppUtils;
import utils.FontProvider;

/**
 * Renders the Roman face: a dial with minute ticks, the numerals I to XII and the hour and minute
 * hands of the configured style, and draws the second hand separately onto any canvas.
 */
public final class RomanClockRenderer {
    private static final String[] NUMERALS = {"XII", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X", "XI"};

    public final ClockSettings settings;
    public final FontProvider fontProvider;
    public final HandRenderer handPainter;

    public RomanClockRenderer(ClockSettings clockSettings, FontProvider fontProvider, HandRenderer handRenderer) {
        this.settings = clockSettings;
        this.fontProvider = fontProvider;
        this.handPainter = handRenderer;
    }

    /**
     * Does nothing when the bitmap is null or recycled. Otherwise it clears the bitmap and draws
     * the dial, the ticks, the numerals, the label and the hour and minute hands for the current
     * time. Any error is logged.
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
            paint.setTypeface(fontProvider.getTypeface(clockSettings.font));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(mainRadius * 0.13f);
            for (int tick = 0; tick < 60; tick++) {
                float angle = tick * 6 * 0.017453292f;
                // Hour ticks start further in and are thicker than minute ticks; both end at 0.93 r.
                float tickStart = tick % 5 == 0 ? mainRadius * 0.86f : mainRadius * 0.9f;
                paint.setStrokeWidth(tick % 5 == 0 ? mainRadius * 0.025f : mainRadius * 0.01f);
                canvas.drawLine(TrigUtils.pointX(angle, tickStart, half), TrigUtils.pointY(angle, tickStart, half),
                        TrigUtils.pointX(angle, mainRadius * 0.93f, half), TrigUtils.pointY(angle, mainRadius * 0.93f, half), paint);
                if (tick % 5 == 0 && clockSettings.showNumbers) {
                    // Subtracting the (negative) mean of ascent and descent centres the numeral
                    // vertically on its point.
                    float numberY = TrigUtils.pointY(angle, mainRadius * 0.72f, half) - (paint.ascent() + paint.descent()) / 2.0f;
                    canvas.drawText(NUMERALS[tick / 5], TrigUtils.pointX(angle, mainRadius * 0.72f, half), numberY, paint);
                }
            }

            paint.setColor(clockSettings.labelColor);
            paint.setTextSize(mainRadius / 9.0f);
            canvas.drawText(clockSettings.label, half, half - 0.35f * mainRadius, paint);

            float minutes = calendar.get(Calendar.MINUTE);
            // Calendar.HOUR runs from 0 to 11 and the minutes add a fraction: 3:30 is 105 degrees.
            float hourAngle = ((minutes / 60.0f) + calendar.get(Calendar.HOUR)) * 30.0f;
            float minuteAngle = 6.0f * minutes;
            float widthHour = 0.08f * mainRadius;
            float widthMinute = 0.06f * mainRadius;
            float shadowRadius = size * 0.005f;
            float outlineWidth = size * 0.008f;
            EmbossMaskFilter embossMaskFilter = new EmbossMaskFilter(new float[]{1.0f, 1.0f, 1.0f}, 0.5f, 5.0f, size * 0.003f);
            drawHand(canvas, paint, hourAngle, 0.5f * mainRadius, widthHour, half, mainRadius, embossMaskFilter, shadowRadius, outlineWidth);
            drawHand(canvas, paint, minuteAngle, 0.75f * mainRadius, widthMinute, half, mainRadius, embossMaskFilter, shadowRadius, outlineWidth);

            Path path = new Path();
            path.addCircle(half, half, widthMinute, Path.Direction.CW);
            HandRenderer.drawHand(canvas, paint, path, new Path(), clockSettings.handColor, 0, false, embossMaskFilter, shadowRadius, outlineWidth);
            paint.setMaskFilter(null);
            paint.setColor(clockSettings.accentColor);
            canvas.drawCircle(half, half, mainRadius * 0.04f, paint);
        } catch (Throwable e) {
            AppUtils.logError(e);
        }
    }

    /**
     * Draws one hand of the configured style rotated to degrees about the centre, and its tail
     * pointing the opposite way when the settings say so.
     */
    private void drawHand(Canvas canvas, Paint paint, float degrees, float length, float width, float half, float mainRadius, EmbossMaskFilter embossMaskFilter, float shadowRadius, float outlineWidth) {
        ClockSettings clockSettings = settings;
        Path path = new Path();
        Path inlayPath = new Path();
        Matrix matrix = new Matrix();
        handPainter.buildHand(path, inlayPath, half, half, length, width, mainRadius);
        matrix.postRotate(degrees, half, half);
        path.transform(matrix);
        inlayPath.transform(matrix);
        HandRenderer.drawHand(canvas, paint, path, inlayPath, clockSettings.handColor, clockSettings.accentColor, clockSettings.embossHands, embossMaskFilter, shadowRadius, outlineWidth);
        if (clockSettings.showHandTails) {
            handPainter.buildHand(path, inlayPath, half, half, mainRadius * 0.2f, width, mainRadius);
            matrix.reset();
            matrix.postRotate(degrees + 180.0f, half, half);
            path.transform(matrix);
            HandRenderer.drawHand(canvas, paint, path, inlayPath, clockSettings.handColor, 0, false, embossMaskFilter, shadowRadius, outlineWidth);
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
            float widthSecond = radius * 0.03f;
            float shadowRadius = size * 0.005f;
            float outlineWidth = size * 0.008f;
            EmbossMaskFilter embossMaskFilter = new EmbossMaskFilter(new float[]{1.0f, 1.0f, 1.0f}, 0.25f, 5.0f, size * 0.003f);
            // One calendar read serves hand and tail, so both stay aligned.
            float secondAngle = calendar.get(Calendar.SECOND) * 6;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Path path = new Path();
            Path inlayPath = new Path();
            Matrix matrix = new Matrix();
            handPainter.buildHand(path, inlayPath, centerX, centerY, radius * 0.7f, widthSecond, radius);
            matrix.postRotate(secondAngle, centerX, centerY);
            path.transform(matrix);
            HandRenderer.drawHand(canvas, paint, path, inlayPath, clockSettings.accentColor, 0, false, embossMaskFilter, shadowRadius, outlineWidth);
            if (clockSettings.showHandTails) {
                handPainter.buildHand(path, inlayPath, centerX, centerY, radius * 0.2f, widthSecond, radius);
                matrix.reset();
                matrix.postRotate(secondAngle + 180.0f, centerX, centerY);
                path.transform(matrix);
                HandRenderer.drawHand(canvas, paint, path, inlayPath, clockSettings.accentColor, 0, false, embossMaskFilter, shadowRadius, outlineWidth);
            }
            path.reset();
            path.addCircle(centerX, centerY, radius * 0.04f, Path.Direction.CW);
            HandRenderer.drawHand(canvas, paint, path, inlayPath, clockSettings.accentColor, 0, false, embossMaskFilter, shadowRadius, outlineWidth);
        } catch (Throwable e) {
            AppUtils.logError(e);
        }
    }
}
