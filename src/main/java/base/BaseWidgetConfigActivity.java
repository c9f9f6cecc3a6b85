/*
 * Hosts a widget configuration screen and prepares it in a fixed order inside onCreate. It first
 * injects the shared repository into a public field, then reads the widget id from the launch
 * intent and marks the result as cancelled. Next it applies the saved language to the resources,
 * builds the binding, and only then calls the subclass hooks setupViews and loadData. Start and
 * resume events are forwarded to the repository's lifecycle tracker, and runWhenReady hooks a
 * callback to the repository state for as long as this activity is alive.
 */
package base;

import util.TrigUtils;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;

import com.prilavex.analogclock.ui.SettingsActivity;

import app.viewmodel.WidgetConfigDialog;

import observing.StateObserver;

import compat.CompatActivity;

import com.prilavex.analogclock.AppAnalogClocks;

import binding.LayoutBinding;

import checks.Checks;

import java.util.Locale;

import ads.ObservableState;

import callbacks.ActivityRunnable;

import repository.AppComponent;

import util.AppUtils;

public abstract class BaseWidgetConfigActivity extends CompatActivity {
    /**
     * Holds the id read from the launch extras, or AppWidgetManager.INVALID_APPWIDGET_ID when the
     * intent, its extras or the key is absent.
     */
    public Integer appWidgetId;
    public static final int DEFAULT_FLAGS = 0;
    public LayoutBinding binding;
    public WidgetConfigDialog loadingDialog;

    public BaseWidgetConfigActivity(int index) {
        super();
    }

    public abstract LayoutBinding createBinding();

    public abstract AppComponent getCommonRepository();

    /**
     * Only valid after onCreate has assigned binding. Before that, Checks.throwUninitialized
     * raises an error, and the trailing throw null still ends in a NullPointerException if that
     * call ever returns.
     */
    public final LayoutBinding getBinding() {
        LayoutBinding current = this.binding;
        if(current != null) {
            return current;
        }

        Checks.throwUninitialized("binding");
        throw null;
    }

    public abstract void setupViews();

    @Override
    public void onCreate(Bundle bundle) {
        // The repository reaches each screen's public commonRepository field before anything reads it.
        try {
            getClass().getField("commonRepository").set(this, AppAnalogClocks.repository(this));
        }
        catch(ReflectiveOperationException e) {
            // A reflection failure is logged and onCreate carries on. For example, a subclass
            // without a public commonRepository field gets NoSuchFieldException, which is caught
            // here.
            AppUtils.logError(e);
        }
        super.onCreate(bundle);
        Intent intent = getIntent();
        BaseBundle extras;
        Integer widgetId;
        if(intent != null && (extras = intent.getExtras()) != null) {
            // getInt falls back to INVALID_APPWIDGET_ID when the key is missing, so both branches
            // leave the same sentinel for a launch that carries no widget.
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        else {
            widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        }

        this.appWidgetId = widgetId;
        // The activity reports cancellation unless a later step sets another
        // result, so leaving early does not count as a completed configuration.
        setResult(RESULT_CANCELED);
        Locale locale = TrigUtils.toLocale(getCommonRepository().preferences.getLanguageCode());
        Configuration configuration = getResources().getConfiguration();
        // Locale.setDefault changes the process-wide default, not just this screen, so later
        // formatting anywhere in the app follows the chosen language.
        Locale.setDefault(locale);
        int sdkInt = Build.VERSION.SDK_INT;
        configuration.setLocale(locale);
        if(sdkInt >= Build.VERSION_CODES.N) {
            // The context returned here is not kept. The locale reaches this activity's own
            // resources through the updateConfiguration call below.
            createConfigurationContext(configuration);
        }

        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        // The adjustment runs if any one of the three conditions is true, so a repository config
        // flag can force it even when the check on this activity says no.
        if(TrigUtils.needsAdjustment(this) || getCommonRepository().config.adjustRequired || getCommonRepository().config.adjustForced) {
            TrigUtils.adjust(this);
        }

        // Creating the binding after the locale update means inflated text uses the chosen
        // language. setupViews runs before loadData, so data can be bound into views that are
        // already set up.
        this.binding = createBinding();
        setContentView(getBinding().root());
        setupViews();
        loadData();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.getCommonRepository().lifecycleTracker.onResume(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.getCommonRepository().lifecycleTracker.onStart(this);
    }

    /** Opens the clock settings screen. */
    public final void openSettings() {
        startActivity(SettingsActivity.intent(this));
    }

    /**
     * The StateObserver is registered with this activity as lifecycle owner, so the runnable is
     * tied to this screen's life. The 9 is passed through unchanged.
     */
    public final void runWhenReady(ActivityRunnable runnable) {
        ObservableState state = this.getCommonRepository().state;
        state.observe(this, new StateObserver(state, this, runnable, 9));
    }

    public abstract void loadData();

    /**
     * Any dialog from an earlier call is dismissed before a new one is shown under the class's
     * simple name as tag. Failures such as showing after the state is saved are logged rather than
     * thrown.
     */
    public final void showLoadingDialog() {
        try {
            WidgetConfigDialog previous = this.loadingDialog;
            if(previous != null) {
                Dialog dialog = previous.getDialog();
                if(dialog != null) {
                    dialog.dismiss();
                }
            }

            WidgetConfigDialog created = new WidgetConfigDialog();
            created.show(this.getSupportFragmentManager(), WidgetConfigDialog.class.getSimpleName());
            this.loadingDialog = created;
        }
        catch(Throwable e) {
            AppUtils.logError(e);
        }
    }
}
