/*
 * Renders a clock into an off-screen bitmap once per tick on a background coroutine and publishes
 * a read-only copy of each frame through bitmap. initClock must run first: it registers for
 * preference changes, allocates the cached dial bitmap and the frame bitmap with its canvas, and
 * starts the loop. Each tick erases the frame and composites the cached dial onto it through the
 * shared clock drawer. When showSeconds is set, it then adds the second hand from
 * analogClockTwoDrawer. lastMinute is shared by the loop and the preference listener, which resets
 * it to force a dial repaint. releaseResources stops the loop before it frees the bitmaps and
 * drops the listener.
 */
package com.prilavex.analogclock.viewmodels

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import repository.AppComponent
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import timing.delayTick
import utils.clockSize
import utils.faceRadius
import utils.horizontalOffset
import utils.verticalOffset

class AnalogClockTwoViewModel(
    private val application: Application,
    private val repository: AppComponent
) : AndroidViewModel(application), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Width and height in pixels of both square bitmaps, fixed when the view model is created.
     */
    private val size = clockSize(application)

    private var dialBitmap: Bitmap? = null
    private var frameBitmap: Bitmap? = null
    private var canvas: Canvas? = null
    /**
     * Minute of the hour whose dial is cached in dialBitmap; -1 never matches Calendar.MINUTE,
     * which is always 0 to 59, so it marks the dial as stale.
     */
    private var lastMinute = -1

    private val mutableBitmap = MutableLiveData<Bitmap?>()
    val bitmap: LiveData<Bitmap?> = mutableBitmap

    private var job: Job? = null

    fun initClock() {
        application.getSharedPreferences(application.packageName, Context.MODE_PRIVATE)
            .registerOnSharedPreferenceChangeListener(this)
        // The new face bitmap is blank, so the first frame draws the face
        lastMinute = -1

        dialBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        frameBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        canvas = Canvas(frameBitmap!!)

        // Drawing runs on Dispatchers.Default inside viewModelScope, so it stays off the main
        // thread and is also cancelled when the view model is cleared.
        job = viewModelScope.launch(Dispatchers.Default) {
            while (isActive) {
                // A failure inside one frame is caught and dropped, so the loop still waits and
                // tries again on the next tick.
                runCatching {
                    val calendar = Calendar.getInstance()
                    // After releaseResources has nulled the canvas, this body is skipped and
                    // nothing is posted.
                    canvas?.let { frameCanvas ->
                        val settings = repository.config
                        // Radius and centre are recomputed from the current settings on every
                        // tick, so a new position takes effect on the next frame even without a
                        // dial repaint.
                        val dialSize = faceRadius(size, settings)
                        val centerX = horizontalOffset(frameCanvas, dialSize, settings)
                        val centerY = verticalOffset(frameCanvas, dialSize, settings)
                        val drawer = repository.analogClockTwoDrawer
                        // The dial is only redrawn when the minute changes
                        if (calendar.get(Calendar.MINUTE) != lastMinute) {
                            lastMinute = calendar.get(Calendar.MINUTE)
                            drawer.drawFace(application, dialBitmap, dialSize)
                        }
                        // Clearing the frame first keeps the previous second hand from staying
                        // visible under the new one.
                        frameBitmap?.eraseColor(Color.TRANSPARENT)
                        repository.clockDrawer.drawClock(canvas, dialBitmap, centerX, centerY)
                        if (settings.showSeconds) {
                            drawer.drawSecondHand(canvas, dialSize, centerX, centerY)
                        }
                        // A copy, so the screen never shows a frame that the next tick is redrawing
                        mutableBitmap.postValue(frameBitmap?.copy(Bitmap.Config.ARGB_8888, false))
                    }
                }
                delayTick()
            }
        }
    }

    fun releaseResources() {
        // The loop ends its frame before the bitmaps it draws into are recycled
        runBlocking { job?.cancelAndJoin() }
        // The canvas is detached before the bitmaps are recycled, so it holds no recycled bitmap.
        canvas?.setBitmap(null)
        dialBitmap?.recycle()
        dialBitmap = null
        frameBitmap?.recycle()
        frameBitmap = null
        canvas = null
        application.getSharedPreferences(application.packageName, Context.MODE_PRIVATE)
            .unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Any preference change, whatever its key, marks the cached dial stale, so the loop
        // repaints it with the new settings on its next tick.
        lastMinute = -1
    }
}
