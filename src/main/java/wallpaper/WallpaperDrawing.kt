/*
 * Runs the draw loop for the live-wallpaper clocks. Each action class is a suspend function
 * object: it looks up its clock's drawer in the app repository and passes the engine's property
 * references, along with the drawer's face and second-hand functions, to drawWhileVisible. The
 * loop shares two things. It shares the frame bitmap with the engine through a property reference,
 * and the drawn minute with the service. It stops when isDrawing reads false at the top of a pass,
 * or when a cancellation thrown from delayTick ends it.
 */
package wallpaper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.service.wallpaper.WallpaperService
import com.prilavex.analogclock.AppAnalogClocks
import com.prilavex.analogclock.service.ClockWallpaperService
import kotlinx.coroutines.CoroutineScope
import timing.delayTick
import utils.clockSize
import utils.faceRadius
import utils.horizontalOffset
import utils.verticalOffset
import java.util.Calendar
import kotlin.coroutines.Continuation
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty0

/**
 * The seven engines' draw task: while [isDrawing], draws the clock into the engine's [frame] (the
 * face redrawn each new minute and on a new surface, the second hand each tick when the settings
 * show seconds), puts the frame on the surface when it can be locked, then waits for the next tick.
 */
internal suspend fun drawWhileVisible(
    engine: WallpaperService.Engine,
    service: ClockWallpaperService,
    isDrawing: KProperty0<Boolean>,
    frame: KMutableProperty0<Bitmap?>,
    drawFace: (Context, Bitmap, Int) -> Unit,
    drawSecondHand: (Canvas, Int, Float, Float) -> Unit
) {
    val repository = AppAnalogClocks.repository(service)
    val size = clockSize(service)
    // The face is square, sized once from the display's shorter side; only the frame follows later
    // surface size changes.
    val face = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    // No Calendar minute is -1, so the first pass always draws the face.
    var faceMinute = -1
    try {
        while (isDrawing.get()) {
            // A failed frame is skipped so the clock keeps ticking
            runCatching {
                val holder = engine.surfaceHolder
                val area = holder?.surfaceFrame
                val metrics = service.resources.displayMetrics
                // A missing holder or a zero-sized surface frame falls back to the display's size.
                val width = area?.width()?.takeIf { it > 0 } ?: metrics.widthPixels
                val height = area?.height()?.takeIf { it > 0 } ?: metrics.heightPixels
                // The frame is kept while its size matches the surface. After a change, for
                // example 1080×2340 to 2340×1080, a new bitmap replaces it, the old one is
                // recycled, and frame.set lets the engine see the new one.
                val picture = frame.get()?.takeIf { it.width == width && it.height == height }
                    ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { frame.get()?.recycle(); frame.set(it) }
                val canvas = Canvas(picture)
                // The settings are read on each pass, so a changed preference shows on the next
                // tick.
                val settings = repository.config
                val faceSize = faceRadius(size, settings)
                val x = horizontalOffset(canvas, faceSize, settings)
                val y = verticalOffset(canvas, faceSize, settings)
                val minute = Calendar.getInstance()[Calendar.MINUTE]
                // Any code that sets the service's lastDrawnMinute to -1 makes the next pass
                // redraw the face even within the same minute.
                if (minute != faceMinute || service.lastDrawnMinute == -1) {
                    face.eraseColor(Color.TRANSPARENT)
                    drawFace(service, face, faceSize)
                    faceMinute = minute
                    service.lastDrawnMinute = minute
                }
                // The whole frame is cleared to black, so everything outside the face bitmap is
                // black.
                picture.eraseColor(Color.BLACK)
                repository.clockDrawer.drawClock(canvas, face, x, y)
                // The second hand goes onto the frame, not the face, so the face is redrawn only
                // once a minute.
                if (settings.showSeconds) {
                    drawSecondHand(canvas, faceSize, x, y)
                }
                // lockCanvas can return null; then this pass's frame is drawn but not posted. The
                // finally block unlocks the surface even when drawBitmap throws.
                holder?.lockCanvas()?.let { surface ->
                    try {
                        surface.drawBitmap(picture, 0f, 0f, null)
                    } finally {
                        holder.unlockCanvasAndPost(surface)
                    }
                }
            }
            // This is outside runCatching, so a failed pass still waits. At 12:00:00.250 it waits
            // 750 ms.
            delayTick()
        }
    } finally {
        // Only the loop's own face bitmap is recycled; the frame stays with the engine.
        face.recycle()
    }
}

/** The engines' draw tasks, one per clock: each runs [drawWhileVisible] with its clock's face drawer. */
class AnalogClockOneAction(val engine: AnalogClockOneEngine, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * The drawer is looked up once when the task starts. The bound references then call that
     * drawer on every pass.
     */
    override suspend fun invoke(scope: CoroutineScope) = AppAnalogClocks.repository(engine.service).oneDrawer.let {
        drawWhileVisible(engine, engine.service, engine::isDrawing, engine::bitmap, it::drawFace, it::drawSecondHand)
    }
}

class AnalogClockTwoAction(val engine: AnalogClockTwoEngine, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = AppAnalogClocks.repository(engine.service).analogClockTwoDrawer.let {
        drawWhileVisible(engine, engine.service, engine::isDrawing, engine::bitmap, it::drawFace, it::drawSecondHand)
    }
}

class AnalogClockThreeAction(val engine: AnalogClockThreeEngine, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = AppAnalogClocks.repository(engine.service).analogClockThreeDrawer.let {
        drawWhileVisible(engine, engine.service, engine::isDrawing, engine::bitmap, it::drawFace, it::drawSecondHand)
    }
}

class AnalogClockFourAction(val engine: AnalogClockFourEngine, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = AppAnalogClocks.repository(engine.service).fourDrawer.let {
        drawWhileVisible(engine, engine.service, engine::isDrawing, engine::bitmap, it::drawFace, it::drawSecondHand)
    }
}

class AnalogClockFiveAction(val engine: AnalogClockFiveEngine, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = AppAnalogClocks.repository(engine.service).fiveDrawer.let {
        drawWhileVisible(engine, engine.service, engine::isDrawing, engine::bitmap, it::drawFace, it::drawSecondHand)
    }
}

class AnalogClockSixAction(val engine: AnalogClockSixEngine, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = AppAnalogClocks.repository(engine.service).sixDrawer.let {
        drawWhileVisible(engine, engine.service, engine::isDrawing, engine::bitmap, it::drawFace, it::drawSecondHand)
    }
}

/** The Roman clock's draw task. */
class LambdaAction(val engine: RomanClockEngine, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * Same as the other actions, but it draws with the repository's Roman clock drawer.
     */
    override suspend fun invoke(scope: CoroutineScope) = AppAnalogClocks.repository(engine.service).romanClockDrawer.let {
        drawWhileVisible(engine, engine.service, engine::isDrawing, engine::bitmap, it::drawFace, it::drawSecondHand)
    }
}
