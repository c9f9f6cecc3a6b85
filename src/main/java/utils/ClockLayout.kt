package utils

import android.content.Context
import android.graphics.Canvas
import settings.ClockSettings

/** The side of a clock frame in pixels: the shorter side of the display, so the clock fits either way round. */
fun clockSize(context: Context): Int {
    val metrics = context.resources.displayMetrics
    return minOf(metrics.widthPixels, metrics.heightPixels)
}

/** The size the face is drawn at within a frame of the given size. */
fun faceRadius(size: Int, settings: ClockSettings): Int = size

/** The x of the dial's centre on the canvas; the frame drawer and the second hand both use it. */
fun horizontalOffset(canvas: Canvas, faceSize: Int, settings: ClockSettings): Float = canvas.width / 2f

/** The y of the dial's centre on the canvas; the frame drawer and the second hand both use it. */
fun verticalOffset(canvas: Canvas, faceSize: Int, settings: ClockSettings): Float = canvas.height / 2f
