/*
 * Renders an analog clock: drawFace paints the dial, ticks, numbers, date, digital time, hour and
 * minute hands and hub into a caller-supplied bitmap, and drawSecondHand paints only the second
 * hand and its hub onto a canvas. Both read the time from Calendar at each call, build each hand
 * upright through HandRenderer.buildHand, rotate the paths about the pivot with a Matrix, then
 * paint them with HandRenderer.drawHand. Colors and toggles come from ClockSettings, digits pass
 * through AppUtils.formatDigits, and any Throwable is logged rather than thrown, leaving a partly
 * drawn image.
 */
package app.watchface;

import utils.FontProvider;
import geometry.TrigUtils;
import settings.ClockSettings;
import util.AppUtils;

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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class WatchFaceRenderer2 {
    public final ClockSettings config;
    public final FontProvider fonts;
    public final HandRenderer hands;

    public WatchFaceRenderer2(ClockSettings config, FontProvider fonts, HandRenderer hands) {
        this.config = config;
        this.fonts = fonts;
        this.hands = hands;
    }

    /**
     * Turns the string's glyphs into a path with its baseline at (x, y) and draws that path, so
     * the text is painted as a shape with the paint's current style.
     */
    public static void drawTextOnPath(Canvas canvas, String str, float x, float y, Paint paint) {
        try {
            Path path = new Path();
            paint.getTextPath(str, 0, str.length(), x, y, path);
            canvas.drawPath(path, paint);
        } catch (Throwable error) {
            AppUtils.logError(error);
        }
    }

    /**
     * Does nothing for a null or recycled bitmap. The bitmap is erased to transparent first, so
     * each call redraws everything; the centre is taken from the bitmap's height and used for both
     * axes, while the radius comes from size.
     */
    public final void drawFace(Context context, Bitmap bitmap, int size) {
        HandRenderer handRenderer = this.hands;
        ClockSettings clockSettings = this.config;
        if (bitmap != null) {
            try {
                Bitmap faceBitmap;
                if (!bitmap.isRecycled()) {
                    faceBitmap = bitmap;
                } else {
                    faceBitmap = null;
                }
                if (faceBitmap != null) {
                    // size / 2 is integer division before scaling: size 401 gives 200 × 0.95 =
                    // 190. The ring radii below are fractions of this, with ticks running inward
                    // from 0.81 × radius.
                    float radius = size / 2 * 0.95f;
                    float tickOuter = 0.81f * radius;
                    float majorTickInner = 0.76f * radius;
                    float minorTickInner = 0.77f * radius;
                    float hourNumberRadius = 0.93f * radius;
                    float minuteNumberRadius = radius * 0.66f;
                    float dateBoxStroke = radius * 0.007f;
                    // Integer division here too: size 400 gives major ticks 5 px and minor ticks 2
                    // px wide.
                    float majorTickWidth = size / 75;
                    float minorTickWidth = size / 175;
                    float center = faceBitmap.getHeight() / 2.0f;
                    faceBitmap.eraseColor(Color.TRANSPARENT);
                    Canvas canvas = new Canvas(faceBitmap);
                    double dateCircleRadius = radius * 0.12;
                    Paint paint = new Paint();
                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                    paint.setAntiAlias(true);
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setColor(clockSettings.faceColor);
                    canvas.drawCircle(center, center, radius, paint);
                    paint.setTypeface(this.fonts.getTypeface(clockSettings.font));
                    float hourTextSize = 0.15f * radius;
                    paint.setTextSize(hourTextSize);
                    paint.setColor(clockSettings.markerColor);
                    // One tick per minute; every fifth tick is a major tick with optional numbers.
                    for (int minute = 0; minute < 60; minute++) {
                        // Six degrees per minute, converted to radians for TrigUtils; minute 15
                        // gives 90°.
                        float angle = minute * 6 * 0.017453292f;
                        float tickEndX;
                        float tickEndY;
                        if (minute % 5 == 0) {
                            tickEndX = TrigUtils.pointX(angle, majorTickInner, center);
                            tickEndY = TrigUtils.pointY(angle, majorTickInner, center);
                            paint.setStrokeWidth(majorTickWidth);
                        } else {
                            tickEndX = TrigUtils.pointX(angle, minorTickInner, center);
                            tickEndY = TrigUtils.pointY(angle, minorTickInner, center);
                            paint.setStrokeWidth(minorTickWidth);
                        }
                        canvas.drawLine(TrigUtils.pointX(angle, tickOuter, center), TrigUtils.pointY(angle, tickOuter, center), tickEndX, tickEndY, paint);
                        if (minute % 5 == 0 && clockSettings.showNumbers) {
                            float minuteX = TrigUtils.pointX(angle, minuteNumberRadius, center);
                            float minuteY = TrigUtils.pointY(angle, minuteNumberRadius, center);
                            paint.setTextSize(radius * 0.1f);
                            // Minute labels run 00, 5, 10 … 55 on the inner ring at 0.66 × radius,
                            // smaller than the hour numbers.
                            String minuteText = AppUtils.formatDigits(clockSettings, minute == 0 ? "00" : String.valueOf(minute));
                            float ascent = paint.ascent();
                            // Moves the baseline down by about half the text height so the digits
                            // centre on the point; ascent is negative, so with ascent −12 and
                            // descent 3 the baseline lands (12 − 2.7) / 2 = 4.65 below the point.
                            canvas.drawText(minuteText, minuteX, minuteY - ((paint.descent() * 0.9f) + ascent) / 2.0f, paint);
                            paint.setTextSize(hourTextSize);
                            // Hour numbers sit outside the ticks at 0.93 × radius; minute 0 maps
                            // to hour 0, shown as 12.
                            int hour = minute / 5;
                            if (hour == 0) {
                                hour = 12;
                            }
                            float hourX = TrigUtils.pointX(angle, hourNumberRadius, center);
                            float hourY = TrigUtils.pointY(angle, hourNumberRadius, center);
                            String hourText = AppUtils.formatDigits(clockSettings, String.valueOf(hour));
                            float hourAscent = paint.ascent();
                            canvas.drawText(hourText, hourX, hourY - ((paint.descent() * 0.9f) + hourAscent) / 2.0f, paint);
                        }
                    }
                    paint.setColor(clockSettings.labelColor);
                    paint.setTextSize(radius / 9.0f);
                    canvas.drawText(clockSettings.label, center, center - (0.35f * radius), paint);
                    paint.setColor(Color.BLACK);
                    float smallTextSize = radius / 13.0f;
                    paint.setTextSize(smallTextSize);
                    paint.setColor(clockSettings.dateColor);
                    // Alpha set after the color makes the date frames about 75% opaque; the later
                    // setColor(dateColor) restores the color's own alpha for the date text.
                    paint.setAlpha(192);
                    if (clockSettings.showDate) {
                        // Two outlined boxes right of centre, from 0.17 to 0.4 and from 0.4 to
                        // 0.55 × radius, frame the weekday and day of month; the circle a third of
                        // radius left of centre frames the month.
                        float dayBoxLeft = radius * 0.4f + center;
                        float boxTop = center - (0.085f * radius);
                        float boxBottom = (radius * 0.095f) + center;
                        RectF rectF = new RectF(dayBoxLeft, boxTop, (radius * 0.55f) + center, boxBottom);
                        paint.setShader(null);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(dateBoxStroke);
                        canvas.drawRect(rectF, paint);
                        canvas.drawRect(new RectF(0.17f * radius + center, boxTop, dayBoxLeft, boxBottom), paint);
                        float width = faceBitmap.getWidth();
                        float height = faceBitmap.getWidth();
                        float two = 2;
                        canvas.drawCircle(width / two - radius / 3, height / two, (float) dateCircleRadius, paint);
                    }
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(clockSettings.dateColor);
                    if (clockSettings.showDate) {
                        // Each text x is near its frame's middle: weekday at 0.28 × radius, day of
                        // month at 0.46 and month at −0.33, the circle's centre. One formatter
                        // serves all three by changing its pattern.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EE", Locale.getDefault());
                        float dateTextSize = radius / 10.0f;
                        paint.setTextSize(dateTextSize);
                        String dayName = simpleDateFormat.format(calendar.getTime());
                        Locale locale = Locale.getDefault();
                        String dayText = dayName.toUpperCase(locale);
                        float dayAscent = paint.ascent();
                        drawTextOnPath(canvas, dayText, (radius * 0.28f) + center, center - ((dayAscent + (paint.descent() / 2.0f)) / 2.0f), paint);
                        simpleDateFormat.applyPattern("dd");
                        String dayOfMonth = simpleDateFormat.format(calendar.getTime());
                        String dayOfMonthText = AppUtils.formatDigits(clockSettings, dayOfMonth);
                        float dayOfMonthAscent = paint.ascent();
                        drawTextOnPath(canvas, dayOfMonthText, (radius * 0.46f) + center, center - ((dayOfMonthAscent + (paint.descent() / 2.0f)) / 2.0f), paint);
                        simpleDateFormat.applyPattern("MMM");
                        paint.setTextSize(dateTextSize);
                        String monthName = simpleDateFormat.format(calendar.getTime());
                        Locale monthLocale = Locale.getDefault();
                        String monthText = monthName.toUpperCase(monthLocale);
                        float monthAscent = paint.ascent();
                        drawTextOnPath(canvas, monthText, center - (radius * 0.33f), center - ((monthAscent + (paint.descent() / 2.0f)) / 2.0f), paint);
                    }
                    paint.setColor(clockSettings.digitalTimeColor);
                    if (clockSettings.showDigitalTime) {
                        // The 12- or 24-hour choice follows the device setting for this context;
                        // in 12-hour mode hh gives 01 to 12.
                        boolean is24HourFormat = DateFormat.is24HourFormat(context);
                        String timeText = (is24HourFormat ? new SimpleDateFormat("HH:mm", Locale.getDefault()) : new SimpleDateFormat("hh:mm", Locale.getDefault())).format(calendar.getTime());
                        paint.setTextAlign(Paint.Align.CENTER);
                        paint.setTextSize(radius / 7.0f);
                        canvas.drawText(AppUtils.formatDigits(clockSettings, timeText), center, (radius * 0.4f) + center, paint);
                        if (!is24HourFormat) {
                            String amPm = new SimpleDateFormat("a", Locale.getDefault()).format(calendar.getTime());
                            // Long localized markers don't fit next to the time.
                            if (amPm.length() > 2) {
                                // Hours 0..11 of the day fall back to "AM".
                                if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
                                    amPm = "AM";
                                } else {
                                    amPm = "PM";
                                }
                            }
                            // Measured at the time's text size before shrinking, so half its width
                            // reaches from centre to the centred time's right edge; the marker is
                            // left-aligned there, slightly above the time's baseline (0.355
                            // against 0.4 × radius).
                            float measureText = paint.measureText(timeText);
                            paint.setTextSize(smallTextSize);
                            paint.setTextAlign(Paint.Align.LEFT);
                            canvas.drawText(amPm, (measureText / 2.0f) + center, (radius * 0.355f) + center, paint);
                        }
                    }
                    // The minute hand uses whole minutes only, so it steps 6° each minute: 30
                    // minutes gives 180°, pointing at 6.
                    float minutes = calendar.get(Calendar.MINUTE);
                    // HOUR runs 0..11. The hour hand moves between
                    // hours, so 3:30 gives 3.5 hours, which is 105 degrees.
                    float hours = (minutes / 60.0f) + calendar.get(Calendar.HOUR);
                    float minuteHandLength = 0.7f * radius;
                    float hourHandWidth = 0.08f * radius;
                    float minuteHandWidth = 0.06f * radius;
                    float sizeF = size;
                    float shadowRadius = 0.005f * sizeF;
                    float shadowOffset = sizeF * 0.008f;
                    float tailLength = radius * 0.2f;
                    // The paths and matrix are reused for every hand: buildHand resets the paths,
                    // transform rotates them in place, and the matrix is reset before each later
                    // rotation because postRotate adds to what it already holds.
                    Matrix matrix = new Matrix();
                    Path path = new Path();
                    Path inlayPath = new Path();
                    float centerShadowOffset = size / 150;
                    // Light from (1, 1, 1) with ambient 0.5, specular 5 and a blur scaled with
                    // size; the same filter serves every hand and the hub.
                    EmbossMaskFilter embossMaskFilter = new EmbossMaskFilter(new float[]{1.0f, 1.0f, 1.0f}, 0.5f, 5.0f, sizeF * 0.003f);
                    // The hour hand, 0.64 × radius long and 0.08 × radius wide, is drawn first so
                    // the minute hand lies over it.
                    handRenderer.buildHand(path, inlayPath, center, center, radius * 0.64f, hourHandWidth, radius);
                    float hourAngle = (hours * 360.0f) / 12.0f;
                    // Rotation is clockwise on screen about the pivot, so an upright hand at 0°
                    // points to 12, and 105° places it halfway between 3 and 4.
                    matrix.postRotate(hourAngle, center, center);
                    path.transform(matrix);
                    inlayPath.transform(matrix);
                    HandRenderer.drawHand(canvas, paint, path, inlayPath, clockSettings.handColor, clockSettings.accentColor, clockSettings.embossHands, embossMaskFilter, shadowRadius, shadowOffset);
                    if (clockSettings.showHandTails) {
                        // Tails keep the hand's width but are 0.2 × radius long and turned 180°,
                        // so they extend past the pivot away from the tip; they never show an
                        // inlay.
                        handRenderer.buildHand(path, inlayPath, center, center, tailLength, hourHandWidth, radius);
                        matrix.reset();
                        matrix.postRotate(hourAngle + 180.0f, center, center);
                        path.transform(matrix);
                        inlayPath.transform(matrix);
                        HandRenderer.drawHand(canvas, paint, path, inlayPath, clockSettings.handColor, clockSettings.accentColor, false, embossMaskFilter, shadowRadius, shadowOffset);
                    }
                    handRenderer.buildHand(path, inlayPath, center, center, minuteHandLength, minuteHandWidth, radius);
                    matrix.reset();
                    float minuteAngle = 6.0f * minutes;
                    matrix.postRotate(minuteAngle, center, center);
                    path.transform(matrix);
                    inlayPath.transform(matrix);
                    HandRenderer.drawHand(canvas, paint, path, inlayPath, clockSettings.handColor, clockSettings.accentColor, clockSettings.embossHands, embossMaskFilter, shadowRadius, shadowOffset);
                    if (clockSettings.showHandTails) {
                        handRenderer.buildHand(path, inlayPath, center, center, tailLength, minuteHandWidth, radius);
                        matrix.reset();
                        matrix.postRotate(minuteAngle + 180.0f, center, center);
                        path.transform(matrix);
                        inlayPath.transform(matrix);
                        HandRenderer.drawHand(canvas, paint, path, inlayPath, clockSettings.handColor, clockSettings.accentColor, false, embossMaskFilter, shadowRadius, shadowOffset);
                    }
                    // The hub is a disc of the minute hand's width painted like a hand; inlayPath
                    // still holds the last hand's inlay but is not drawn because drawInlay is
                    // false.
                    path.reset();
                    path.addCircle(center, center, minuteHandWidth, Path.Direction.CW);
                    HandRenderer.drawHand(canvas, paint, path, inlayPath, clockSettings.handColor, 0, false, embossMaskFilter, shadowRadius, shadowOffset);
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    // drawHand has left the emboss filter on the paint, so this white disc, with a
                    // darker shadow offset by size / 150 px, is embossed too; the accent dot on
                    // top is drawn after the shadow is cleared.
                    paint.setShadowLayer(shadowRadius, centerShadowOffset, centerShadowOffset, Color.argb(128, 0, 0, 0));
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(center, center, minuteHandWidth, paint);
                    paint.setColor(clockSettings.accentColor);
                    paint.clearShadowLayer();
                    canvas.drawCircle(center, center, radius * 0.04f, paint);
                }
            } catch (Throwable error) {
                AppUtils.logError(error);
            }
        }
    }

    /**
     * Draws only the second hand, its optional tail and a hub at the given pivot, reading the
     * clock itself rather than sharing drawFace's time. A null canvas returns at once.
     */
    public final void drawSecondHand(Canvas canvas, int size, float centerX, float centerY) {
        ClockSettings clockSettings = this.config;
        if (canvas == null) {
            return;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            Path path = new Path();
            Path inlayPath = new Path();
            // Unlike drawFace, radius is size / 2 with no 0.95 margin; integer division drops the
            // half pixel of an odd size.
            float radius = size / 2;
            float tailLength = radius * 0.2f;
            float handWidth = radius * 0.03f;
            float sizeF = size;
            float shadowRadius = sizeF * 0.005f;
            float shadowOffset = sizeF * 0.008f;
            EmbossMaskFilter embossMaskFilter = new EmbossMaskFilter(new float[]{1.0f, 1.0f, 1.0f}, 0.25f, 5.0f, sizeF * 0.003f);
            Matrix matrix = new Matrix();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setMaskFilter(embossMaskFilter);
            // This red is replaced by accentColor in every drawHand call, so the hand is painted
            // in the accent color.
            paint.setColor(Color.RED);
            this.hands.buildHand(path, inlayPath, centerX, centerY, radius * 0.78f, handWidth, radius);
            matrix.reset();
            // Whole seconds at 6° each: 15 seconds gives 90°, pointing at 3.
            matrix.postRotate(calendar.get(Calendar.SECOND) * 6, centerX, centerY);
            path.transform(matrix);
            inlayPath.transform(matrix);
            HandRenderer.drawHand(canvas, paint, path, inlayPath, clockSettings.accentColor, 0, false, embossMaskFilter, shadowRadius, shadowOffset);
            if (clockSettings.showHandTails) {
                this.hands.buildHand(path, inlayPath, centerX, centerY, tailLength, handWidth, radius);
                matrix.reset();
                // Both reads use the same Calendar instance, whose time is fixed when created, so
                // the tail stays exactly opposite the hand.
                matrix.postRotate(calendar.get(Calendar.SECOND) * 6 + 180, centerX, centerY);
                path.transform(matrix);
                inlayPath.transform(matrix);
                HandRenderer.drawHand(canvas, paint, path, inlayPath, clockSettings.accentColor, 0, false, embossMaskFilter, shadowRadius, shadowOffset);
            }
            // The hub matches the face's accent dot at 0.04 × radius and is drawn as an embossed
            // disc over the hand.
            float hubRadius = radius * 0.04f;
            path.reset();
            path.addCircle(centerX, centerY, hubRadius, Path.Direction.CW);
            HandRenderer.drawHand(canvas, paint, path, inlayPath, clockSettings.accentColor, 0, false, embossMaskFilter, shadowRadius, shadowOffset);
        } catch (Throwable error) {
            AppUtils.logError(error);
        }
    }
}
