/*
 * Provides a widget configuration screen whose drawing state comes from a lazily created
 * AnalogClockThreeViewModel. setupViews observes the view model's bitmap and wires the three
 * buttons to this activity's listener. loadData starts the clock and, when preferences are not
 * pro, schedules a runnable with runWhenReady. onDestroy releases the view model's resources. Done
 * reports RESULT_OK with the widget id when it is known, calls TrigUtils.onWidgetConfigured and
 * closes, while Cancel only closes.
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

import com.prilavex.analogclock.viewmodels.AnalogClockThreeViewModel;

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
public final class WidgetConfigThreeActivity extends BaseWidgetConfigActivity implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Dereferenced by loadData through getCommonRepository().preferences, so it cannot be null
     * when loadData runs.
     */
    public AppComponent commonRepository;

    /**
     * ViewModelLazy caches the view model after the first getValue, so every method here works on
     * one instance.
     */
    public final ViewModelLazy viewModelLazy = new ViewModelLazy(
            KotlinClasses.of(AnalogClockThreeViewModel.class),
            new ActivityProvider(this, 25),
            new ActivityProvider(this, 24),
            new ViewModelFactoryProvider(this, 10));

    public WidgetConfigThreeActivity() {
        // Supplies 7 to the base constructor; sibling screens use the other values from 0 to 7.
        super(7);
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
     * One listener instance, this activity, serves all three buttons, which is why handleClick
     * must distinguish them by view id.
     */
    @Override
    public final void setupViews() {
        ((AnalogClockThreeViewModel) viewModelLazy.getValue()).getBitmap().observe(this, new ObserverCallback(
                20,
                new ActivityCallback(this, 22)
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
            // A null appWidgetId leaves the result unset, but the configured hook and finish()
            // still run.
            final Number widgetId = appWidgetId;
            if (widgetId != null) {
                // The widget host reads EXTRA_APPWIDGET_ID from this RESULT_OK intent to identify
                // the configured widget.
                final Intent resultValue = new Intent()
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.appWidgetId);
                this.setResult(Activity.RESULT_OK, resultValue);
            }

            TrigUtils.onWidgetConfigured(this);
            this.finish();
        } else if (id == R.id.btnCancel) {
            // Closes with no setResult, so the host receives RESULT_CANCELED unless one was set
            // before.
            this.finish();
        }
    }

    /**
     * initClock runs for every user before the pro check; the runnable is queued only when isPro()
     * is false.
     */
    @Override
    public final void loadData() {
        ((AnalogClockThreeViewModel) viewModelLazy.getValue()).initClock();

        if (!getCommonRepository().preferences.isPro()) {
            runWhenReady(new ActivityRunnable(this, 20));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ((AnalogClockThreeViewModel) viewModelLazy.getValue()).releaseResources();
    }

    @Override
    public void onClick(View view) {
        handleClick(view);
    }

}
