package com.prilavex.analogclock.viewmodels

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import repository.CommonRepository
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timing.waitForNextTick
import utils.ClockDrawUtils

class DigitalClockViewModel(
    private val application: Application,
    private val repository: CommonRepository
) : AndroidViewModel(application), SharedPreferences.OnSharedPreferenceChangeListener {

    private val size = ClockDrawUtils.getClockSize(application)

    private var dialBitmap: Bitmap? = null
    private var frameBitmap: Bitmap? = null
    private var canvas: Canvas? = null
    private var lastMinute = -1

    private val mutableBitmap = MutableLiveData<Bitmap?>()
    val liveBitmap: MutableLiveData<Bitmap?> = mutableBitmap

    private var job: Job? = null

    fun initClock() {
        application.getSharedPreferences(application.packageName, Context.MODE_PRIVATE)
            .registerOnSharedPreferenceChangeListener(this)

        dialBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        frameBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        canvas = Canvas(frameBitmap!!)

        job = viewModelScope.launch(Dispatchers.Default) {
            while (isActive) {
                runCatching {
                    val calendar = Calendar.getInstance()
                    canvas?.let { frameCanvas ->
                        val settings = repository.clockSettings
                        val dialSize = ClockDrawUtils.getDialSize(size, settings)
                        val left = ClockDrawUtils.getDialLeft(frameCanvas, dialSize, settings)
                        val top = ClockDrawUtils.getDialTop(frameCanvas, dialSize, settings)
                        // The frame is only redrawn when the minute changes
                        if (calendar.get(Calendar.MINUTE) != lastMinute) {
                            lastMinute = calendar.get(Calendar.MINUTE)
                            repository.digitalClockDrawer.drawDial(application, dialBitmap, dialSize)
                            frameBitmap?.eraseColor(0)
                            repository.frameDrawer.draw(canvas, dialBitmap, left, top)
                        }
                        mutableBitmap.postValue(frameBitmap)
                    }
                }
                waitForNextTick()
            }
        }
    }

    fun releaseResources() {
        canvas?.setBitmap(null)
        dialBitmap?.recycle()
        dialBitmap = null
        frameBitmap?.recycle()
        frameBitmap = null
        canvas = null
        job?.cancel()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        lastMinute = -1
    }
}
