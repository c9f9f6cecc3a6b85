/*
 * Draws an analog watch face in two layers. drawFace clears a bitmap and paints the dial, ticks,
 * numerals, label, optional date boxes, optional digital time, and the hour and minute hands for
 * the current time. drawSecondHand paints only the second hand, its optional tail and a hub onto a
 * canvas the caller supplies. Both methods read their colors, flags and font from the shared
 * ClockSettings. Each hand is an outline that HandRenderer.buildHand builds around the center,
 * then a Matrix rotates it and the static HandRenderer.drawHand paints it. All sizes are fractions
 * of the given size or height.
 */
package app.watchface;

import geometry.TrigUtils;
import utils.FontProvider;
import util.AppUtils;
import settings.ClockSettings;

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

/**
 * Draws the static face into a bitmap with drawFace and draws the second hand separately onto a
 * caller's canvas with drawSecondHand. Both methods pass any Throwable to AppUtils.logError
 * instead of throwing.
 */
public final class AnalogClockRenderer2 {

    /**
     * Only the reference is stored, so each draw call reads whatever colors, flags, font and label
     * the settings hold at that moment.
     */
    public final ClockSettings settings;
    public final FontProvider typefaceProvider;
    /**
     * Instance builder for hand outlines; buildHand is given the same Path objects again for every
     * hand in one draw call.
     */
    public final HandRenderer handPainter;

    public AnalogClockRenderer2(ClockSettings settings, FontProvider typefaceProvider, HandRenderer handPainter) {
        this.settings = settings;
        this.typefaceProvider = typefaceProvider;
        this.handPainter = handPainter;
    }

    // Draws the text by converting it to a path first.
    public static void drawTextOnPath(Canvas canvas, String text, float x, float y, Paint paint) {
        // getTextPath places the glyph outlines at baseline (x, y) using the paint's alignment,
        // and drawPath then fills or strokes them according to the paint's style; drawFace
        // switches to FILL before it calls this.
        try {
            Path path = new Path();
            paint.getTextPath(text, 0, text.length(), x, y, path);
            canvas.drawPath(path, paint);
        } catch (Throwable e) {
            AppUtils.logError(e);
        }
    }

    // Draws the dial, numerals, date, digital time and the hour and minute hands into the bitmap.
    public final void drawFace(Context context, Bitmap facebitmap, int size) {
        ClockSettings clockSettings = this.settings;
        if (facebitmap == null) {
            return;
        }
        // Radius and stroke widths come from size, but the center comes from the bitmap height, so
        // the dial sits centered only when size matches that height.
        int bitmapWidth = size;
        try {
            Bitmap nonRecycledFacebitmap;
            // A recycled bitmap cannot be drawn into, so in that case nothing is drawn and the
            // method returns quietly.
            if (!facebitmap.isRecycled()) {
                nonRecycledFacebitmap = facebitmap;
            } else {
                nonRecycledFacebitmap = null;
            }

            if (nonRecycledFacebitmap != null) {
                // Integer halving happens before the scale, so size 400 gives radius 190, tick
                // outer radius 153.9, major inner radius 144.4 and numerals at radius 176.7.
                float radius = ((float) (bitmapWidth / 2)) * 0.95F;
                float tickOuterRadius = 0.81F * radius;
                float majorTickInnerRadius = 0.76F * radius;
                float minorTickInnerRadius = 0.77F * radius;
                float numeralRadius = 0.93F * radius;
                float dateBoxStrokeWidth = 0.007F * radius;
                // These are integer divisions: size 400 gives a 5 px major tick and a 2 px minor
                // tick, and any size below 75 gives a major width of 0.
                float majorTickWidth = (float) (bitmapWidth / 75);
                float minorTickWidth = (float) (bitmapWidth / 175);
                float center = ((float) nonRecycledFacebitmap.getHeight()) / 2.0f;
                // Clearing to transparent removes the previous frame and keeps the area outside
                // the dial circle see-through.
                nonRecycledFacebitmap.eraseColor(Color.TRANSPARENT);
                Canvas canvas = new Canvas(nonRecycledFacebitmap);
                Paint paint = new Paint();
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                paint.setAntiAlias(true);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(clockSettings.faceColor);
                canvas.drawCircle(center, center, radius, paint);
                paint.setTypeface(this.typefaceProvider.getTypeface(clockSettings.font));
                paint.setColor(clockSettings.markerColor);
                paint.setTextSize(0.15F * radius);
                // Each i is one minute mark, 6 degrees apart. Every fifth mark is wider and
                // reaches 0.01 of the radius further inward than the others.
                for (int i = 0; i < 60; i++) {
                    // Multiplying by pi/180 converts degrees to radians, so i = 15 gives 90
                    // degrees, about 1.5708 rad.
                    float rad = ((float) (i * 6)) * 0.017453292f;
                    float tickEndX;
                    float tickEndY;
                    if (i % 5 == 0) {
                        tickEndX = TrigUtils.pointX(rad, majorTickInnerRadius, center);
                        tickEndY = TrigUtils.pointY(rad, majorTickInnerRadius, center);
                        paint.setStrokeWidth(majorTickWidth);
                    } else {
                        tickEndX = TrigUtils.pointX(rad, minorTickInnerRadius, center);
                        tickEndY = TrigUtils.pointY(rad, minorTickInnerRadius, center);
                        paint.setStrokeWidth(minorTickWidth);
                    }
                    canvas.drawLine(TrigUtils.pointX(rad, tickOuterRadius, center), TrigUtils.pointY(rad, tickOuterRadius, center), tickEndX, tickEndY, paint);
                    // The numerals follow the minute marks, so they read 00, 5, 10 and so on up to
                    // 55, and each one passes through formatDigits.
                    if (i % 5 == 0 && clockSettings.showNumbers) {
                        float numeralX = TrigUtils.pointX(rad, numeralRadius, center);
                        float numeralY = TrigUtils.pointY(rad, numeralRadius, center);
                        String numeral = AppUtils.formatDigits(clockSettings, i == 0 ? "00" : String.valueOf(i));
                        float ascent = paint.ascent();
                        // Ascent is negative, so with ascent -28 and descent 7 the baseline moves
                        // down by -(6.3 - 28) / 2 = 10.85 px, which roughly centers each glyph on
                        // its point.
                        canvas.drawText(numeral, numeralX, numeralY - (paint.descent() * 0.9F + ascent) / 2.0f, paint);
                    }
                }
                paint.setColor(clockSettings.labelColor);
                paint.setTextSize(radius / 9.0F);
                // The label sits centered horizontally, 0.35 radius above the center.
                canvas.drawText(clockSettings.label, center, center - (0.35F * radius), paint);
                paint.setColor(Color.BLACK);
                float smallTextSize = radius / 13.0F;
                paint.setTextSize(smallTextSize);
                paint.setColor(clockSettings.dateColor);
                // The alpha is set after setColor, so the date boxes are drawn at 192/255 opacity;
                // the setColor at the FILL step restores dateColor's own alpha for the text.
                paint.setAlpha(192);
                if (clockSettings.showDate) {
                    // All three boxes span -0.085 to +0.095 radius vertically. The right box holds
                    // the day of the month (text at +0.46), the middle box holds the weekday (text
                    // at +0.28) and the left box holds the month (text at -0.33).
                    RectF rectF = new RectF(center + (0.4F * radius), center - (0.085F * radius), center + (0.55F * radius), center + (0.095F * radius));
                    paint.setShader(null);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dateBoxStrokeWidth);
                    canvas.drawRect(rectF, paint);
                    canvas.drawRect(new RectF(center + (0.17F * radius), center - (0.085F * radius), center + (0.4F * radius), center + (0.095F * radius)), paint);
                    canvas.drawRect(new RectF(center - (0.13F * radius), center - (0.085F * radius), center - (0.53F * radius), center + (0.095F * radius)), paint);
                }
                paint.setAntiAlias(true);
                // The date strings are drawn as paths, so the style must be FILL here; otherwise
                // the glyphs would come out as outlines with the box stroke width.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(clockSettings.dateColor);
                if (clockSettings.showDate) {
                    // One formatter is reused through applyPattern for the weekday ("EE"), the day
                    // of the month ("dd") and the month ("MMM").
                    SimpleDateFormat dayOfWeekformat = new SimpleDateFormat("EE", Locale.getDefault());
                    float dateTextSize = radius / 10.0F;
                    paint.setTextSize(dateTextSize);
                    String dayText = dayOfWeekformat.format(calendar.getTime());
                    Locale locale = Locale.getDefault();
                    String upperDayText = dayText.toUpperCase(locale);
                    float ascent = paint.ascent();
                    // The vertical offset uses half the descent plus the ascent here, a slightly
                    // different centering from the numerals' 0.9 factor.
                    drawTextOnPath(canvas, upperDayText, center + (0.28F * radius), center - (((paint.descent() / 2.0f) + ascent) / 2.0f), paint);
                    dayOfWeekformat.applyPattern("dd");
                    String dayOfMonthText = dayOfWeekformat.format(calendar.getTime());
                    String formattedDayOfMonth = AppUtils.formatDigits(clockSettings, dayOfMonthText);
                    float ascent1 = paint.ascent();
                    drawTextOnPath(canvas, formattedDayOfMonth, center + (0.46F * radius), center - (((paint.descent() / 2.0f) + ascent1) / 2.0f), paint);
                    dayOfWeekformat.applyPattern("MMM");
                    paint.setTextSize(dateTextSize);
                    String monthText = dayOfWeekformat.format(calendar.getTime());
                    Locale locale2 = Locale.getDefault();
                    String upperMonthText = monthText.toUpperCase(locale2);
                    float ascent2 = paint.ascent();
                    drawTextOnPath(canvas, upperMonthText, center - (0.33F * radius), center - (((paint.descent() / 2.0f) + ascent2) / 2.0f), paint);
                }
                paint.setColor(clockSettings.digitalTimeColor);
                if (clockSettings.showDigitalTime) {
                    // The 12 or 24 hour choice follows the device setting for this context, not
                    // ClockSettings.
                    boolean is24format = DateFormat.is24HourFormat(context);
                    // "hh" gives 12-hour values 01 to 12 with a leading zero, and "HH" gives 00 to
                    // 23.
                    SimpleDateFormat timeformat = is24format ? new SimpleDateFormat("HH:mm", Locale.getDefault()) : new SimpleDateFormat("hh:mm", Locale.getDefault());
                    String text = timeformat.format(calendar.getTime());
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(radius / 7.0f);
                    canvas.drawText(AppUtils.formatDigits(clockSettings, text), center, center + (0.4F * radius), paint);
                    if (!is24format) {
                        String apm = new SimpleDateFormat("a", Locale.getDefault()).format(calendar.getTime());
                        // Long localized markers are replaced by a plain AM/PM
                        if (apm.length() > 2) {
                            // HOUR_OF_DAY runs 0 to 23, so hours below 12 mean AM.
                            apm = calendar.get(Calendar.HOUR_OF_DAY) < 12 ? "AM" : "PM";
                        }
                        // The width is measured while the text size is still radius/7, so the
                        // AM/PM marker starts at the right edge of the centered time, center plus
                        // half its width, and uses the smaller text size.
                        float timeWidth = paint.measureText(text);
                        paint.setTextSize(smallTextSize);
                        paint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(apm, timeWidth / 2.0f + center, center + (0.355F * radius), paint);
                    }
                }
                // Whole minutes only; seconds are shown by drawSecondHand alone.
                float minutes = calendar.get(Calendar.MINUTE);
                // HOUR is the 12-hour field (0 to 11). The fractional
                // part makes the hour hand creep, so 3:30 gives 3.5 hours.
                float hours = minutes / 60.0f + calendar.get(Calendar.HOUR);
                float minuteHandLength = 0.7F * radius;
                float hourHandWidth = 0.08F * radius;
                float minuteHandWidth = 0.06F * radius;
                float outlineWidth = 0.008F * ((float) bitmapWidth);
                float tailLength = 0.2F * radius;
                Matrix matrix = new Matrix();
                Path path = new Path();
                Path outlinePath = new Path();
                float shadowOffset = (float) (bitmapWidth / 150);
                float shadowEdge = 0.005F * ((float) bitmapWidth);
                EmbossMaskFilter emboss = new EmbossMaskFilter(new float[]{1.0f, 1.0f, 1.0f}, 0.5f, 5.0f, 0.003F * ((float) bitmapWidth));
                // The hour hand is 0.64 radius long. Its outline is built in the unrotated
                // direction and then rotated together with outlinePath, so fill and outline stay
                // in line.
                this.handPainter.buildHand(path, outlinePath, center, center, radius * 0.64F, hourHandWidth, radius);
                // Android rotates positive angles clockwise on screen, so 3.5 hours gives 105
                // degrees.
                float hourAngle = (hours * 360.0f) / 12.0f;
                matrix.postRotate(hourAngle, center, center);
                path.transform(matrix);
                outlinePath.transform(matrix);
                // The hour hand is drawn first, so the minute hand paints over it where they
                // cross.
                HandRenderer.drawHand(canvas, paint, path, outlinePath, clockSettings.handColor, clockSettings.accentColor, clockSettings.embossHands, emboss, shadowEdge, outlineWidth);
                if (clockSettings.showHandTails) {
                    // The tail reuses the same builder with length 0.2 radius, turns 180 degrees
                    // further so it points the opposite way, and is never embossed.
                    this.handPainter.buildHand(path, outlinePath, center, center, tailLength, hourHandWidth, radius);
                    matrix.reset();
                    matrix.postRotate(hourAngle + 180.0f, center, center);
                    path.transform(matrix);
                    outlinePath.transform(matrix);
                    HandRenderer.drawHand(canvas, paint, path, outlinePath, clockSettings.handColor, clockSettings.accentColor, false, emboss, shadowEdge, outlineWidth);
                }
                this.handPainter.buildHand(path, outlinePath, center, center, minuteHandLength, minuteHandWidth, radius);
                matrix.reset();
                // The angle is 6 degrees per whole minute, so 30 minutes gives 180 degrees.
                float minuteAngle = 6.0f * minutes;
                matrix.postRotate(minuteAngle, center, center);
                path.transform(matrix);
                outlinePath.transform(matrix);
                HandRenderer.drawHand(canvas, paint, path, outlinePath, clockSettings.handColor, clockSettings.accentColor, clockSettings.embossHands, emboss, shadowEdge, outlineWidth);
                if (clockSettings.showHandTails) {
                    this.handPainter.buildHand(path, outlinePath, center, center, tailLength, minuteHandWidth, radius);
                    matrix.reset();
                    matrix.postRotate(minuteAngle + 180.0f, center, center);
                    path.transform(matrix);
                    outlinePath.transform(matrix);
                    HandRenderer.drawHand(canvas, paint, path, outlinePath, clockSettings.handColor, clockSettings.accentColor, false, emboss, shadowEdge, outlineWidth);
                }
                // The hub circle reuses the path. Its radius equals the minute hand width, so it
                // covers the point where the hands meet.
                path.reset();
                path.addCircle(center, center, minuteHandWidth, Path.Direction.CW);
                HandRenderer.drawHand(canvas, paint, path, outlinePath, clockSettings.handColor, 0, false, emboss, shadowEdge, outlineWidth);
                paint.setStrokeCap(Paint.Cap.ROUND);
                // The shadow layer falls down and to the right of the white hub disc and is
                // cleared before the smaller accent dot, so that dot casts no shadow.
                paint.setShadowLayer(shadowEdge, shadowOffset, shadowOffset, Color.argb(128, 0, 0, 0));
                paint.setColor(Color.WHITE);
                canvas.drawCircle(center, center, minuteHandWidth, paint);
                paint.setColor(clockSettings.accentColor);
                paint.clearShadowLayer();
                canvas.drawCircle(center, center, 0.04F * radius, paint);
            }
        } catch (Throwable e) {
            AppUtils.logError(e);
        }
    }

    // Draws the second hand around the given center.
    public final void drawSecondHand(Canvas canvas, int measuredHeight, float centerX, float centerY) {
        ClockSettings clockSettings = this.settings;
        // With no canvas there is nothing to draw on, so the method returns before any work.
        if (canvas == null) {
            return;
        }
        try {
            // One Calendar snapshot feeds both the hand and the tail, so they read the same second
            // even if the clock ticks between the two reads.
            Calendar calendar = Calendar.getInstance();
            Path path = new Path();
            Path outlinePath = new Path();
            // Integer halving: measuredHeight 400 gives halfSize 200, a hand 156 long and 6 wide,
            // a tail 40 long and a hub radius of 8.
            float halfSize = (float) (measuredHeight / 2);
            float smallRadius = 0.2F * halfSize;
            float smallDia = 0.03F * halfSize;
            float shadowEdge = 0.005F * ((float) measuredHeight);
            float outlineWidth = 0.008F * ((float) measuredHeight);
            EmbossMaskFilter emboss = new EmbossMaskFilter(new float[]{1.0f, 1.0f, 1.0f}, 0.25f, 5.0f, 0.003F * ((float) measuredHeight));
            Matrix matrix = new Matrix();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The emboss filter on this paint uses 0.25 ambient light, against 0.5 for the face's
            // hands.
            paint.setMaskFilter(emboss);
            paint.setColor(Color.RED);
            this.handPainter.buildHand(path, outlinePath, centerX, centerY, halfSize * 0.78F, smallDia, halfSize);
            matrix.reset();
            // 6 degrees per second, so the hand moves in whole-second steps.
            matrix.postRotate(calendar.get(Calendar.SECOND) * 6.0f, centerX, centerY);
            path.transform(matrix);
            outlinePath.transform(matrix);
            HandRenderer.drawHand(canvas, paint, path, outlinePath, clockSettings.accentColor, 0, false, emboss, shadowEdge, outlineWidth);
            if (clockSettings.showHandTails) {
                // The tail uses the same width as the hand, and its angle is the hand's angle plus
                // 180 degrees.
                this.handPainter.buildHand(path, outlinePath, centerX, centerY, smallRadius, smallDia, halfSize);
                matrix.reset();
                matrix.postRotate((calendar.get(Calendar.SECOND) * 6.0f) + 180.0f, centerX, centerY);
                path.transform(matrix);
                outlinePath.transform(matrix);
                HandRenderer.drawHand(canvas, paint, path, outlinePath, clockSettings.accentColor, 0, false, emboss, shadowEdge, outlineWidth);
            }
            // The hub is drawn last so it covers the joint between the hand and the tail.
            float inR = halfSize * 0.04F;
            path.reset();
            path.addCircle(centerX, centerY, inR, Path.Direction.CW);
            HandRenderer.drawHand(canvas, paint, path, outlinePath, clockSettings.accentColor, 0, false, emboss, shadowEdge, outlineWidth);
        } catch (Throwable e) {
            AppUtils.logError(e);
        }
    }
}
