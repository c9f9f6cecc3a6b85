/*
 * Runs the clock view models' draw loop on a repository built by hand from the app's settings,
 * fonts, hand renderer and face renderers. Frames arrive in a LiveData, and awaitFrame idles the
 * main looper and polls it until a frame passes a pixel check. Settings are changed through the
 * same SharedPreferences that ClockSettings reads, and the tests check three things. Later frames
 * follow those changes, a release stops posting without recycling the last frame, and initClock
 * after a release draws again. The last two tests check the sizing helpers and the whole-second
 * tick wait.
 */
package com.prilavex.analogclock.viewmodels

import ads.AdProvider
import ads.ObservableState
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import app.watchface.AnalogClockRenderer
import app.watchface.AnalogClockRenderer2
import app.watchface.ClockFaceRenderer
import app.watchface.HandRenderer
import app.watchface.WatchFaceDrawer
import app.watchface.WatchFaceRenderer
import app.watchface.WatchFaceRenderer2
import androidx.lifecycle.LiveData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import prefs.AppPreferences
import repository.AppComponent
import review.AppUpdateReviewManager
import settings.ClockSettings
import timing.delayTick
import utils.ClockUtil
import utils.FontProvider
import utils.SpeakManager
import utils.clockSize
import utils.faceRadius
import utils.horizontalOffset
import utils.verticalOffset
import watchface.DigitalClockRenderer
import watchface.MinimalClockRenderer
import watchface.RomanClockRenderer

/** A clock view model's loop over the repository built from the project's own classes. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ClockViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The file named after the package; AppPreferences wraps it, so edits here reach the settings
     * the view models read.
     */
    private val prefs = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)

    /**
     * One ClockSettings, FontProvider and HandRenderer are shared by every renderer, so a
     * preference change written through prefs is seen by all of them.
     */
    private fun repository(): AppComponent {
        val settings = ClockSettings(AppPreferences(prefs))
        val fonts = FontProvider(app)
        val hands = HandRenderer(settings)
        val state = ObservableState(app)
        return AppComponent(
            state, AppUpdateReviewManager(app), AdProvider(app, null, state), settings.preferences, settings,
            SpeakManager(app, settings), fonts, hands, ClockUtil(),
            WatchFaceRenderer(settings, fonts, hands), WatchFaceRenderer2(settings, fonts, hands),
            AnalogClockRenderer2(settings, fonts, hands), WatchFaceDrawer(settings, fonts, hands),
            AnalogClockRenderer(settings, fonts, hands), ClockFaceRenderer(settings, fonts, hands),
            DigitalClockRenderer(settings, fonts), MinimalClockRenderer(settings, fonts),
            RomanClockRenderer(settings, fonts, hands)
        )
    }

    /** True when most of eight points around the dial, halfway out, show the colour: the hands cover few. */
    private fun faceShows(frame: Bitmap, color: Int): Boolean {
        // c serves as both centre coordinate and radius, so the frame is taken as square. Points
        // lie between the hour marks at 0.45 of the radius: for a 300-pixel frame, point 0 is at
        // (150 + 67.5·sin 22.5°, 150 − 67.5·cos 22.5°) ≈ (175, 87). Five of eight must match, so
        // up to three points hidden by hands still pass.
        val c = frame.width / 2
        return (0 until 8).count { i ->
            val a = Math.toRadians(i * 45.0 + 22.5)
            frame.getPixel((c + c * 0.45 * Math.sin(a)).toInt(), (c - c * 0.45 * Math.cos(a)).toInt()) == color
        } >= 5
    }

    /** Idles the main looper until the frame passes the check, for up to ten seconds or the given time. */
    private fun awaitFrame(frames: LiveData<Bitmap>, millis: Long = 10000, check: (Bitmap) -> Boolean): Bitmap {
        // Wall-clock deadline; each round idles the main looper so posted frames reach the
        // LiveData, then sleeps 50 ms.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val frame = frames.value
            // A recycled frame is skipped, since reading its pixels would throw; the check runs
            // inside synchronized(frame), so it does not interleave with other code holding that
            // bitmap's lock.
            if (frame != null && !frame.isRecycled && synchronized(frame) { check(frame) }) return frame
            Thread.sleep(50)
        }
        throw AssertionError("no such frame posted")
    }

    /**
     * Counts pixels whose red and blue both exceed 60 and whose green is under half the smaller of
     * them. So (200, 40, 180) counts since 40 < 90, while (200, 120, 180), pure blue or yellow do
     * not.
     */
    private fun magentaPixels(frame: Bitmap): Int {
        var count = 0
        for (y in 0 until frame.height) for (x in 0 until frame.width) {
            val c = frame.getPixel(x, y)
            val low = minOf(Color.red(c), Color.blue(c))
            if (low > 60 && Color.green(c) < low / 2) count++
        }
        return count
    }

    @Test
    fun theLoopPostsFramesRedrawsOnSettingsChangesDrawsSecondsOnlyWhenOnAndStops() {
        // Blue face, magenta accent, no embossing or date, seconds on; later the drop in magenta
        // pixels stands for the second hand.
        prefs.edit().putInt(ClockSettings.KEY_FACE_COLOR, Color.BLUE).putInt(ClockSettings.KEY_ACCENT_COLOR, Color.MAGENTA)
            .putBoolean(ClockSettings.KEY_EMBOSS_HANDS, false).putBoolean(ClockSettings.KEY_SHOW_DATE, false)
            .putBoolean(ClockSettings.KEY_SHOW_SECONDS, true).commit()
        val vm = AnalogClockFiveViewModel(app, repository())
        val size = clockSize(app)
        vm.initClock()
        // The first frame with a blue face; its width must equal clockSize.
        val first = awaitFrame(vm.bitmap) { faceShows(it, Color.BLUE) }
        assertEquals(size, first.width)
        val withSeconds = magentaPixels(first)

        prefs.edit().putInt(ClockSettings.KEY_FACE_COLOR, Color.YELLOW).putBoolean(ClockSettings.KEY_SHOW_SECONDS, false).commit()
        val changed = awaitFrame(vm.bitmap) { faceShows(it, Color.YELLOW) }
        // With seconds off, the frame must have at least 41 fewer magenta pixels than the first
        // one.
        assertTrue("second hand drawn: $withSeconds vs ${magentaPixels(changed)}", withSeconds > magentaPixels(changed) + 40)

        var posts = 0
        // Counts every value delivered from here on.
        vm.bitmap.observeForever { posts++ }
        vm.releaseResources()
        // A frame posted before the release may still wait in the main looper
        shadowOf(Looper.getMainLooper()).idle()
        // Reset after the flush, so only posts after the release count; 1.5 s spans at least one
        // whole-second tick.
        posts = 0
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, posts)
        assertFalse(changed.isRecycled)
    }

    @Test
    fun aReleasedClockLeavesItsLastFrameDrawableAndDrawsItsFaceAgainWhenRestarted() {
        prefs.edit().putInt(ClockSettings.KEY_FACE_COLOR, Color.BLUE).putBoolean(ClockSettings.KEY_SHOW_DATE, false).commit()
        val vm = AnalogClockOneViewModel(app, repository())
        vm.initClock()
        val shown = awaitFrame(vm.bitmap) { faceShows(it, Color.BLUE) }
        vm.releaseResources()
        assertFalse(shown.isRecycled)
        // The screen comes back on the same view model, as after a rotation
        vm.initClock()
        // Within three seconds the frame must be a new bitmap, not the one kept across the
        // release.
        awaitFrame(vm.bitmap, 3000) { it !== shown && faceShows(it, Color.BLUE) }
        vm.releaseResources()
    }

    @Test
    @Config(qualifiers = "w300dp-h500dp-mdpi")
    fun theFrameIsTheShorterDisplaySideAndTheFaceIsCentredWhereTheSecondHandTurns() {
        val settings = ClockSettings(AppPreferences(prefs))
        // On a 300×500 dp mdpi display, the clock size is the shorter side, 300 pixels.
        assertEquals(300, clockSize(app))
        val canvas = Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888))
        assertEquals(300, faceRadius(300, settings))
        // On a 300×200 canvas with a 100-pixel face, the offsets equal the canvas centre, (150,
        // 100).
        assertEquals(150f, horizontalOffset(canvas, 100, settings))
        assertEquals(100f, verticalOffset(canvas, 100, settings))

        val face = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        face.eraseColor(Color.RED)
        val frame = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)
        // The face is centred on the given point: at (150, 100) it covers x 100..199 and y
        // 50..149, so the corners inside are red and the pixels just outside stay transparent.
        ClockUtil().drawClock(Canvas(frame), face, 150f, 100f)
        assertEquals(Color.RED, frame.getPixel(100, 50))
        assertEquals(Color.RED, frame.getPixel(199, 149))
        assertEquals(Color.TRANSPARENT, frame.getPixel(99, 100))
        assertEquals(Color.TRANSPARENT, frame.getPixel(200, 100))
        face.recycle()
        // Drawing a recycled face must return without throwing.
        ClockUtil().drawClock(Canvas(frame), face, 150f, 100f)
    }

    @Test
    fun theTickWaitEndsOnTheNextWholeSecond() = runBlocking {
        repeat(2) {
            val before = System.currentTimeMillis()
            delayTick()
            val after = System.currentTimeMillis()
            assertTrue(after / 1000 > before / 1000)
            assertTrue("woke late: $after", after % 1000 < 500)
        }
    }
}
