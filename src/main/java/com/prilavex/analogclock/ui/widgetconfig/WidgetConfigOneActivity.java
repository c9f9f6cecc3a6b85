/*
 * Manages a widget configuration screen built on AnalogClockOneViewModel, obtained through
 * ViewModelLazy and cached after the first access. setupViews subscribes to the view model's
 * bitmap with this activity as lifecycle owner and registers the activity for the three button
 * clicks. loadData calls initClock and, for non-pro preferences, queues a runnable via
 * runWhenReady. onDestroy releases the view model. On Done the screen reports RESULT_OK with the
 * widget id when available, notifies TrigUtils, and finishes.
 */
package com.prilavex.analogclock.ui.widgetconfig;

import utils.TrigUtils;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelLazy;

import producers.ActivityProvider;

import com.prilavex.analogclock.R;

import base.BaseWidgetConfigActivity;

import com.prilavex.analogclock.viewmodels.AnalogClockOneViewModel;

import reflection.KotlinClasses;

import callbacks.ActivityCallback;
import callbacks.ActivityRunnable;

import databinding.WidgetConfigBinding;

import repository.AppComponent;

import common.ObserverCallback;
import common.ViewModelFactoryProvider;

import binding.LayoutBinding;

/**
 * Configuration screen for a home-screen widget. Settings, Done and Cancel all go through
 * handleClick.
 */
public final class WidgetConfigOneActivity extends BaseWidgetConfigActivity implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Returned unchanged by getCommonRepository; loadData reads preferences from it, so it needs a
     * value before then.
     */
    public AppComponent commonRepository;

    /**
     * Every getValue call in this class yields the same cached AnalogClockOneViewModel.
     */
    public final ViewModelLazy viewModelLazy = new ViewModelLazy(
            KotlinClasses.of(AnalogClockOneViewModel.class),
            new ActivityProvider(this, 19),
            new ActivityProvider(this, 18),
            new ViewModelFactoryProvider(this, 7));

    public WidgetConfigOneActivity() {
        // Hands 4 to the base constructor; sibling screens use the other values from 0 to 7.
        super(4);
    }

    @Override
    public final AppComponent getCommonRepository() {
        return commonRepository;
    }

    @Override
    public final LayoutBinding createBinding() {
        return WidgetConfigBinding.inflate(getLayoutInflater());
    }

    /**
     * Bitmap updates reach the observer only while this activity is started, and the subscription
     * ends with its lifecycle.
     */
    @Override
    public final void setupViews() {
        ((AnalogClockOneViewModel) viewModelLazy.getValue()).getBitmap().observe(this, new ObserverCallback(
                17,
                new ActivityCallback(this, 19)
        ));

        ((WidgetConfigBinding) getBinding()).btnSettings.setOnClickListener(this);
        ((WidgetConfigBinding) getBinding()).btnDone.setOnClickListener(this);
        ((WidgetConfigBinding) getBinding()).btnCancel.setOnClickListener(this);
    }

    private void handleClick(View view) {
        if (view == null) {
            return;
        }
        final int id = view.getId();

        if (id == R.id.btnSettings) {
            this.openSettings();
        } else if (id == R.id.btnDone) {
            // A missing appWidgetId means setResult is skipped, but the screen still reports
            // configuration and closes.
            final Number widgetId = this.appWidgetId;
            if (widgetId != null) {
                // The widget host uses EXTRA_APPWIDGET_ID in this RESULT_OK intent to tell which
                // widget was configured.
                final Intent resultValue = new Intent()
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.appWidgetId);
                this.setResult(Activity.RESULT_OK, resultValue);
            }

            TrigUtils.onWidgetConfigured(this);
            this.finish();
        } else if (id == R.id.btnCancel) {
            // Finishes without a result, so the host sees RESULT_CANCELED unless one was set
            // before.
            this.finish();
        }
    }

    /**
     * initClock runs first for everyone; the runWhenReady step is added only when isPro() is
     * false.
     */
    @Override
    public final void loadData() {
        ((AnalogClockOneViewModel) viewModelLazy.getValue()).initClock();

        if (!getCommonRepository().preferences.isPro()) {
            runWhenReady(new ActivityRunnable(this, 17));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ((AnalogClockOneViewModel) viewModelLazy.getValue()).releaseResources();
    }

    @Override
    public void onClick(View view) {
        handleClick(view);
    }

}
