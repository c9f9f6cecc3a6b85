package quarirel;

import util.TrigUtils;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;

import app.viewmodel.WidgetConfigDialog;

import observing.StateObserver;

import compat.CompatActivity;

import binding.LayoutBinding;

import checks.Checks;

import java.util.Locale;

import state.ObservableState;

import callback.ActivityRunnable;

import di.AppComponent;

import errors.AppUtils;

public abstract class BaseWidgetConfigActivity extends CompatActivity {
    public Integer appWidgetId;
    public static final int DEFAULT_FLAGS = 0;
    public LayoutBinding binding;
    public WidgetConfigDialog loadingDialog;

    public BaseWidgetConfigActivity() {
        super();
    }

    public abstract LayoutBinding createBinding();

    public abstract AppComponent getAppComponent();

    public final LayoutBinding getBinding() {
        LayoutBinding current = this.binding;
        if(current != null) {
            return current;
        }

        Checks.throwUninitialized("binding");
        throw null;
    }

    public abstract void initViews();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        BaseBundle extras;
        Integer widgetId;
        // A missing intent or missing extras leaves appWidgetId at 0.
        if(intent != null && (extras = intent.getExtras()) != null) {
            widgetId = extras.getInt("appWidgetId", 0);
        }
        else {
            widgetId = 0;
        }

        this.appWidgetId = widgetId;
        // 0 is RESULT_CANCELED. The activity reports cancellation unless a later step sets another
        // result, so leaving early does not count as a completed configuration.
        setResult(0);
        Locale locale = TrigUtils.toLocale(getAppComponent().preferences.getLanguageCode());
        Configuration configuration = getResources().getConfiguration();
        Locale.setDefault(locale);
        int sdkInt = Build.VERSION.SDK_INT;
        configuration.setLocale(locale);
        if(sdkInt >= 24) {
            createConfigurationContext(configuration);
        }

        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        if(TrigUtils.needsAdjustment(this) || getAppComponent().config.adjustRequired || getAppComponent().config.adjustForced) {
            TrigUtils.adjust(this);
        }

        // Built after the locale is applied so inflated text uses the chosen language. getBinding
        // throws if it is called before this assignment.
        this.binding = createBinding();
        setContentView(getBinding().root());
        initViews();
        setupListeners();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Unlike BaseActivity, the tracker is notified on every resume and start, with no session
        // check.
        this.getAppComponent().lifecycleTracker.onResume(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.getAppComponent().lifecycleTracker.onStart(this);
    }

    public final void observeState(ActivityRunnable runnable) {
        ObservableState state = this.getAppComponent().state;
        state.observe(this, new StateObserver(state, this, runnable, 9));
    }

    public abstract void setupListeners();

    public final void showLoadingDialog() {
        try {
            // Any dialog already showing is dismissed first, so at most one loading dialog is
            // tracked.
            WidgetConfigDialog previous = this.loadingDialog;
            if(previous != null) {
                Dialog dialog = previous.dialog;
                if(dialog != null) {
                    dialog.dismiss();
                }
            }

            WidgetConfigDialog created = new WidgetConfigDialog();
            created.show(this.getScreenManager(), WidgetConfigDialog.class.getSimpleName());
            this.loadingDialog = created;
        }
        catch(Throwable e) {
            // Failures are passed to the handler instead of thrown. If show fails, loadingDialog
            // keeps its previous value.
            AppUtils.handleFailure(e);
        }
    }
}
