/*
 * Renders an analog watch face into a bitmap and draws the second hand separately onto a caller's
 * canvas. drawFace erases the bitmap and draws the dial, ticks and numbers, the label, the
 * optional date and digital time, then the hour and minute hands and a center cap. Both drawing
 * methods read the shared ClockSettings for colors and toggles and hand shape building to
 * HandRenderer. drawFace draws no second hand, so a caller that wants one calls drawSecondHand
 * after drawFace, using the same center. Both methods catch every Throwable and pass it to
 * AppUtils.logError, so a failure leaves a partly drawn frame instead of throwing.
 */
package app.watchface;

import settings.ClockSettings;
import geometry.TrigUtils;
import utils.FontProvider;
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

public final class ClockFaceRenderer {
    public final ClockSettings settings;
    public final FontProvider fonts;
    public final HandRenderer hands;

    public ClockFaceRenderer(ClockSettings settings, FontProvider fonts, HandRenderer hands) {
        this.settings = settings;
        this.fonts = fonts;
        this.hands = hands;
    }

    /**
     * Draws text by turning its glyph outlines into a Path and drawing that path with the paint's
     * current style. The date texts use it after the style is set back to FILL, so the glyphs come
     * out filled. Any error is logged and the text is skipped.
     */
    public static void drawTextPath(Canvas canvas, String t, float x, float y, Paint p) {
        try {
            Path path = new Path();
            p.getTextPath(t, 0, t.length(), x, y, path);
            canvas.drawPath(path, p);
        } catch (Throwable e) { AppUtils.logError(e); }
    }

    /**
     * Draws nothing when the bitmap is null or recycled. Every size is a fraction of radius or
     * width, so the face scales with the requested width. The center comes from the bitmap height
     * and is used for both axes, so the face sits correctly only on a square bitmap.
     */
    public final void drawFace(Context context, Bitmap bitmap, final int width) {
        final HandRenderer handRenderer = hands;
        final ClockSettings clockSettings = settings;
        try {
            Bitmap target = bitmap;
            // A recycled bitmap cannot be drawn into, so it is treated like a missing one.
            if (target != null) if (target.isRecycled()) target = null;
            if (target != null) {
                // width / 2 is integer division, so an odd width loses its half pixel: width 401
                // gives 200 * 0.95 = 190.
                float radius = (width / 2) * 0.95f;
                float tickOuter = 0.81f * radius;
                float majorTickInner = 0.76f * radius;
                float minorTickInner = 0.77f * radius;
                float hourNumberRadius = radius * 0.93f;
                float minuteNumberRadius = radius * 0.66f;
                float dateStrokeWidth = radius * 0.007f;
                // Integer division again: width 400 gives a 5 px major tick and 400 / 175 = 2 px
                // minor ticks.
                float majorTickWidth = (float) (width / 75);
                float minorTickWidth = (float) (width / 175);
                float center = ((float) target.getHeight()) / 2.0f;
                // Clears the previous frame so the transparent corners outside the dial stay
                // see-through.
                target.eraseColor(Color.TRANSPARENT);
                Canvas canvas = new Canvas(target);
                double dayCircleRadius = 0.12d * ((double) radius);
                Paint paint = new Paint();
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                paint.setAntiAlias(true);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(clockSettings.faceColor);
                canvas.drawCircle(center, center, radius, paint);
                paint.setTypeface(fonts.getTypeface(clockSettings.font));
                float hourTextSize = radius * 0.15f;
                paint.setTextSize(hourTextSize);
                paint.setColor(clockSettings.markerColor);
                int i = 0;
                // One pass per minute mark, 6 degrees apart. 0.017453292 converts degrees to
                // radians, so mark 15 becomes 90 degrees, about 1.5708 rad.
                while (i < 60) {
                    float angle = ((float) ((i * 6) % 360)) * 0.017453292f;
                    float tickX;
                    float tickY;
                    // Every fifth mark is an hour tick. It starts at 0.76 radius instead of 0.77
                    // and uses the wider stroke, so it is both longer and thicker.
                    if (i % 5 == 0) {
                        tickX = TrigUtils.pointX(angle, majorTickInner, center);
                        tickY = TrigUtils.pointY(angle, majorTickInner, center);
                        paint.setStrokeWidth(majorTickWidth);
                    } else {
                        tickX = TrigUtils.pointX(angle, minorTickInner, center);
                        tickY = TrigUtils.pointY(angle, minorTickInner, center);
                        paint.setStrokeWidth(minorTickWidth);
                    }
                    canvas.drawLine(TrigUtils.pointX(angle, tickOuter, center), TrigUtils.pointY(angle, tickOuter, center), tickX, tickY, paint);
                    // Only marks 0, 15, 30 and 45 get numbers. Each gets a minute label on the
                    // inner ring at 0.66 radius and an hour label on the outer ring at 0.93
                    // radius.
                    if (i % 15 == 0 && clockSettings.showNumbers) {
                        float numberX = TrigUtils.pointX(angle, minuteNumberRadius, center);
                        float numberY = TrigUtils.pointY(angle, minuteNumberRadius, center);
                        paint.setTextSize(radius * 0.1f);
                        // Mark 0 is written as "00" instead of "0". Subtracting half of (ascent +
                        // 0.9 * descent) moves the baseline down, because ascent is negative, so
                        // the glyphs sit roughly centered on the computed point.
                        canvas.drawText(
                                AppUtils.formatDigits(clockSettings, (i != 0 ? String.valueOf(i) : "00")),
                                numberX,
                                numberY - ((paint.ascent() + (paint.descent() * 0.9f)) / 2.0f),
                                paint
                                );
                        // Restores the hour size, because the same paint was just shrunk to 0.1
                        // radius for the minute label.
                        paint.setTextSize(hourTextSize);
                        // i / 5 maps the marks 15, 30 and 45 to hours 3, 6 and 9.
                        int hour = i / 5;
                        if (hour == 0) hour = 12; // the top position shows 12
                        numberX = TrigUtils.pointX(angle, hourNumberRadius, center);
                        numberY = TrigUtils.pointY(angle, hourNumberRadius, center);
                        String hourText = AppUtils.formatDigits(clockSettings, String.valueOf(hour));
                        float ascent = paint.ascent();
                        float descent = paint.descent();
                        canvas.drawText(hourText, numberX, numberY - ((ascent + (descent * 0.9f)) / 2.0f), paint);
                    }
                    i++;
                }
                paint.setColor(clockSettings.labelColor);
                paint.setTextSize(radius / 9.0f);
                // The label is centered horizontally, 0.35 radius above the center.
                canvas.drawText(clockSettings.label, center, center - (radius * 0.35f), paint);
                paint.setColor(Color.BLACK);
                float smallTextSize = radius / 13.0f;
                paint.setTextSize(smallTextSize);
                paint.setColor(clockSettings.dateColor);
                // setAlpha after setColor makes the date frames below 192/255 opaque. The setColor
                // call before the date text resets alpha to the color's own value, so the text is
                // not faded.
                paint.setAlpha(192);
                if (clockSettings.showDate) {
                    // The weekday box spans 0.17 to 0.4 radius right of center and the
                    // day-of-month box spans 0.4 to 0.55. The two boxes share the edge at 0.4.
                    float dateSplit = center + (0.4f * radius);
                    float dateTop = center - (0.085f * radius);
                    float dateBottom = center + (0.095f * radius);
                    RectF rectF = new RectF(
                            dateSplit,
                            dateTop,
                            center + (0.55f * radius),
                            dateBottom
                    );
                    RectF rectF2 = new RectF(center + (0.17f * radius), dateTop, dateSplit, dateBottom);
                    paint.setShader(null);
                    // STROKE draws only the outlines of the two boxes and the circle. It is
                    // switched back to FILL before any text is drawn.
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dateStrokeWidth);
                    canvas.drawRect(rectF, paint);
                    canvas.drawRect(rectF2, paint);
                    float circleX = (float) target.getWidth();
                    float circleY = (float) target.getWidth();
                    float divisor = 2;
                    // The circle's center is width / 2 - radius / 3, which lies 0.33 radius left
                    // of center. That is the same x the month text uses further down, so the month
                    // text sits inside this circle.
                    canvas.drawCircle(circleX / divisor - radius / 3, circleY / divisor, (float) dayCircleRadius, paint);
                }
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(clockSettings.dateColor);
                if (clockSettings.showDate) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EE", Locale.getDefault());
                    float dateTextSize = radius / 10.0f;
                    paint.setTextSize(dateTextSize);
                    String format = simpleDateFormat.format(calendar.getTime());
                    Locale locale = Locale.getDefault();
                    String upperCase = format.toUpperCase(locale);
                    // 0.28 radius is close to the middle of the weekday box, since (0.17 + 0.4) /
                    // 2 = 0.285.
                    float textX = center + (0.28f * radius);
                    // Only half the descent is used here, unlike the 0.9 factor for the dial
                    // numbers. This gives a slightly different vertical centering for the
                    // upper-case date text.
                    float textY = center - ((paint.ascent() + (paint.descent() / 2.0f)) / 2.0f);
                    drawTextPath(canvas, upperCase, textX, textY, paint);
                    // The same formatter is reused with new patterns. Every part is formatted from
                    // one Calendar snapshot, so the weekday, day and month always match.
                    simpleDateFormat.applyPattern("dd");
                    String format2 = simpleDateFormat.format(calendar.getTime());
                    format2 = AppUtils.formatDigits(clockSettings, format2);
                    // 0.46 radius lands near the middle of the day box, which spans 0.4 to 0.55.
                    textX = center + (radius * 0.46f);
                    textY = center - ((paint.ascent() + (paint.descent() / 2.0f)) / 2.0f);
                    drawTextPath(canvas, format2, textX, textY, paint);
                    simpleDateFormat.applyPattern("MMM");
                    paint.setTextSize(dateTextSize);
                    String format3 = simpleDateFormat.format(calendar.getTime());
                    locale = Locale.getDefault();
                    upperCase = format3.toUpperCase(locale);
                    textX = center - (radius * 0.33f);
                    textY = center - ((paint.ascent() + (paint.descent() / 2.0f)) / 2.0f);
                    drawTextPath(canvas, upperCase, textX, textY, paint);
                }
                paint.setColor(clockSettings.digitalTimeColor);
                if (clockSettings.showDigitalTime) {
                    SimpleDateFormat simpleDateFormat2;
                    // The hour pattern follows the device's 24-hour setting. In 12-hour mode a
                    // separate AM/PM marker is added beside the time.
                    boolean is24HourFormat = DateFormat.is24HourFormat(context);
                    if (is24HourFormat) {
                        simpleDateFormat2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    } else {
                        simpleDateFormat2 = new SimpleDateFormat("hh:mm", Locale.getDefault());
                    }
                    String timeText = simpleDateFormat2.format(calendar.getTime());
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(radius / 7.0f);
                    canvas.drawText(AppUtils.formatDigits(clockSettings, timeText), center, center + (radius * 0.4f), paint);
                    if (!is24HourFormat) {
                        String amPm = new SimpleDateFormat("a", Locale.getDefault()).format(calendar.getTime());
                        // A marker longer than two characters is replaced
                        // by "AM" or "PM" so it fits beside the time.
                        if (amPm.length() > 2) amPm = calendar.get(Calendar.HOUR_OF_DAY) < 12 ? "AM" : "PM";
                        // The width is measured while the text is still at the large time size.
                        // Shrinking the text size first would make the measurement wrong. Half
                        // that width added to center gives the right edge of the centered time,
                        // and the left-aligned marker starts there.
                        float measureText = paint.measureText(timeText);
                        paint.setTextSize(smallTextSize);
                        paint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(amPm, (measureText / 2.0f) + center, center + (radius * 0.355f), paint);
                    }
                }
                // Only whole minutes are used, so the minute hand moves in 6-degree steps, while
                // the hour hand moves smoothly through fractional hours.
                float minute = calendar.get(Calendar.MINUTE);
                // HOUR is the 12-hour field. For example, 3:30 gives 3.5
                // hours, and 3.5 * 30 = 105 degrees.
                float hours = minute / 60.0f + calendar.get(Calendar.HOUR);
                float minuteHandLength = radius * 0.7f;
                float hourHandWidth = radius * 0.08f;
                float minuteHandWidth = radius * 0.06f;
                float shadowRadius = ((float) width) * 0.005f;
                float shadowDistance = ((float) width) * 0.008f;
                float tailLength = radius * 0.2f;
                Matrix matrix = new Matrix();
                Path path = new Path();
                Path path2 = new Path();
                // Integer division gives the center cap's shadow offset, for example 400 / 150 = 2
                // px.
                float shadow_x = width / 150;
                EmbossMaskFilter embossMaskFilter = new EmbossMaskFilter(new float[]{1.0f, 1.0f, 1.0f}, 0.5f, 5.0f, ((float) width) * 0.003f);
                // hour hand
                handRenderer.buildHand(path, path2, center, center, radius * 0.64f, hourHandWidth, radius);
                // At 3:30, 3.5 * 360 / 12 = 105 degrees. postRotate turns clockwise in screen
                // coordinates, so a hand built pointing up follows the dial.
                float hourAngle = (hours * 360.0f) / 12.0f;
                matrix.postRotate(hourAngle, center, center);
                path.transform(matrix);
                path2.transform(matrix);
                HandRenderer.drawHand(canvas, paint, path, path2, clockSettings.handColor, clockSettings.accentColor, clockSettings.embossHands, embossMaskFilter, shadowRadius, shadowDistance);
                if (clockSettings.showHandTails) {
                    handRenderer.buildHand(path, path2, center, center, tailLength, hourHandWidth, radius);
                    matrix.reset();
                    // The tail is a short hand rotated an extra 180 degrees, so it points away
                    // from the hand. It is always drawn without emboss.
                    matrix.postRotate(hourAngle + 180.0f, center, center);
                    path.transform(matrix);
                    path2.transform(matrix);
                    HandRenderer.drawHand(canvas, paint, path, path2, clockSettings.handColor, clockSettings.accentColor, false, embossMaskFilter, shadowRadius, shadowDistance);
                }
                // minute hand
                handRenderer.buildHand(path, path2, center, center, minuteHandLength, minuteHandWidth, radius);
                matrix.reset();
                float minuteAngle = 6.0f * minute;
                matrix.postRotate(minuteAngle, center, center);
                path.transform(matrix);
                path2.transform(matrix);
                HandRenderer.drawHand(canvas, paint, path, path2, clockSettings.handColor, clockSettings.accentColor, clockSettings.embossHands, embossMaskFilter, shadowRadius, shadowDistance);
                if (clockSettings.showHandTails) {
                    handRenderer.buildHand(path, path2, center, center, tailLength, minuteHandWidth, radius);
                    matrix.reset();
                    matrix.postRotate(minuteAngle + 180.0f, center, center);
                    path.transform(matrix);
                    path2.transform(matrix);
                    HandRenderer.drawHand(canvas, paint, path, path2, clockSettings.handColor, clockSettings.accentColor, false, embossMaskFilter, shadowRadius, shadowDistance);
                }
                // center cap
                path.reset();
                // The cap is drawn in three layers: a hand-colored disk the size of the minute
                // hand's width, a white disk of the same size with a soft shadow, and a small
                // accent dot.
                path.addCircle(center, center, minuteHandWidth, Path.Direction.CW);
                HandRenderer.drawHand(canvas, paint, path, path2, clockSettings.handColor, 0, false, embossMaskFilter, shadowRadius, shadowDistance);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setShadowLayer(shadowRadius, shadow_x, shadow_x, Color.argb(128, 0, 0, 0));
                paint.setColor(Color.WHITE);
                canvas.drawCircle(center, center, minuteHandWidth, paint);
                paint.setColor(clockSettings.accentColor);
                // The shadow is cleared before the accent dot, so the dot has no shadow of its
                // own.
                paint.clearShadowLayer();
                canvas.drawCircle(center, center, radius * 0.04f, paint);
            }
        } catch (Throwable e) { AppUtils.logError(e); }
    }

    /**
     * Draws onto the caller's canvas without clearing it first. The caller passes the center
     * explicitly, and the hand must match the drawFace center to line up with the dial. A null
     * canvas returns at once.
     */
    public final void drawSecondHand(Canvas canvas, int width, float centerX, float centerY) {
        HandRenderer handRenderer = hands;
        ClockSettings clockSettings = settings;
        Canvas target = canvas;
        if (target == null) return;
        try {
            Calendar calendar = Calendar.getInstance();
            Path path = new Path();
            Path path2 = new Path();
            // Sizes are fractions of half the width rather than of the 0.95 radius that drawFace
            // uses. Integer division is applied first: width 401 gives 200, which makes the hand
            // 144 px long.
            float halfWidth = width / 2;
            float tailLength = 0.2f * halfWidth;
            float handLength = 0.72f * halfWidth;
            float handWidth = halfWidth * 0.03f;
            float shadowRadius = ((float) width) * 0.005f;
            float shadowDistance = ((float) width) * 0.008f;
            EmbossMaskFilter embossMaskFilter = new EmbossMaskFilter(new float[]{1.0f, 1.0f, 1.0f}, 0.25f, 5.0f, ((float) width) * 0.003f);
            Matrix matrix = new Matrix();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The emboss filter is set on the paint and also passed to drawHand, both with a
            // shallower 0.25 light value than the hour and minute hands use.
            paint.setMaskFilter(embossMaskFilter);
            paint.setColor(Color.RED);
            handRenderer.buildHand(path, path2, centerX, centerY, handLength, handWidth, halfWidth);
            matrix.reset();
            // 6 degrees per second, so the hand jumps once a second.
            matrix.postRotate(calendar.get(Calendar.SECOND) * 6, centerX, centerY);
            path.transform(matrix);
            path2.transform(matrix);
            HandRenderer.drawHand(canvas, paint, path, path2, clockSettings.accentColor, 0, false, embossMaskFilter, shadowRadius, shadowDistance);
            if (clockSettings.showHandTails) {
                handRenderer.buildHand(path, path2, centerX, centerY, tailLength, handWidth, halfWidth);
                matrix.reset();
                // The tail is rotated with the same second value plus 180 degrees. Calendar is
                // read again here, but it is the same instance as before, so the tail stays
                // opposite the hand.
                matrix.postRotate((calendar.get(Calendar.SECOND) * 6) + 180, centerX, centerY);
                path.transform(matrix);
                path2.transform(matrix);
                HandRenderer.drawHand(canvas, paint, path, path2, clockSettings.accentColor, 0, false, embossMaskFilter, shadowRadius, shadowDistance);
            }
            // The cap reuses the path: a reset clears the transformed hand shape before the circle
            // is added.
            float capRadius = halfWidth * 0.04f;
            path.reset();
            path.addCircle(centerX, centerY, capRadius, Path.Direction.CW);
            HandRenderer.drawHand(canvas, paint, path, path2, clockSettings.accentColor, 0, false, embossMaskFilter, shadowRadius, shadowDistance);
        } catch (Throwable e) { AppUtils.logError(e); }
    }
}
