/*
 * Builds and paints clock hands as vector paths. buildHand fills two caller-owned paths with an
 * upright hand whose base sits at the pivot and whose tip points toward smaller y, plus a narrower
 * inlay inside it, with the outline chosen by the configured hand style. Callers then rotate both
 * paths and pass them to drawHand, which paints a soft shadow, the embossed hand and optionally
 * the inlay, changing the caller's Paint as it goes. Both methods catch any Throwable and log it,
 * so a failure leaves partly built paths or a partly drawn canvas.
 */
package app.watchface;

import settings.ClockSettings;
import util.AppUtils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;

public final class HandRenderer {
    public final ClockSettings config;

    public HandRenderer(ClockSettings config) {
        this.config = config;
    }

    // Draws an invisible pass for the shadow, then the embossed hand and optionally its inlay.
    public static void drawHand(Canvas canvas, Paint paint, Path handPath, Path inlayPath, int color, int inlayColor, boolean drawInlay, EmbossMaskFilter embossMaskFilter, float shadowRadius, float shadowOffset) {
        try {
            paint.setColor(color);
            paint.setMaskFilter(null);
            // The shadow uses a fixed translucent black offset equally right and down; because the
            // paths arrive already rotated, every hand's shadow falls toward the lower right
            // whichever way the hand points.
            paint.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.argb(64, 0, 0, 0));
            paint.setAlpha(0);
            canvas.drawPath(handPath, paint);
            // The shadow must be cleared before the visible pass, or the embossed hand and the
            // inlay would each cast another shadow.
            paint.clearShadowLayer();
            paint.setAlpha(255);
            // The emboss filter stays on the paint after return unless the inlay is drawn, which
            // clears it; callers that reuse the paint inherit whichever state remains.
            paint.setMaskFilter(embossMaskFilter);
            canvas.drawPath(handPath, paint);
            if (drawInlay) {
                // The inlay is painted flat over the embossed hand, so it comes last and needs the
                // filter removed.
                paint.setMaskFilter(null);
                paint.setColor(inlayColor);
                canvas.drawPath(inlayPath, paint);
            }
        } catch (Throwable error) {
            AppUtils.logError(error);
        }
    }

    // Builds an upright hand outline and its inlay for the configured style, pivoting at (centerX, centerY).
    public final void buildHand(Path handPath, Path inlayPath, float centerX, float centerY, float length, float width, float radius) {
        // For example, width 22 and radius 100 give halfWidth 10, tipRound about 14.7, inlayStart
        // 35.1, inlayHalfWidth 6.1 and inset 3.9.
        float halfWidth = width / 2.2f;
        float tipRound = 2.0f * width / 3.0f;
        float inlayStart = 0.351f * radius;
        float inlayHalfWidth = halfWidth * 0.61f;
        float inset = halfWidth - inlayHalfWidth;
        try {
            // Both paths are reset first, so callers may reuse the same Path objects for every
            // hand; anything they held before is lost.
            handPath.reset();
            inlayPath.reset();
            // Set only by styles whose inlay is closed with a final line back to its start height.
            Float inlayEndY;
            Float inlayEndX;
            // Each case traces the outline from the base-left corner at the pivot, up the left
            // side, over the tip and down the right side. Unknown style numbers, including 0, take
            // the rounded default.
            switch (this.config.handStyle) {
                // A full-width bar with a square tip; its inlay is a narrower bar from inlayStart
                // out to inset below the tip.
                case 1: {
                    float left = centerX - halfWidth;
                    handPath.moveTo(left, centerY);
                    float top = centerY - length;
                    handPath.lineTo(left, top);
                    float right = halfWidth + centerX;
                    handPath.lineTo(right, top);
                    handPath.lineTo(right, centerY);
                    float inlayLeft = centerX - inlayHalfWidth;
                    inlayEndY = centerY - inlayStart;
                    inlayPath.moveTo(inlayLeft, inlayEndY.floatValue());
                    float inlayTop = top + inset;
                    inlayPath.lineTo(inlayLeft, inlayTop);
                    inlayEndX = centerX + inlayHalfWidth;
                    inlayPath.lineTo(inlayEndX, inlayTop);
                    break;
                }
                // A leaf: a narrow stem to 0.69 of the length, a swell to 0.7 × width at 0.74 of
                // the length, then cubics narrowing to a short flat tip. With width 20, stem
                // half-width ≈ 6, swell 14, tip ≈ 2.4.
                case 2: {
                    float scaledWidth = 1.2f * width;
                    float baseHalfWidth = scaledWidth / 4.01f;
                    float tipHalfWidth = scaledWidth / 10.01f;
                    float bulgeHalfWidth = width * 0.7f;
                    float inlayLength = length * 0.94f;
                    float baseLeft = centerX - baseHalfWidth;
                    handPath.moveTo(baseLeft, centerY);
                    float shoulderY = centerY - 0.69f * length;
                    handPath.lineTo(baseLeft, shoulderY);
                    float bulgeLeft = centerX - bulgeHalfWidth;
                    float bulgeY = centerY - 0.74f * length;
                    handPath.quadTo(bulgeLeft, shoulderY, bulgeLeft, bulgeY);
                    float upperControlY = centerY - 0.79f * length;
                    float tipControlY = centerY - length * 0.84f;
                    float top = centerY - length;
                    handPath.cubicTo(bulgeLeft, upperControlY, centerX, tipControlY, centerX - tipHalfWidth, top);
                    handPath.lineTo(centerX + tipHalfWidth, top);
                    float bulgeRight = centerX + bulgeHalfWidth;
                    handPath.cubicTo(centerX, tipControlY, bulgeRight, upperControlY, bulgeRight, bulgeY);
                    float baseRight = centerX + baseHalfWidth;
                    handPath.quadTo(bulgeRight, shoulderY, baseRight, shoulderY);
                    handPath.lineTo(baseRight, centerY);
                    // The inlay is a closed loop of curves inside the swell, from just above the
                    // stem to a point at 0.94 of the length and back to where it began, so no
                    // closing line is needed.
                    float inlayBottom = shoulderY - inset;
                    inlayPath.moveTo(centerX, inlayBottom);
                    float inlayLeft = bulgeLeft + inset;
                    inlayPath.quadTo(inlayLeft, shoulderY, inlayLeft, bulgeY);
                    inlayPath.cubicTo(inlayLeft, upperControlY, centerX, tipControlY, centerX, centerY - inlayLength);
                    float inlayRight = bulgeRight - inset;
                    inlayPath.cubicTo(centerX, tipControlY, inlayRight, upperControlY, inlayRight, bulgeY);
                    inlayPath.quadTo(inlayRight, shoulderY, centerX, inlayBottom);
                    inlayEndY = null;
                    inlayEndX = null;
                    break;
                }
                // An arrow: a narrow stem to 0.1 × radius from the pivot, a 45° flare out to
                // halfWidth, gently narrowing sides up to the head, and a 45° point, since each
                // head edge moves headHalfWidth in x over headHalfWidth in y.
                case 3: {
                    float baseHalfWidth = 1.0f * width / 6.1f;
                    float headHalfWidth = 3.0f * width / 8.1f;
                    float baseLeft = centerX - baseHalfWidth;
                    handPath.moveTo(baseLeft, centerY);
                    float neckY = centerY - 0.1f * radius;
                    handPath.lineTo(baseLeft, neckY);
                    float shoulderY = neckY - (halfWidth - baseHalfWidth);
                    handPath.lineTo(centerX - halfWidth, shoulderY);
                    float headLeft = centerX - headHalfWidth;
                    float top = centerY - length;
                    float headY = top + headHalfWidth;
                    handPath.lineTo(headLeft, headY);
                    handPath.lineTo(centerX, top);
                    float headRight = headHalfWidth + centerX;
                    handPath.lineTo(headRight, headY);
                    handPath.lineTo(halfWidth + centerX, shoulderY);
                    float baseRight = baseHalfWidth + centerX;
                    handPath.lineTo(baseRight, neckY);
                    handPath.lineTo(baseRight, centerY);
                    // The inlay follows the head inset by inset, but its bottom corners sit about
                    // a quarter of inset further in so they stay inside the narrowing sides.
                    float insetStep = inset / 4.1f;
                    float inlayBottom = centerY - inlayStart;
                    inlayPath.moveTo(centerX - inlayHalfWidth + insetStep, inlayBottom);
                    inlayPath.lineTo(headLeft + inset, headY);
                    inlayPath.lineTo(centerX, top + inset + insetStep);
                    inlayPath.lineTo(headRight - inset, headY);
                    inlayPath.lineTo(centerX + inlayHalfWidth - insetStep, inlayBottom);
                    inlayEndY = null;
                    inlayEndX = null;
                    break;
                }
                // A barbed arrow: the shaft narrows from halfWidth to width/4.1 at 3.51 ×
                // halfWidth below the tip, then flares to barbs lower down. With halfWidth 10, the
                // shoulder is 35.1 and the barbs 41 below the tip, reaching 21 to each side.
                case 4: {
                    float shoulderHalfWidth = width / 4.1f;
                    handPath.moveTo(centerX - halfWidth, centerY);
                    float top = centerY - length;
                    float shoulderY = 3.51f * halfWidth + top;
                    handPath.lineTo(centerX - shoulderHalfWidth, shoulderY);
                    float wingHalfWidth = 2.1f * halfWidth;
                    float wingLeft = centerX - wingHalfWidth;
                    float wingY = 4.1f * halfWidth + top;
                    handPath.lineTo(wingLeft, wingY);
                    handPath.lineTo(centerX, top);
                    float wingRight = wingHalfWidth + centerX;
                    handPath.lineTo(wingRight, wingY);
                    handPath.lineTo(shoulderHalfWidth + centerX, shoulderY);
                    handPath.lineTo(halfWidth + centerX, centerY);
                    // Only the arrowhead is inlaid, as a four-sided shape inset from the shoulder,
                    // barbs and tip; close() returns it to the shoulder point.
                    inlayPath.moveTo(centerX, shoulderY - inset);
                    float inlayWingY = wingY - inset;
                    inlayPath.lineTo(wingLeft + inset, inlayWingY);
                    inlayPath.lineTo(centerX, top + inset);
                    inlayPath.lineTo(wingRight - inset, inlayWingY);
                    inlayEndY = null;
                    inlayEndX = null;
                    break;
                }
                // A spade: straight sides flare from halfWidth at the pivot to 1.61 × halfWidth at
                // 0.61 of the length, then two quadratics with control points a third of the bulb
                // width off centre at tip height round the top.
                case 5: {
                    float bulbHalfWidth = 1.61f * halfWidth;
                    float inlayBulbHalfWidth = 0.84f * bulbHalfWidth;
                    float inlayBaseHalfWidth = 0.77f * bulbHalfWidth;
                    handPath.moveTo(centerX - halfWidth, centerY);
                    float bulbY = centerY - length * 0.61f;
                    handPath.lineTo(centerX - bulbHalfWidth, bulbY);
                    float controlOffset = bulbHalfWidth / 3.0f;
                    float top = centerY - length;
                    handPath.quadTo(centerX - controlOffset, top, centerX, top);
                    handPath.quadTo(controlOffset + centerX, top, bulbHalfWidth + centerX, bulbY);
                    handPath.lineTo(halfWidth + centerX, centerY);
                    float inlayBottom = centerY - inlayStart;
                    inlayPath.moveTo(centerX - inlayBaseHalfWidth, inlayBottom);
                    inlayPath.lineTo(centerX - inlayBulbHalfWidth, bulbY);
                    float inlayControlOffset = inlayBulbHalfWidth / 3.0f;
                    float inlayTop = top + inset;
                    inlayPath.quadTo(centerX - inlayControlOffset, inlayTop, centerX, inlayTop);
                    float inlayBulbRight = centerX + inlayBulbHalfWidth;
                    inlayPath.quadTo(inlayControlOffset + centerX, inlayTop, inlayBulbRight, bulbY);
                    inlayPath.lineTo(inlayBulbRight, bulbY);
                    inlayPath.lineTo(centerX + inlayBaseHalfWidth, inlayBottom);
                    inlayEndY = null;
                    inlayEndX = null;
                    break;
                }
                // A bar with a 45° point: the point begins halfWidth below the tip and rises
                // halfWidth from each side.
                case 6: {
                    float left = centerX - halfWidth;
                    handPath.moveTo(left, centerY);
                    float top = centerY - length;
                    float shoulderY = top + halfWidth;
                    handPath.lineTo(left, shoulderY);
                    handPath.lineTo(centerX, top);
                    float right = halfWidth + centerX;
                    handPath.lineTo(right, shoulderY);
                    handPath.lineTo(right, centerY);
                    float inlayLeft = centerX - inlayHalfWidth;
                    inlayEndY = centerY - inlayStart;
                    inlayPath.moveTo(inlayLeft, inlayEndY.floatValue());
                    inlayPath.lineTo(inlayLeft, shoulderY);
                    inlayPath.lineTo(centerX, top + inset);
                    inlayEndX = centerX + inlayHalfWidth;
                    inlayPath.lineTo(inlayEndX, shoulderY);
                    break;
                }
                // Each quadratic uses a corner of the bar as its control point, giving a curved
                // tip that starts tipRound, two thirds of width, below the top.
                default: {
                    float left = centerX - halfWidth;
                    handPath.moveTo(left, centerY);
                    float top = centerY - length;
                    float shoulderY = tipRound + top;
                    handPath.lineTo(left, shoulderY);
                    handPath.quadTo(left, top, centerX, top);
                    float right = halfWidth + centerX;
                    handPath.quadTo(right, top, right, shoulderY);
                    handPath.lineTo(right, centerY);
                    float inlayLeft = centerX - inlayHalfWidth;
                    inlayEndY = centerY - inlayStart;
                    inlayPath.moveTo(inlayLeft, inlayEndY.floatValue());
                    inlayPath.lineTo(inlayLeft, shoulderY);
                    float inlayTop = top + inset;
                    inlayPath.quadTo(inlayLeft, inlayTop, centerX, inlayTop);
                    inlayEndX = centerX + inlayHalfWidth;
                    inlayPath.quadTo(inlayEndX, inlayTop, inlayEndX, shoulderY);
                    break;
                }
            }
            // Only styles 1 and 6 and the default set both values; this draws the inlay's right
            // side down to its start height, and close() then adds its bottom edge.
            if (inlayEndX != null && inlayEndY != null) {
                inlayPath.lineTo(inlayEndX.floatValue(), inlayEndY.floatValue());
            }
            handPath.close();
            inlayPath.close();
        } catch (Throwable error) {
            AppUtils.logError(error);
        }
    }
}
