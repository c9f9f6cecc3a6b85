/*
 * Keeps an analog clock running on a background coroutine: it paints each frame into an off-screen
 * bitmap and publishes a copy through bitmap. initClock must run first. It listens for preference
 * changes, allocates a square face bitmap and a hand bitmap, binds a canvas to the hand bitmap and
 * starts a loop that draws one frame per tick. The face is cached in its own bitmap, and
 * fiveDrawer repaints it only when the minute changes or lastMinute is reset. Every tick lays that
 * face, and the second hand when enabled, onto the hand bitmap. releaseResources stops the loop
 * before it recycles both bitmaps and removes the listener.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import repository.AppComponent
import timing.delayTick
import utils.clockSize
import utils.faceRadius
import utils.horizontalOffset
import utils.verticalOffset
import java.util.Calendar

class AnalogClockFiveViewModel(
    private val application: Application, val commonRepository: AppComponent,
) : AndroidViewModel(application), SharedPreferences.OnSharedPreferenceChangeListener {
    private val size: Int = clockSize(application)
    private var faceBitmap: Bitmap? = null
    private var handBitmap: Bitmap? = null
    private var canvas: Canvas? = null
    private var job: Job? = null
    /**
     * Minute of the last face paint. -1 matches no Calendar.MINUTE value (0 to 59), so it forces a
     * repaint. The loop reads it and onSharedPreferenceChanged writes it.
     */
    private var lastMinute = -1
    private val mutableBitmap = MutableLiveData<Bitmap>()
    val bitmap: LiveData<Bitmap> = mutableBitmap

    fun initClock() {
        application.getSharedPreferences(application.packageName, Context.MODE_PRIVATE)
            .registerOnSharedPreferenceChangeListener(this)
        // The new face bitmap is blank, so the first frame draws the face
        lastMinute = -1

        faceBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        handBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)

        canvas = Canvas(handBitmap!!)
        job = viewModelScope.launch(Dispatchers.Default) {
            while (isActive) {
                // A failed frame is ignored so the clock keeps ticking
                runCatching {
                    val currentTime = Calendar.getInstance()

                    canvas?.let {
                        val clockConfig = commonRepository.config
                        val faceSize = faceRadius(size, clockConfig)
                        val x = horizontalOffset(it, faceSize, clockConfig)
                        val y = verticalOffset(it, faceSize, clockConfig)
                        val currentMinute = currentTime[Calendar.MINUTE]
                        val currentDrawer = commonRepository.fiveDrawer

                        // Example: a face painted at 10:07:59 leaves lastMinute at 7. The tick at
                        // 10:08:00 reads 8, so the face is repainted once, and later ticks in
                        // minute 8 reuse it.
                        if (currentMinute != lastMinute) {
                            lastMinute = currentTime[Calendar.MINUTE]

                            currentDrawer.drawFace(application, faceBitmap, faceSize)
                        }
                        // Clearing first stops the previous tick's second hand from showing.
                        // drawClock then lays the cached face onto the canvas at x, y.
                        handBitmap?.eraseColor(Color.TRANSPARENT)
                        commonRepository.clockDrawer.drawClock(canvas, faceBitmap, x, y)

                        if (clockConfig.showSeconds) {
                            currentDrawer.drawSecondHand(canvas, faceSize, x, y)
                        }
                        // A copy, so the screen never shows a frame that the next tick is redrawing
                        mutableBitmap.postValue(handBitmap?.copy(Bitmap.Config.ARGB_8888, false))
                    }
                }
                // This sits outside runCatching, so the wait still happens after a failed frame.
                delayTick()
            }
        }
    }

    fun releaseResources() {
        // The loop ends its frame before the bitmaps it draws into are recycled
        runBlocking { job?.cancelAndJoin() }
        canvas?.setBitmap(null)

        faceBitmap?.recycle()
        faceBitmap = null

        handBitmap?.recycle()
        handBitmap = null

        canvas = null

        application.getSharedPreferences(application.packageName, Context.MODE_PRIVATE)
            .unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Any key resets the sentinel, whatever it is, so the next tick repaints the face with the new
     * settings.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        lastMinute = -1
    }
}
