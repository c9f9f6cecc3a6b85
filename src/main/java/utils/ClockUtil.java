package utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** Puts a drawn clock face onto a frame. */
public final class ClockUtil {
    /** Draws the face with its centre at (centerX, centerY); nothing for a missing canvas or face. */
    public void drawClock(Canvas canvas, Bitmap face, float centerX, float centerY) {
        if (canvas == null || face == null || face.isRecycled()) {
            return;
        }
        canvas.drawBitmap(face, centerX - face.getWidth() / 2f, centerY - face.getHeight() / 2f, null);
    }
}
