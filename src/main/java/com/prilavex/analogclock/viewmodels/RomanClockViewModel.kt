/*
 * Renders an analog clock with a Roman-numeral face into bitmaps and publishes each frame through
 * LiveData. initClock registers a preference listener, allocates a face bitmap and a frame bitmap
 * with a canvas over the frame, and starts a background loop. Each tick, the loop repaints the
 * face only when the minute differs from lastMinute, clears the frame, composites the face at the
 * configured center and may add a second hand. releaseResources stops that loop before recycling
 * the bitmaps and unregistering the listener. A preference change resets lastMinute so the next
 * tick repaints the face.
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
import java.util.Calendar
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

class RomanClockViewModel(
    private val application: Application,
    private val commonRepository: AppComponent
) :
    AndroidViewModel(application), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Width and height in pixels of both square bitmaps.
     */
    val clockSize = clockSize(application)

    var canvas: Canvas? = null
    /**
     * Holds the painted face, which is repainted only on a minute change or after a reset.
     */
    var faceBitmap: Bitmap? = null
    /**
     * Target of canvas, cleared and recomposed every tick.
     */
    var frameBitmap: Bitmap? = null

    /**
     * Kept so releaseResources can cancel the loop and wait for it to finish.
     */
    var clockJob: Job? = null
    /**
     * Receives a fresh copy of the frame each tick, while bitmap exposes it read-only to
     * observers.
     */
    val mutableBitmap = MutableLiveData<Bitmap>()
    val bitmap: LiveData<Bitmap> = mutableBitmap

    /**
     * Starts at -1, which Calendar.MINUTE (0-59) never returns, so the first frame always draws
     * the face; each start sets it back.
     */
    var lastMinute = -1

    /**
     * Pair each call with releaseResources, which undoes the listener registration and frees both
     * bitmaps.
     */
    fun initClock() {
        application
            .getSharedPreferences(application.packageName, Context.MODE_PRIVATE)
            .registerOnSharedPreferenceChangeListener(this)
        // The new face bitmap is blank, so the first frame draws the face
        lastMinute = -1

        faceBitmap =
            Bitmap.createBitmap(clockSize, clockSize, Bitmap.Config.ARGB_8888)
        frameBitmap = Bitmap.createBitmap(clockSize, clockSize, Bitmap.Config.ARGB_8888)
        canvas = Canvas(frameBitmap!!)

        clockJob = viewModelScope.launch(Dispatchers.Default) {
            while (isActive) {
                // A failed frame is dropped and the loop goes on
                runCatching {
                    val nowCalendar: Calendar = Calendar.getInstance()
                    canvas?.let { drawCanvas ->
                        val clockConfig = commonRepository.config
                        val clockRadius = faceRadius(clockSize, clockConfig)
                        val centerX = horizontalOffset(drawCanvas, clockRadius, clockConfig)
                        val centerY = verticalOffset(drawCanvas, clockRadius, clockConfig)

                        val currentMinute: Int = nowCalendar.get(Calendar.MINUTE)
                        // From 10:14:59 to 10:15:00 the minute goes from 14 to 15, so the face is
                        // repainted once, and the other ticks of that minute reuse it.
                        if (currentMinute != lastMinute) {
                            lastMinute = nowCalendar.get(Calendar.MINUTE)
                            commonRepository.romanClockDrawer.drawFace(application, faceBitmap, clockRadius)
                        }
                        // Without clearing, the second hand from the previous tick would stay
                        // visible.
                        frameBitmap?.eraseColor(Color.TRANSPARENT)
                        commonRepository.clockDrawer.drawClock(
                            canvas,
                            faceBitmap,
                            centerX,
                            centerY
                        )
                        if (clockConfig.showSeconds) {
                            commonRepository.romanClockDrawer.drawSecondHand(
                                canvas,
                                clockRadius,
                                centerX,
                                centerY
                            )
                        }
                        // Uses postValue because this loop runs on Dispatchers.Default, not the
                        // main thread. A copy, so the screen never shows a frame that the next tick
                        // is redrawing.
                        mutableBitmap.postValue(frameBitmap?.copy(Bitmap.Config.ARGB_8888, false))
                    }
                }
                delayTick()
            }
        }
    }

    fun releaseResources() {
        // The loop ends its frame before the bitmaps it draws into are recycled
        runBlocking { clockJob?.cancelAndJoin() }
        // Detaches the canvas before its bitmap is recycled.
        canvas?.setBitmap(null)
        faceBitmap?.recycle()
        faceBitmap = null
        frameBitmap?.recycle()
        frameBitmap = null
        canvas = null
        application.getSharedPreferences(application.packageName, Context.MODE_PRIVATE)
            .unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Both arguments are ignored, so any key change forces the face to be repainted.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        lastMinute = -1
    }
}
