/*
 * Draws an analog watch face in two layers: drawFace paints the dial, ticks, numbers, label, date
 * boxes, digital time, and the hour and minute hands into a caller's bitmap, while drawSecondHand
 * paints only the second hand and centre pin onto a caller's canvas at a caller-chosen centre.
 * Both read the current time from their own Calendar instance, so a face redrawn once a minute
 * plus a second hand drawn every second stays in step. Every hand goes through the same sequence:
 * buildHand on the shared HandRenderer is given a path pair, a Matrix rotates both paths about the
 * centre, and the static HandRenderer.drawHand paints them. Any exception in either draw method is
 * passed to AppUtils.logError rather than thrown.
 */
package app.watchface;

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

import settings.ClockSettings;
import utils.FontProvider;
import geometry.TrigUtils;
import util.AppUtils;

/**
 * Draws an analog watch face: drawFace renders everything except the second hand into a bitmap,
 * and drawSecondHand draws the second hand onto a caller's canvas.
 */
public final class WatchFaceRenderer {
    /**
     * Read afresh on every draw call, so changes to colours, flags, font or label show up on the
     * next drawFace or drawSecondHand.
     */
    public final ClockSettings settings;
    public final FontProvider fontLoader;
    /**
     * Shared by both draw methods to build each hand's path pair before it is rotated.
     */
    public final HandRenderer hand;

    public WatchFaceRenderer(ClockSettings settings, FontProvider fontLoader, HandRenderer hand) {
        this.settings = settings;
        this.fontLoader = fontLoader;
        this.hand = hand;
    }

    /**
     * Converts the text to an outline Path with Paint.getTextPath and draws that path, so the
     * paint's current style and mask filter apply to the glyphs; a failure, such as null text, is
     * logged and nothing is drawn.
     */
    public static void drawTextPath(Canvas canvas, String text, float x, float y, Paint paint) {
        try {
            Path path = new Path();
            paint.getTextPath(text, 0, text.length(), x, y, path);
            canvas.drawPath(path, paint);
        } catch (Throwable e) {
            AppUtils.logError(e);
        }

    }

    /**
     * A null or recycled bitmap leaves the bitmap untouched; otherwise the whole static face is
     * redrawn from scratch using the time at this call. Geometry comes from size while the centre
     * comes from the bitmap height, so the bitmap is expected to be square and size-wide.
     */
    public final void drawFace(Context context, Bitmap bitmap, int size) {
        if (bitmap == null) {
            return;
        }
        try {
            Bitmap target = bitmap;
            if (target.isRecycled()) {
                target = null;
            }

            if (target != null) {
                // size / 2 is integer division before scaling, e.g. size 400 gives 200 * 0.95 =
                // 190, and size 401 also gives 190.
                float watchFaceRadius = (float)(size / 2) * 0.95F;
                float majorTickOuterRadius = watchFaceRadius * 0.81F;
                float majorTickInnerRadius = watchFaceRadius * 0.76F;
                // The minor ticks start further out than the major ones (0.77 vs 0.76), so with
                // radius 190 a major tick runs 144.4 to 153.9 and a minor tick 146.3 to 153.9.
                float minorTickInnerRadius = watchFaceRadius * 0.77F;
                float hourLabelRadius = watchFaceRadius * 0.93F;
                float numberFieldRadius = watchFaceRadius * 0.66F;
                // Integer division truncates these widths: size 400 gives 400/75 = 5 and 400/175 =
                // 2.
                float majorTickWidth = size / 75;
                float minorTickWidth = size / 175;
                float center = (float)target.getHeight() / 2.0F;

                // Clearing to transparent first keeps the corners outside the dial circle
                // see-through and removes the previous frame's hands.
                target.eraseColor(Color.TRANSPARENT);
                Canvas canvas = new Canvas(target);
                Paint paint = new Paint();
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                paint.setAntiAlias(true);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(settings.faceColor);
                canvas.drawCircle(center, center, watchFaceRadius, paint);
                paint.setTypeface(this.fontLoader.getTypeface(settings.font));
                paint.setColor(settings.markerColor);
                for (int tick = 0; tick < 60; tick++) {
                    // Each of the 60 ticks is 6 degrees apart, converted from degrees to radians
                    // for TrigUtils.
                    float tickAngle = (float)tick * 6.0F * 0.017453292F;
                    float tickStartX, tickStartY;

                    // Every fifth tick is a major one and gets the wider stroke; the stroke width
                    // is set per tick because the same paint is reused.
                    if (tick % 5 == 0) {
                        tickStartX = TrigUtils.pointX(tickAngle, majorTickInnerRadius, center);
                        tickStartY = TrigUtils.pointY(tickAngle, majorTickInnerRadius, center);
                        paint.setStrokeWidth(majorTickWidth);
                    } else {
                        tickStartX = TrigUtils.pointX(tickAngle, minorTickInnerRadius, center);
                        tickStartY = TrigUtils.pointY(tickAngle, minorTickInnerRadius, center);
                        paint.setStrokeWidth(minorTickWidth);
                    }

                    canvas.drawLine(
                            TrigUtils.pointX(tickAngle, majorTickOuterRadius, center),
                            TrigUtils.pointY(tickAngle, majorTickOuterRadius, center),
                            tickStartX, tickStartY, paint
                    );

                    if (tick % 5 == 0 && settings.showNumbers) {
                        paint.setTextSize(watchFaceRadius * 0.1F);
                        float labelX = TrigUtils.pointX(tickAngle, hourLabelRadius, center);
                        float labelY = TrigUtils.pointY(tickAngle, hourLabelRadius, center);
                        // Tick 0 is labelled "00" rather than "0", matching the two-digit style of
                        // the outer minute ring.
                        String minuteText = tick == 0 ? "00" : String.valueOf(tick);
                        String minuteLabel = AppUtils.formatDigits(settings, minuteText);
                        // Subtracting half of ascent plus most of the descent moves the baseline
                        // down so the glyphs sit roughly centred on the point; e.g. ascent -19 and
                        // descent 5 give an offset of +7.25.
                        canvas.drawText(
                                minuteLabel,
                                labelX,
                                labelY - (paint.ascent() + paint.descent() * 0.9F) / 2.0F,
                                paint
                        );
                        paint.setTextSize(watchFaceRadius * 0.15F);
                        // The hour numeral is tick / 5, with 0 mapped to 12, so tick 0 shows 12
                        // and tick 15 shows 3 on the inner ring at 0.66 of the radius.
                        int number = tick / 5;
                        if (number == 0) {
                            number = 12;
                        }
                        String hourText = String.valueOf(number);
                        labelX = TrigUtils.pointX(tickAngle, numberFieldRadius, center);
                        labelY = TrigUtils.pointY(tickAngle, numberFieldRadius, center);
                        String hourLabel = AppUtils.formatDigits(settings, hourText);
                        canvas.drawText(
                                hourLabel,
                                labelX,
                                labelY - (paint.ascent() + paint.descent() * 0.9F) / 2.0F,
                                paint
                        );
                    }
                }
                paint.setColor(settings.labelColor);
                paint.setTextSize(watchFaceRadius / 9.0F);
                // The custom label sits above the centre, 0.35 of the radius up, still
                // centre-aligned from the paint setup.
                canvas.drawText(settings.label, center, center - 0.35F * watchFaceRadius, paint);
                paint.setColor(Color.BLACK);
                float smallTextSize = watchFaceRadius / 13.0F;
                paint.setTextSize(smallTextSize);
                paint.setColor(settings.dateColor);
                // Alpha 192 applies only to the date box outlines; the setColor at the start of
                // the text section restores the date colour's own alpha for the text.
                paint.setAlpha(192);
                if (settings.showDate) {
                    // Three outlined boxes share a vertical band from 0.085 of the radius above
                    // the centre to 0.095 below it: day-of-month at 0.40 to 0.55 and weekday at
                    // 0.17 to 0.40 to the right, month between 0.13 and 0.53 to the left.
                    RectF dateBox = new RectF(
                            watchFaceRadius * 0.40F + center,
                            center - 0.085F * watchFaceRadius,
                            watchFaceRadius * 0.55F + center,
                            0.095F * watchFaceRadius + center
                    );
                    // Stroke style is set here for the outlines and switched back to FILL before
                    // the date text is drawn.
                    paint.setShader(null);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(watchFaceRadius * 0.007F);
                    canvas.drawRect(dateBox, paint);
                    dateBox = new RectF(
                            watchFaceRadius * 0.17F + center,
                            center - 0.085F * watchFaceRadius,
                            watchFaceRadius * 0.40F + center,
                            0.095F * watchFaceRadius + center
                    );
                    canvas.drawRect(dateBox, paint);
                    dateBox = new RectF(
                            center - 0.13F * watchFaceRadius,
                            center - 0.085F * watchFaceRadius,
                            center - 0.53F * watchFaceRadius,
                            0.095F * watchFaceRadius + center
                    );
                    canvas.drawRect(dateBox, paint);
                }
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(settings.dateColor);
                SimpleDateFormat format;
                String text;
                if (settings.showDate) {
                    // Weekday, day and month are each placed at the middle of their box, e.g. the
                    // weekday at +0.28 of the radius sits midway between 0.17 and 0.40, and the
                    // month at -0.33 midway between -0.13 and -0.53.
                    format = new SimpleDateFormat("EE", Locale.getDefault());
                    paint.setTextSize(watchFaceRadius / 10.0F);
                    text = format.format(calendar.getTime());
                    text = text.toUpperCase(Locale.getDefault());
                    // The y offset subtracts half of ascent plus half the descent, which moves the
                    // baseline down so the text is vertically centred on the box band.
                    drawTextPath(
                            canvas, text, center + 0.28F * watchFaceRadius,
                            center - (paint.ascent() + paint.descent() / 2.0F) / 2.0F,
                            paint
                    );
                    // The same formatter is reused with a new pattern; both calls format the
                    // single calendar read at the start, so the three parts come from one instant.
                    format.applyPattern("dd");
                    text = format.format(calendar.getTime());
                    text = AppUtils.formatDigits(settings, text);
                    drawTextPath(
                            canvas, text, watchFaceRadius * 0.46F + center,
                            center - (paint.ascent() + paint.descent() / 2.0F) / 2.0F,
                            paint
                    );
                    format.applyPattern("MMM");
                    paint.setTextSize(watchFaceRadius / 10.0F);
                    text = format.format(calendar.getTime());
                    text = text.toUpperCase(Locale.getDefault());
                    drawTextPath(
                            canvas, text, center - 0.33F * watchFaceRadius,
                            center - (paint.ascent() + paint.descent() / 2.0F) / 2.0F,
                            paint
                    );
                }
                paint.setColor(settings.digitalTimeColor);
                if (settings.showDigitalTime) {
                    boolean is24Hour = false;
                    // The pattern follows the device's 24-hour setting; is24Hour records that
                    // choice so the AM/PM marker is drawn only in 12-hour mode.
                    if (DateFormat.is24HourFormat(context)) {
                        format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                        is24Hour = true;
                    } else {
                        format = new SimpleDateFormat("hh:mm", Locale.getDefault());
                    }

                    String timeText = format.format(calendar.getTime());
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(watchFaceRadius / 7.0F);
                    // The digital time is centred horizontally, 0.4 of the radius below the dial
                    // centre.
                    canvas.drawText(AppUtils.formatDigits(settings, timeText), center, 0.4F * watchFaceRadius + center, paint);
                    if (!is24Hour) {
                        text = new SimpleDateFormat("a", Locale.getDefault())
                                .format(calendar.getTime());
                        // fall back to a short marker when the locale's one is too long
                        if (text.length() > 2)
                            if (calendar.get(Calendar.HOUR_OF_DAY) < 12)
                                text = "AM";
                            else
                                text = "PM";
                        // Width is measured at the larger time text size before the paint shrinks,
                        // so the marker starts at the right edge of the centred time, center +
                        // width / 2, left-aligned and slightly raised.
                        float timeWidth = paint.measureText(timeText);
                        paint.setTextSize(smallTextSize);
                        paint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(
                                text,
                                timeWidth / 2.0F + center,
                                0.355F * watchFaceRadius + center,
                                paint
                        );
                    }
                }
                // Calendar.HOUR runs 0..11. Seconds are
                // ignored, so the minute hand moves in whole-minute steps.
                float minute = calendar.get(Calendar.MINUTE);
                // The hour value includes the minute fraction so the hour hand moves between
                // numerals, e.g. 3:30 gives 3.5 and an angle of 3.5 * 30 = 105 degrees.
                float hour = minute / 60.0F + calendar.get(Calendar.HOUR);
                float minuteLength = watchFaceRadius * 0.7F;
                float handWidth = watchFaceRadius * 0.08F;
                float minuteHandWidth = watchFaceRadius * 0.06F;
                // Stroke and edge widths scale with size so outlines keep the same proportions at
                // any bitmap size.
                float strokeWidth = (float)size * 0.005F;
                float edgeWidth = (float)size * 0.008F;
                float tailLength = watchFaceRadius * 0.2F;
                Matrix matrix = new Matrix();
                Path path = new Path();
                Path outlinePath = new Path();
                // Integer division again: size 400 gives a shadow offset of 2 pixels for the
                // centre cap.
                float lightWidth = size / 150;
                // Light from direction (1, 1, 1), ambient 0.5, specular 5, blur radius scaled by
                // size; it is used only when embossHands is set for the main hands.
                EmbossMaskFilter embossFilter = new EmbossMaskFilter(
                        new float[]{1.0F, 1.0F, 1.0F}, 0.5F,
                        5.0F, (float)size * 0.003F
                );

                // The hour hand is 0.64 of the radius long and 0.08 wide, built at the centre and
                // then rotated into place.
                this.hand.buildHand(
                        path, outlinePath, center, center,
                        watchFaceRadius * 0.64F, handWidth, watchFaceRadius
                );
                float hourAngle = hour * 360.0F / 12.0F;
                // The matrix is fresh here, so only one rotation is applied; every later use calls
                // reset first because postRotate composes with earlier rotations.
                matrix.postRotate(hourAngle, center, center);
                path.transform(matrix);
                outlinePath.transform(matrix);
                int handColor = settings.handColor;
                int accentColor = settings.accentColor;
                boolean emboss = settings.embossHands;
                HandRenderer.drawHand(
                        canvas, paint, path, outlinePath, handColor, accentColor,
                        emboss, embossFilter, strokeWidth, edgeWidth
                );
                // tail of the hour hand on the opposite side
                if (settings.showHandTails) {
                    // A new buildHand call comes before each rotation because the previous paths
                    // have already been rotated to another angle.
                    this.hand.buildHand(
                            path, outlinePath, center, center, tailLength,
                            handWidth, watchFaceRadius
                    );
                    matrix.reset();
                    // Adding 180 degrees points the short tail directly opposite the hand; tails
                    // are never embossed.
                    matrix.postRotate(hourAngle + 180.0F, center, center);
                    path.transform(matrix);
                    outlinePath.transform(matrix);
                    handColor = settings.handColor;
                    accentColor = settings.accentColor;
                    HandRenderer.drawHand(
                            canvas, paint, path, outlinePath, handColor, accentColor,
                            false, embossFilter, strokeWidth, edgeWidth
                    );
                }

                this.hand.buildHand(
                        path, outlinePath, center, center, minuteLength,
                        minuteHandWidth, watchFaceRadius
                );
                matrix.reset();
                // Six degrees per whole minute, e.g. minute 30 gives 180 degrees, pointing
                // opposite the 12 mark.
                float minuteAngle = 6.0F * minute;
                matrix.postRotate(minuteAngle, center, center);
                path.transform(matrix);
                outlinePath.transform(matrix);
                handColor = settings.handColor;
                accentColor = settings.accentColor;
                emboss = settings.embossHands;
                HandRenderer.drawHand(
                        canvas, paint, path, outlinePath, handColor, accentColor,
                        emboss, embossFilter, strokeWidth, edgeWidth
                );
                // tail of the minute hand on the opposite side
                if (settings.showHandTails) {
                    this.hand.buildHand(
                            path, outlinePath, center,
                            center, tailLength, minuteHandWidth, watchFaceRadius
                    );
                    matrix.reset();
                    matrix.postRotate(minuteAngle + 180.0F, center, center);
                    path.transform(matrix);
                    outlinePath.transform(matrix);
                    handColor = settings.handColor;
                    accentColor = settings.accentColor;
                    HandRenderer.drawHand(
                            canvas, paint, path, outlinePath, handColor, accentColor,
                            false, embossFilter, strokeWidth, edgeWidth
                    );
                }

                // After all hands, a hub circle the width of the minute hand is drawn over their
                // common pivot with no accent colour and no emboss.
                path.reset();
                path.addCircle(center, center, minuteHandWidth, Path.Direction.CW);
                handColor = settings.handColor;
                HandRenderer.drawHand(
                        canvas, paint, path, outlinePath, handColor, 0, false,
                        embossFilter, strokeWidth, edgeWidth
                );
                paint.setStrokeCap(Paint.Cap.ROUND);
                // The white cap gets a half-opacity black shadow offset down and right by
                // lightWidth; clearing the shadow before the accent dot keeps the dot flat.
                paint.setShadowLayer(strokeWidth, lightWidth, lightWidth, Color.argb(128, 0, 0, 0));
                paint.setColor(Color.WHITE);
                canvas.drawCircle(center, center, minuteHandWidth, paint);
                paint.setColor(settings.accentColor);
                paint.clearShadowLayer();
                // The accent dot, 0.04 of the radius, is the top layer of the face bitmap.
                canvas.drawCircle(center, center, watchFaceRadius * 0.04F, paint);
            }
        } catch (Throwable e) {
            AppUtils.logError(e);
        }

    }

    /**
     * Draws onto whatever canvas the caller supplies, centred at the given point, so it can
     * overlay the face bitmap wherever that bitmap was placed; a null canvas draws nothing.
     */
    public final void drawSecondHand(Canvas canvas, int size, float centerX, float centerY) {
        if (canvas == null) {
            return;
        }
        try {
            // A separate Calendar is read here, so the second hand reflects the time of this call,
            // not the time of the last drawFace.
            Calendar calendar = Calendar.getInstance();
            Path path = new Path();
            Path outlinePath = new Path();
            // Integer division: size 401 gives a radius of 200.
            float radius = size / 2;
            float tailLength = radius * 0.2F;
            // The second hand is thinner than the other hands: 0.03 of the radius against 0.06 and
            // 0.08, and 0.7 of the radius long.
            float handWidth = radius * 0.03F;
            float strokeWidth = (float)size * 0.005F;
            float edgeWidth = (float)size * 0.008F;
            float embossBlur = (float)size * 0.003F;
            // Ambient light here is 0.25, half the value drawFace uses.
            EmbossMaskFilter embossFilter = new EmbossMaskFilter(
                    new float[]{1.0F, 1.0F, 1.0F}, 0.25F,
                    5.0F, embossBlur
            );
            Matrix matrix = new Matrix();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setMaskFilter(embossFilter);
            paint.setColor(Color.RED);
            float handLength = radius * 0.7F;
            this.hand.buildHand(path, outlinePath, centerX, centerY, handLength, handWidth, radius);
            matrix.reset();
            // The hand jumps 6 degrees per second.
            matrix.postRotate(6 * calendar.get(Calendar.SECOND), centerX, centerY);
            path.transform(matrix);
            outlinePath.transform(matrix);
            // The colour passed to drawHand is the accent colour; the red set on the paint above
            // is not what this call is given.
            int color = settings.accentColor;
            HandRenderer.drawHand(
                    canvas, paint, path, outlinePath, color, 0, false,
                    embossFilter, strokeWidth, edgeWidth
            );
            // tail of the second hand on the opposite side
            if (settings.showHandTails) {
                // The tail is rebuilt and rotated by the second angle plus 180 degrees, e.g. 45
                // seconds gives 270 for the hand and 450, the same as 90, for the tail.
                this.hand.buildHand(path, outlinePath, centerX, centerY, tailLength, handWidth, radius);
                matrix.reset();
                matrix.postRotate(6 * calendar.get(Calendar.SECOND) + 180, centerX, centerY);
                path.transform(matrix);
                outlinePath.transform(matrix);
                color = settings.accentColor;
                HandRenderer.drawHand(
                        canvas, paint, path, outlinePath, color, 0,
                        false, embossFilter, strokeWidth, edgeWidth
                );
            }

            // The pin covers the pivot of the second hand and its tail, drawn last so it sits
            // above both.
            float pinRadius = radius * 0.04F;
            path.reset();
            path.addCircle(centerX, centerY, pinRadius, Path.Direction.CW);
            color = settings.accentColor;
            HandRenderer.drawHand(canvas, paint, path, outlinePath, color, 0, false, embossFilter, strokeWidth, edgeWidth);
        } catch (Throwable e) {
            AppUtils.logError(e);
        }

    }
}
