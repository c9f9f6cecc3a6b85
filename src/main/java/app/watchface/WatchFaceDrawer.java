/*
 * Renders an analog clock face into a caller-supplied bitmap and draws a separate second hand onto
 * any canvas. drawFace works in one pass: it clears the bitmap, paints the dial circle, the 60
 * tick marks and the optional numerals, the label, the optional date windows and digital time, and
 * then the hour and minute hands and a hub. Each hand comes from HandRenderer.buildHand, which
 * fills two paths around the center; a Matrix rotates both paths, and HandRenderer.drawHand paints
 * them. All colours and on/off switches come from the shared ClockSettings, which is read at each
 * draw. drawSecondHand reads the current second itself and works from a caller-given center, so it
 * can be drawn over the cached face every tick.
 */
package app.watchface;

import geometry.TrigUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.format.DateFormat;

import utils.FontProvider;
import util.AppUtils;
import settings.ClockSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class WatchFaceDrawer {

    /**
     * Read at every draw call, so changes to these settings appear on the next drawFace or
     * drawSecondHand.
     */
    public final ClockSettings settings;
    public final FontProvider typefaces;
    /**
     * Builds the hand path pairs that both draw methods rotate and hand back to the static
     * HandRenderer.drawHand.
     */
    public final HandRenderer handRenderer;

    public WatchFaceDrawer(ClockSettings clockSettings, FontProvider fontProvider, HandRenderer handRenderer) {
        this.settings = clockSettings;
        this.typefaces = fontProvider;
        this.handRenderer = handRenderer;
    }

    /**
     * Turns the string into a Path at baseline (x, y) with the paint's typeface, size and
     * alignment, then draws that path with the same paint, so the paint's current style and colour
     * apply. Any failure is logged and the text is skipped, so drawing continues.
     */
    public static void drawTextAsPath(Canvas cv, String str, float x, float y, Paint p) {
        try {
            Path path = new Path();
            p.getTextPath(str, 0, str.length(), x, y, path);
            cv.drawPath(path, p);
        } catch (Throwable t) {
            AppUtils.logError(t);
        }
    }

    /**
     * Draws nothing if the bitmap is null or recycled. Every Throwable is caught and logged, so a
     * failed frame can leave the bitmap partly drawn.
     */
    public final void drawFace(Context context, Bitmap watchFaceBitmap, int size) {
        ClockSettings cs = this.settings;

        try {
            if (watchFaceBitmap != null) {
                Bitmap bitmap = watchFaceBitmap.isRecycled() ? null : watchFaceBitmap;
                if (bitmap != null) {
                    // Every radius below is a fraction of this value. For example, size 400 gives
                    // 200 × 0.95 = 190, so ticks run from 153.9 inward to 144.4 (hour) or 146.3
                    // (minute), and numerals sit at 176.7.
                    float outerRadius = ((float)(size / 2)) * 0.95F;
                    float hourTickStart = outerRadius * 0.81F;
                    float minuteTickEnd = outerRadius * 0.76F;
                    float minuteTickStart = outerRadius * 0.77F;
                    float numeralRadius = outerRadius * 0.93F;
                    float strokeWidth = 0.007F * outerRadius;
                    double dateWindowRadius = 0.12d * ((double) outerRadius);
                    // Integer division here as well. Below size 75 the width is 0, and Android
                    // draws a stroke width of 0 as a one-pixel hairline. The same holds for
                    // thinTickWidth below size 175.
                    float thickTickWidth = (float) (size / 75);
                    float thinTickWidth = (float) (size / 175);
                    // The center comes from the bitmap's height, not from size. Both coordinates
                    // use this value, so the face is centered on a square bitmap.
                    float centerX = ((float) bitmap.getHeight()) / 2.0f;
                    // Clears the previous frame's pixels, so only the dial circle and what follows
                    // stay opaque.
                    bitmap.eraseColor(Color.TRANSPARENT);
                    Canvas canvas = new Canvas(bitmap);
                    Paint paint = new Paint();
                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                    paint.setAntiAlias(true);
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setColor(cs.faceColor);
                    canvas.drawCircle(centerX, centerX, outerRadius, paint);
                    paint.setTypeface(typefaces.getTypeface(cs.font));
                    paint.setTextSize(outerRadius * 0.15f);
                    paint.setColor(cs.markerColor);
                    // Ticks go around the full circle at 6° steps. Every fifth one (0, 5, …, 55)
                    // is an hour tick: it reaches further inward and uses the thicker stroke.
                    for (int tick = 0; tick < 60; tick++) {
                        // 6 degrees per tick, converted to radians
                        float angle = ((float) (tick * 6)) * 0.017453292f;
                        float tickEndRadius;
                        float tickWidth;
                        float startY, startX, stopX, stopY;
                        startX = TrigUtils.pointX(angle, hourTickStart, centerX);
                        startY = TrigUtils.pointY(angle, hourTickStart, centerX);
                        // Both branches start at hourTickStart. Hour ticks end at 0.76 of the
                        // radius and minute ticks at 0.77, so hour ticks are slightly longer.
                        if ((tick % 5) == 0) {
                            tickEndRadius = minuteTickEnd;
                            stopX = TrigUtils.pointX(angle, tickEndRadius, centerX);
                            stopY = TrigUtils.pointY(angle, tickEndRadius, centerX);
                            tickWidth = thickTickWidth;
                        } else {
                            tickEndRadius = minuteTickStart;
                            stopX = TrigUtils.pointX(angle, tickEndRadius, centerX);
                            stopY = TrigUtils.pointY(angle, tickEndRadius, centerX);
                            tickWidth = thinTickWidth;
                        }
                        paint.setStrokeWidth(tickWidth);
                        canvas.drawLine(startX, startY, stopX, stopY, paint);
                        if ((tick % 5) == 0 && cs.showNumbers) {
                            // Maps the tick to its hour: tick 15 gives 3, and tick 0 shows 12
                            // instead of 0.
                            int hourNumber = tick / 5;
                            
                            String formatContent = String.valueOf(hourNumber == 0 ? 12 : hourNumber);
                            float numeralX = TrigUtils.pointX(angle, numeralRadius, centerX);
                            float numeralY = TrigUtils.pointY(angle, numeralRadius, centerX);
                            String numeralText = AppUtils.formatDigits(cs, formatContent);
                            // ascent is negative, so subtracting half of (ascent + 0.9·descent)
                            // moves the baseline down. This centers the glyphs roughly on the
                            // numeral point rather than sitting them on it.
                            canvas.drawText(numeralText, numeralX, numeralY - ((paint.ascent() + (paint.descent() * 0.9f)) / 2.0f), paint);
                        }
                    }
                    paint.setColor(cs.labelColor);
                    paint.setTextSize(outerRadius / 9.0f);
                    // The label is centered horizontally and drawn above the center by 0.35 of the
                    // radius.
                    canvas.drawText(cs.label, centerX, centerX - (outerRadius * 0.35f), paint);
                    paint.setColor(Color.BLACK);
                    paint.setTextSize(outerRadius / 13.0f);
                    paint.setColor(cs.dateColor);
                    // This alpha affects only the outline boxes below, because setColor at the
                    // FILL step applies dateColor's own alpha again.
                    paint.setAlpha(192);
                    if (cs.showDate) {
                        // Right-hand box, from 0.40 to 0.55 of the radius right of center. It
                        // frames the day-of-month text drawn at 0.46.
                        RectF rectF = new RectF(
                                (0.4f * outerRadius) + centerX,
                                (centerX - (outerRadius * 0.085f)),
                                (0.55f * outerRadius) + centerX,
                                (centerX + (outerRadius * 0.095f)));
                        paint.setShader(null);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(strokeWidth);
                        canvas.drawRect(rectF, paint);
                        // Left box, from 0.17 to 0.40 of the radius. It shares its right edge with
                        // the day-of-month box and frames the weekday text drawn at 0.28.
                        RectF rectF2 = new RectF(
                                (0.17f * outerRadius) + centerX,
                                (centerX - (outerRadius * 0.085f)),
                                (centerX + (outerRadius * 0.40f)),
                                (centerX + (outerRadius * 0.095f)));
                        canvas.drawRect(rectF2, paint);
                        // Round window left of center by a third of the radius, with radius 0.12
                        // of the outer radius. The month abbreviation is drawn inside it at −0.33.
                        canvas.drawCircle((((float) bitmap.getWidth()) / 2.0f) - (outerRadius / 3.0f), ((float) bitmap.getWidth()) / 2.0f, (float) dateWindowRadius, paint);
                    }
                    paint.setAntiAlias(true);
                    // Switches back to FILL after the outline boxes, so the date and time text
                    // below is filled.
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(cs.dateColor);
                    if (cs.showDate) {
                        // EE gives the abbreviated weekday in the default locale. The same
                        // formatter is then reused for dd and MMM through applyPattern.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EE", Locale.getDefault());
                        paint.setTextSize(outerRadius / 10.0f);
                        String dayText = simpleDateFormat.format(calendar.getTime());
                        String upperCase = dayText.toUpperCase(Locale.getDefault());
                        // The baseline offset −(ascent + descent/2)/2 vertically centers the text
                        // on the center line, the same row as the boxes.
                        drawTextAsPath(canvas, upperCase, centerX + (outerRadius * 0.28f), (centerX - ((paint.ascent() + (paint.descent() / 2.0f)) / 2.0f)), paint);
                        simpleDateFormat.applyPattern("dd");
                        String dayOfMonth = simpleDateFormat.format(calendar.getTime());
                        String dayOfMonthText = AppUtils.formatDigits(cs, dayOfMonth);
                        drawTextAsPath(canvas, dayOfMonthText, (centerX + (outerRadius * 0.46f)), (centerX - ((paint.ascent() + (paint.descent() / 2.0f)) / 2.0f)), paint);
                        simpleDateFormat.applyPattern("MMM");
                        paint.setTextSize(outerRadius / 10.0f);
                        String monthText = simpleDateFormat.format(calendar.getTime());
                        String upperCase2 = monthText.toUpperCase(Locale.getDefault());
                        drawTextAsPath(canvas, upperCase2, centerX - (outerRadius * 0.33f), (centerX - ((paint.ascent() + (paint.descent() / 2.0f)) / 2.0f)), paint);
                    }
                    paint.setColor(cs.digitalTimeColor);
                    if (cs.showDigitalTime) {
                        String timePattern;
                        // The system 24-hour setting picks HH (00–23) or hh (01–12). The AM/PM
                        // marker is drawn only in 12-hour mode.
                        boolean isTwentyFour = DateFormat.is24HourFormat(context);
                        if (isTwentyFour) {
                            timePattern = "HH:mm";
                        } else {
                            timePattern = "hh:mm";
                        }
                        String timeText = new SimpleDateFormat(timePattern, Locale.getDefault()).format(calendar.getTime());
                        paint.setTextAlign(Paint.Align.CENTER);
                        paint.setTextSize(outerRadius / 7.0f);
                        String formattedTime = AppUtils.formatDigits(cs, timeText);
                        canvas.drawText(formattedTime, centerX, centerX + (outerRadius * 0.40f), paint);
                        if (!isTwentyFour) {
                            String amPm = new SimpleDateFormat("a", Locale.getDefault()).format(calendar.getTime());
                            // Long locale-specific markers fall back to AM/PM
                            if (amPm.length() > 2) {
                                if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
                                    amPm = "AM";
                                } else {
                                    amPm = "PM";
                                }
                            }
                            // The width is measured while the text size is still outerRadius/7.
                            // Half of it is the right edge of the centered time, where the
                            // left-aligned marker then starts, slightly higher at 0.355 of the
                            // radius.
                            float measureText = paint.measureText(timeText);
                            paint.setTextSize(outerRadius / 13.0f);
                            paint.setTextAlign(Paint.Align.LEFT);
                            canvas.drawText(amPm, (measureText / 2.0f) + centerX, centerX + (0.355f * outerRadius), paint);
                        }
                    }
                    int minute = calendar.get(Calendar.MINUTE);
                    // HOUR runs 0–11, so noon and midnight both give 0°. Adding minutes makes the
                    // hand move smoothly: 3:30 gives 3.5 × 30° = 105°.
                    int hour = calendar.get(Calendar.HOUR);
                    float hourDecimal = ((float) hour) + (((float) minute) / 60.0f);
                    float minuteHandLength = outerRadius * 0.7f;
                    float hourHandWidth = outerRadius * 0.08f;
                    float minuteHandWidth = outerRadius * 0.06f;
                    float shadowRadius = ((float) size) * 0.005f;
                    float edgeWidth = ((float) size) * 0.008f;
                    float tailLength = outerRadius * 0.2f;
                    Matrix matrix = new Matrix();
                    Path path = new Path();
                    Path path2 = new Path();
                    // Integer division, so sizes below 150 give a shadow offset of 0 (no shift).
                    float shadowOffset = size / 150;
                    EmbossMaskFilter emboss = new EmbossMaskFilter(new float[]{1.0f, 1.0f, 1.0f}, 0.5f, 5.0f, ((float) size) * 0.003f);
                    // The hour hand is 0.64 of the radius long. The freshly built paths point at
                    // the zero angle, and the fresh matrix rotates them about the center.
                    handRenderer.buildHand(path, path2, centerX, centerX, outerRadius * 0.64f, hourHandWidth, outerRadius);
                    float rotationHour = (360.0f * hourDecimal) / 12.0f;
                    matrix.postRotate(rotationHour, centerX, centerX);
                    path.transform(matrix);
                    path2.transform(matrix);
                    int hourHandColor = cs.handColor;
                    int hourAccentColor = cs.accentColor;
                    boolean hourOutline = cs.embossHands;
                    HandRenderer.drawHand(canvas, paint, path, path2, hourHandColor, hourAccentColor, hourOutline, emboss, shadowRadius, edgeWidth);
                    if (cs.showHandTails) {
                        handRenderer.buildHand(path, path2, centerX, centerX, tailLength, hourHandWidth, outerRadius);
                        // postRotate concatenates onto the matrix, so it must be reset before each
                        // new rotation, or the previous angle would add up.
                        matrix.reset();
                        // Tails point opposite their hand (+180°). They are drawn without emboss,
                        // whatever the setting.
                        matrix.postRotate(rotationHour + 180.0f, centerX, centerX);
                        path.transform(matrix);
                        path2.transform(matrix);
                        int hourTailColor = cs.handColor;
                        int hourTailAccent = cs.accentColor;
                        HandRenderer.drawHand(canvas, paint, path, path2, hourTailColor, hourTailAccent, false, emboss, shadowRadius, edgeWidth);
                    }
                    handRenderer.buildHand(path, path2, centerX, centerX, minuteHandLength, minuteHandWidth, outerRadius);
                    matrix.reset();
                    // Only whole minutes count, so the minute hand jumps once a minute: 30 minutes
                    // gives 180°.
                    float rotationMinute = ((float) minute) * 6.0f;
                    matrix.postRotate(rotationMinute, centerX, centerX);
                    path.transform(matrix);
                    path2.transform(matrix);
                    int minuteHandColor = cs.handColor;
                    int minuteAccentColor = cs.accentColor;
                    boolean minuteOutline = cs.embossHands;
                    HandRenderer.drawHand(canvas, paint, path, path2, minuteHandColor, minuteAccentColor, minuteOutline, emboss, shadowRadius, edgeWidth);
                    if (cs.showHandTails) {
                        handRenderer.buildHand(path, path2, centerX, centerX, tailLength, minuteHandWidth, outerRadius);
                        matrix.reset();
                        matrix.postRotate(rotationMinute + 180.0f, centerX, centerX);
                        path.transform(matrix);
                        path2.transform(matrix);
                        int minuteTailColor = cs.handColor;
                        int minuteTailAccent = cs.accentColor;
                        HandRenderer.drawHand(canvas, paint, path, path2, minuteTailColor, minuteTailAccent, false, emboss, shadowRadius, edgeWidth);
                    }
                    // Clears the transformed minute-hand geometry, so the hub path holds only the
                    // circle. The accent colour passed is 0.
                    path.reset();
                    path.addCircle(centerX, centerX, minuteHandWidth, Path.Direction.CW);
                    int hubColor = cs.handColor;
                    HandRenderer.drawHand(canvas, paint, path, path2, hubColor, 0, false, emboss, shadowRadius, edgeWidth);
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    // Gives the white cap a drop shadow offset down-right. The shadow is cleared
                    // before the small accent dot, so the dot has no shadow.
                    paint.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.argb(128, 0, 0, 0));
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(centerX, centerX, minuteHandWidth, paint);
                    paint.setColor(cs.accentColor);
                    paint.clearShadowLayer();
                    canvas.drawCircle(centerX, centerX, outerRadius * 0.04f, paint);
                }
            }
        } catch (Throwable e) {
            AppUtils.logError(e);
        }
    }

    /**
     * Takes its own center, reads the current second at call time and builds its own Paint. It is
     * meant to be drawn over an already rendered face. A null canvas returns at once, and other
     * failures are logged.
     */
    public final void drawSecondHand(Canvas canvas, int size, float x, float y) {
        ClockSettings cs = this.settings;

        if (canvas == null) {
            return;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            Path path = new Path();
            Path path2 = new Path();
            // Measures from size/2 with no 0.95 factor. For example, size 400 gives a 156-long
            // hand, a 40-long tail and a 6-wide hand.
            float tailLength = ((float) (size / 2)) * 0.2f;
            float handWidth = ((float) (size / 2)) * 0.03f;
            float shadowRadius = ((float) size) * 0.005f;
            float edgeWidth = ((float) size) * 0.008f;

            EmbossMaskFilter emboss = new EmbossMaskFilter(new float[]{1.0f, 1.0f, 1.0f}, 0.25f, 5.0f,  ((float) size) * 0.003f);
            Matrix matrix = new Matrix();

            Paint  paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Unlike drawFace, the emboss is also set directly on this paint, with a lower ambient
            // value (0.25).
            paint.setMaskFilter(emboss);
            paint.setColor(Color.RED);
            float centerX = x;
            float centerY = y;

            handRenderer.buildHand(path, path2, centerX, centerY, (((float) (size / 2)) * 0.78f), handWidth, (float)(size / 2));
            matrix.reset();
            // 6° per second, so 15 s points at 90°. The same calendar reading is used again for
            // the tail, so the hand and its tail stay aligned.
            matrix.postRotate(calendar.get(Calendar.SECOND) * 6, x, y);
            path.transform(matrix);
            path2.transform(matrix);
            int secondHandColor = cs.accentColor;
            HandRenderer.drawHand(canvas, paint, path, path2, secondHandColor, 0, false, emboss, shadowRadius, edgeWidth);
            if (cs.showHandTails) {
                handRenderer.buildHand(path, path2, x, y, tailLength, handWidth, (float)(size / 2));
                matrix.reset();
                matrix.postRotate(calendar.get(Calendar.SECOND) * 6 + 180, x, y);
                path.transform(matrix);
                path2.transform(matrix);
                int tailColor = cs.accentColor;
                HandRenderer.drawHand(canvas, paint, path, path2, tailColor, 0, false, emboss, shadowRadius, edgeWidth);
            }
            // The hub circle, 0.04 of the half size, covers the point where the hand and tail
            // meet. It is drawn last, in the accent colour.
            float hubRadius = ((float) (size / 2)) * 0.04f;
            path.reset();
            path.addCircle(x, y, hubRadius, Path.Direction.CW);
            int hubColor = cs.accentColor;
            HandRenderer.drawHand(canvas, paint, path, path2, hubColor, 0, false, emboss, shadowRadius, edgeWidth);
        } catch (Throwable e) {
            AppUtils.logError(e);
        }
    }
}
