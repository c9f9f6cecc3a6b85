/*
 * Renders an analog clock face into a bitmap and draws a second hand onto a supplied canvas, both
 * driven by a ClockSettings instance, a FontProvider for the numeral typeface and a HandRenderer
 * that builds and paints hand paths. drawFace clears the bitmap and paints, in order, the face
 * disc, sixty ticks with optional hour numbers, the label, optional date boxes and text, optional
 * digital time, then hour and minute hands with optional tails and a centre cap, so later layers
 * cover earlier ones. drawSecondHand paints independently at a caller-given centre, reading the
 * current second. Both methods catch every Throwable and log it through AppUtils, so drawing
 * errors do not reach the caller.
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import settings.ClockSettings;
import util.AppUtils;

public final class AnalogClockRenderer {
    /**
     * Shared collaborators set once in the constructor; each drawing method copies them into
     * locals and reads settings on every call, so changed settings show on the next draw.
     */
    public final ClockSettings settings;
    public final HandRenderer handPainter;
    public final FontProvider fontProvider;


    public AnalogClockRenderer(ClockSettings clockSettings, FontProvider fontProvider,  HandRenderer handRenderer) {
        // Initializations
        this.settings = clockSettings;
        this.fontProvider = fontProvider;
        this.handPainter = handRenderer;
    }

    /***
     * Draws the given text by converting it to a path and filling that path.
     */
    public static void drawTextOnPath(Canvas canvas, String text, float x, float y, Paint fontPaint) {
        try {
            Path textPath = new Path();
            // The whole string (indexes 0 to length) becomes glyph outlines with the baseline
            // origin at x, y, so the fill follows the paint's style, colour and mask filter like
            // any other path.
            fontPaint.getTextPath(text, 0, text.length(), x, y, textPath);
            canvas.drawPath(textPath, fontPaint);
        } catch (Throwable e) {
            AppUtils.logError(e);
        }
    }


    /**
     * Draws Face.
     */
    public final void drawFace(Context context, Bitmap bitmap, int size) {
        HandRenderer hands = handPainter;
        ClockSettings clockSettings = settings;

        try {
            // A null bitmap fails the instanceof test, so null and recycled bitmaps both end up
            // null and return before anything is drawn.
            if (bitmap instanceof Bitmap) {
                if (bitmap.isRecycled()) {
                    bitmap = null;
                }
            } else {
                bitmap = null;
            }
            if (bitmap == null) return;

            // size / 2 is integer division before scaling: size 401 gives 200, so mainRadius is
            // 190, leaving a 5% margin inside the bitmap.
            float mainRadius = ((float) (size / 2)) * 0.95f;
            // Radial fractions of mainRadius: ticks run from 0.76 (major) or 0.77 (minor) out to
            // 0.81, and numbers sit inside them at 0.66; with mainRadius 190 a major tick spans
            // 144.4 to 153.9.
            float scaleBottom = 0.81f * mainRadius;
            float scaleTop = 0.76f * mainRadius;
            float scaleHour = 0.77f * mainRadius;
            float scaleText = 0.66f * mainRadius;
            float borderSize = 0.007f * mainRadius;
            double subDialRadius = mainRadius * 0.12;
            // Integer division again: size 400 gives widths 5 and 2, while any size under 75 gives
            // a major width of 0.
            float majorTickWidth = (float) (size / 75);
            float minorTickWidth = (float) (size / 175);
            // half is used as both the x and the y centre for everything drawn below.
            float half = ((float) bitmap.getHeight()) / 2.0f;
            // Clearing first leaves the area outside the face disc transparent instead of keeping
            // the previous frame.
            bitmap.eraseColor(Color.TRANSPARENT);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // One Calendar snapshot feeds the date, digital time and both hands, so they all show
            // the same instant.
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setTextAlign(Paint.Align.CENTER);

            paint.setColor(clockSettings.faceColor);
            canvas.drawCircle(half, half, mainRadius, paint);

            paint.setTypeface(fontProvider.getTypeface(clockSettings.font));
            paint.setTextSize(mainRadius * 0.15f);
            paint.setColor(clockSettings.markerColor);
            int tick = 0;
            while (tick < 60) {
                int degrees = tick * 6;
                // 6 degrees per tick times pi/180: tick 15 gives 90 degrees, about 1.5708 radians.
                float angle = ((float) degrees) * 0.017453292f; // Angle in clock.
                float lineStartX;
                float lineStartY;
                float lineEndX;
                float lineEndY;
                // Every fifth tick is an hour marker, longer because it starts at scaleTop rather
                // than scaleHour and drawn with the thicker stroke.
                if (tick % 5 == 0) {
                    lineStartX = TrigUtils.pointX(angle, scaleTop, half);
                    lineStartY = TrigUtils.pointY(angle, scaleTop, half);
                    lineEndX = TrigUtils.pointX(angle, scaleBottom, half);
                    lineEndY = TrigUtils.pointY(angle, scaleBottom, half);
                    paint.setStrokeWidth(majorTickWidth);
                } else {
                    lineStartX = TrigUtils.pointX(angle, scaleHour, half);
                    lineStartY = TrigUtils.pointY(angle, scaleHour, half);
                    lineEndX = TrigUtils.pointX(angle, scaleBottom, half);
                    lineEndY = TrigUtils.pointY(angle, scaleBottom, half);
                    paint.setStrokeWidth(minorTickWidth);
                }
                canvas.drawLine(lineEndX, lineEndY, lineStartX, lineStartY, paint);

                if (tick % 5 == 0 && clockSettings.showNumbers) {
                    float numberX = TrigUtils.pointX(angle, scaleText, half);
                    float numberY = TrigUtils.pointY(angle, scaleText, half);
                    // Tick 0 yields hour 0, shown as 12; tick 15 yields 3.
                    int hourText = tick / 5;
                    if (hourText == 0) hourText = 12;

                    String numberString = AppUtils.formatDigits(clockSettings, String.valueOf(hourText));
                    // ascent is negative, so with ascent -20 and descent 5 the offset is (-20 +
                    // 4.5) / 2 = -7.75 and the baseline moves down 7.75 to centre the digits on
                    // the computed point.
                    float textHeightOffset = (paint.ascent() + paint.descent() * 0.9f) / 2.0f;
                    canvas.drawText(numberString, numberX, numberY - textHeightOffset, paint);
                }

                tick++;
            }

            paint.setColor(clockSettings.labelColor);
            paint.setTextSize(mainRadius / 9.0f);
            canvas.drawText(clockSettings.label, half, half - 0.35f * mainRadius, paint);
            paint.setColor(Color.BLACK);

            paint.setTextSize(mainRadius / 13);

            paint.setColor(clockSettings.dateColor);
            // Alpha must follow setColor, since setColor replaces the whole ARGB value including
            // alpha.
            paint.setAlpha(192);

            if (clockSettings.showDate) {
                // Two boxes right of centre share an edge at 0.4 radius (0.17 to 0.4 and 0.4 to
                // 0.55), and a circle sits a third of the radius left of centre; the weekday, day
                // number and month below are placed near their centres.
                RectF rectf = new RectF(half + mainRadius * 0.4f, half - mainRadius * 0.085f, half + mainRadius * 0.55f, half + mainRadius * 0.095f);
                paint.setShader(null);
                // Stroke style makes the boxes and circle outlines only; the fill style is
                // restored before any text is drawn.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(borderSize);
                canvas.drawRect(rectf, paint);
                canvas.drawRect(new RectF(half + mainRadius * 0.17f, half - mainRadius * 0.085f, half + mainRadius * 0.4f, half + mainRadius * 0.095f), paint);
                canvas.drawCircle((bitmap.getWidth() / 2.0f) - (mainRadius / 3), bitmap.getWidth() / 2.0f, (float) subDialRadius, paint);

            }
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            // Setting the colour again also replaces the 192 alpha with the date colour's own
            // alpha for the text.
            paint.setColor(clockSettings.dateColor);

            if (clockSettings.showDate) {
                // EE gives the abbreviated weekday, later switched with applyPattern to dd for the
                // two-digit day and MMM for the abbreviated month, reusing one formatter.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EE", Locale.getDefault());
                paint.setTextSize(mainRadius / 10.0f);
                // Baseline is half minus (ascent + descent / 2) / 2: with ascent -18 and descent 4
                // that is half + 8.
                drawTextOnPath(canvas, simpleDateFormat.format(calendar.getTime()).toUpperCase(), half + mainRadius * 0.28f, half - ((paint.ascent() + paint.descent() / 2.0f) / 2.0f), paint);
                simpleDateFormat.applyPattern("dd");
                drawTextOnPath(canvas, AppUtils.formatDigits(clockSettings, simpleDateFormat.format(calendar.getTime())), half + mainRadius * 0.46f, half - ((paint.ascent() + paint.descent() / 2.0f) / 2.0f), paint);
                simpleDateFormat.applyPattern("MMM");
                paint.setTextSize(mainRadius / 10.0f);
                drawTextOnPath(canvas, simpleDateFormat.format(calendar.getTime()).toUpperCase(), half - mainRadius * 0.33f, half - (paint.descent() / 2.0f + paint.ascent()) / 2.0f, paint);
            }
            paint.setColor(clockSettings.digitalTimeColor);
            if (clockSettings.showDigitalTime) {
                boolean is24HoursFormat = DateFormat.is24HourFormat(context);
                // HH gives 00 to 23 and hh gives 01 to 12, chosen by the device's 24-hour setting.
                String timeText = (is24HoursFormat ? new SimpleDateFormat("HH:mm", Locale.getDefault()) : new SimpleDateFormat("hh:mm", Locale.getDefault())).format(calendar.getTime());
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(mainRadius / 7.0f);
                canvas.drawText(AppUtils.formatDigits(clockSettings, timeText), half, half + mainRadius * 0.4f, paint);
                if (!is24HoursFormat) {
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("a", Locale.getDefault());
                    String amPmText = simpleDateFormat2.format(calendar.getTime());
                    // A day-period marker longer than two characters is replaced by AM or PM from
                    // the 24-hour field, so 13 gives PM.
                    if (amPmText.length() > 2) {
                        amPmText = calendar.get(Calendar.HOUR_OF_DAY)<12  ? "AM" : "PM";
                    }
                    // Measured at the larger time size before shrinking, so half of it is the
                    // distance from the centre to the right edge of the centred time, where the
                    // left-aligned marker starts.
                    float width = paint.measureText(timeText);
                    paint.setTextSize(mainRadius / 13);
                    paint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(amPmText, (width / 2) + half, half + mainRadius * 0.355f, paint);
                }
            }
            float minutes = calendar.get(Calendar.MINUTE);
            // HOUR is 0 to 11, so 3:30 gives 3.5 and an hour angle of 360 * 3.5 / 12 = 105
            // degrees.
            float currentHour = (minutes / 60.0f) + ((float) calendar.get(Calendar.HOUR));
            // Used as the minute hand's length, 0.7 of mainRadius.
            float lengthSecond = 0.7f * mainRadius;
            float widthHour = 0.08f * mainRadius;
            float widthMinute = 0.06f * mainRadius;
            float shadowRadius = size * 0.005f;
            float outlineWidth = size * 0.008f;
            float tailLength = mainRadius * 0.2f;
            Matrix matrix = new Matrix();
            Path path = new Path();
            Path path2 = new Path();
            float shadowOffset = (float) (size / 150);
            EmbossMaskFilter embossMaskFilter = new EmbossMaskFilter(new float[]{1.0f, 1.0f, 1.0f}, 0.5f, 5.0f, size * 0.003f);
            hands.buildHand(path, path2, half, half, mainRadius * 0.64f, widthHour, mainRadius);
            float hourAngle = ((360.0f * currentHour) / 12.0f);
            // The fresh matrix needs no reset here; each later hand resets it because postRotate
            // would otherwise add to the previous rotation.
            matrix.postRotate(hourAngle, half, half);
            path.transform(matrix);
            path2.transform(matrix);
            int hourColor = clockSettings.handColor;
            int hourAccentColor = clockSettings.accentColor;
            boolean hourEmbossed = clockSettings.embossHands;
            HandRenderer.drawHand(canvas, paint, path, path2, hourColor, hourAccentColor, hourEmbossed, embossMaskFilter, shadowRadius, outlineWidth);

            // Tail of the hour hand, pointing the opposite way
            if (clockSettings.showHandTails) {
                // Tail reuses the hour width, is shorter (0.2 radius), is rotated 180 degrees from
                // the hand and is never embossed.
                hands.buildHand(path, path2, half, half, tailLength, widthHour, mainRadius);
                matrix.reset();
                matrix.postRotate(hourAngle + 180.0f, half, half);
                path.transform(matrix);
                path2.transform(matrix);
                int hourTailColor = clockSettings.handColor;
                int hourTailAccentColor = clockSettings.accentColor;
                HandRenderer.drawHand(canvas, paint, path, path2, hourTailColor, hourTailAccentColor, false, embossMaskFilter, shadowRadius, outlineWidth);
            }
            hands.buildHand(path, path2, half, half, lengthSecond, widthMinute, mainRadius);
            matrix.reset();
            // Six degrees per whole minute with no seconds fraction, so 45 minutes gives 270
            // degrees and the hand moves once per minute.
            float minuteAngle = 6.0f * minutes;
            matrix.postRotate(minuteAngle, half, half);
            path.transform(matrix);
            path2.transform(matrix);
            int minuteColor = clockSettings.handColor;
            int minuteAccentColor = clockSettings.accentColor;
            boolean minuteEmbossed = clockSettings.embossHands;
            HandRenderer.drawHand(canvas, paint, path, path2, minuteColor, minuteAccentColor, minuteEmbossed, embossMaskFilter, shadowRadius, outlineWidth);
            if (clockSettings.showHandTails) {
                hands.buildHand(path, path2, half, half, tailLength, widthMinute, mainRadius);
                matrix.reset();
                matrix.postRotate(minuteAngle + 180, half, half);
                path.transform(matrix);
                path2.transform(matrix);
                int minuteTailColor = clockSettings.handColor;
                int minuteTailAccentColor = clockSettings.accentColor;
                HandRenderer.drawHand(canvas, paint, path, path2, minuteTailColor, minuteTailAccentColor, false, embossMaskFilter, shadowRadius, outlineWidth);
            }
            path.reset();
            // The cap is a circle of the minute-hand width, drawn after both hands so it covers
            // their joint; path is reset first so no hand geometry stays in it.
            path.addCircle(half, half, widthMinute, Path.Direction.CW);
            int capColor = clockSettings.handColor;
            HandRenderer.drawHand(canvas, paint, path, path2, capColor, 0, false, embossMaskFilter, shadowRadius, outlineWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // A white disc with a soft offset shadow is drawn over the cap, then a smaller accent
            // dot of 0.04 radius with the shadow cleared so the dot casts none.
            paint.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.argb(128, 0, 0, 0));
            paint.setColor(Color.WHITE);
            canvas.drawCircle(half, half, widthMinute, paint);
            paint.setColor(clockSettings.accentColor);
            paint.clearShadowLayer();
            canvas.drawCircle(half, half, mainRadius * 0.04f, paint);
        } catch (Throwable e) {
            AppUtils.logError(e);
        }
    }

    /***
     * Draw second hand
     */
    public final void drawSecondHand(Canvas canvas, int size, float centerX, float centerY) {
        HandRenderer hands = handPainter;
        ClockSettings clockSettings = settings;

        // A null canvas returns before the try block, so nothing is logged for it.
        if (canvas == null) return;
        try {
            // A fresh Calendar is read on each call; its second field 0 to 59 times 6 gives the
            // angle, so 30 seconds points at 180 degrees.
            Calendar calendar = Calendar.getInstance();
            Path path = new Path();
            Path path2 = new Path();
            // Based on half the size by integer division, not on drawFace's 0.95 radius: size 400
            // gives a tail of 40 and a width of 6.
            float lengthSecond = (size / 2) * 0.2f;
            float widthSecond = (size / 2) * 0.03f;
            float shadowRadius = size * 0.005f;
            float outlineWidth = size * 0.008f;
            EmbossMaskFilter embossMaskFilter = new EmbossMaskFilter(new float[]{1.0f, 1.0f, 1.0f}, 0.25f, 5.0f, size * 0.003f);
            Matrix matrix = new Matrix();

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The emboss filter and red colour are set on the paint before any hand is drawn; each
            // drawHand call also receives the accent colour and the filter.
            paint.setMaskFilter(embossMaskFilter);
            paint.setColor(Color.RED);

            hands.buildHand(path, path2, centerX, centerY, (size / 2) * 0.7f, widthSecond, (float) (size / 2));
            matrix.reset();
            matrix.postRotate(calendar.get(Calendar.SECOND)*6, centerX, centerY);
            path.transform(matrix);
            path2.transform(matrix);
            int secondColor = clockSettings.accentColor;
            HandRenderer.drawHand(canvas, paint, path, path2, secondColor, 0, false, embossMaskFilter, shadowRadius, outlineWidth);
            if (clockSettings.showHandTails) {
                hands.buildHand(path, path2, centerX, centerY, lengthSecond, widthSecond, (float) (size / 2));
                matrix.reset();
                // Adding 180 points the tail opposite the hand at the same second.
                matrix.postRotate(calendar.get(Calendar.SECOND)*6+ 180, centerX, centerY);
                path.transform(matrix);
                path2.transform(matrix);
                int tailColor = clockSettings.accentColor;
                HandRenderer.drawHand(canvas, paint, path, path2, tailColor, 0, false, embossMaskFilter, shadowRadius, outlineWidth);
            }
            // The cap radius is 4% of half the size, drawn last so it covers the hand's base and
            // tail.
            float capRadius = (size / 2) * 0.04f;
            path.reset();
            path.addCircle(centerX, centerY, capRadius, Path.Direction.CW);
            int capColor = clockSettings.accentColor;
            HandRenderer.drawHand(canvas, paint, path, path2, capColor, 0, false, embossMaskFilter, shadowRadius, outlineWidth);
        } catch (Throwable e) {
            AppUtils.logError(e);
        }
    }


}
