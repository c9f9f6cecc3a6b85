/*
 * Builds the main clock screen for a subclass that must be MainActivity, since several methods
 * cast this to it. onCreate applies the saved language and inflates the layout by hand, checking
 * every required child view. It then wires the clock pager, dot indicator, banner, buttons,
 * view-model observer and back handling. Touch events are passed to a gesture handler before
 * normal dispatch. Start and resume are reported to the lifecycle tracker only once more than an
 * hour has passed since the stored first launch.
 */
package quarirel;

import util.TrigUtils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.prilavex.analogclock.R;
import com.prilavex.analogclock.dotindicator.DotIndicator;
import com.prilavex.analogclock.ui.MainActivity;

import fragment.Callback;

import compat.CompatActivity;

import binding.LayoutBinding;

import gestures.TouchGestureHandler;

import viewmodel.MainViewModel;

import common.ObserverCallback;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import transform.ClockPageTransformer;

import checks.Checks;

import adapter.ClockPagerAdapter;

import callbacks.ActivityCallback;
import callbacks.ActivityRunnable;

import databinding.MainActivityBinding;

import util.AppUtils;

import prefs.AppPreferences;

import repository.AppComponent;

public abstract class BaseActivity extends CompatActivity {
    public LayoutBinding binding;
    public long lastTimestamp;
    /**
     * Set in onCreate and cleared in onDestroy. While it is null, touches are dispatched without
     * gesture handling.
     */
    public TouchGestureHandler touchListener;

    public BaseActivity() {
        super();
    }

    @Override  // android.app.Activity
    public final boolean dispatchTouchEvent(MotionEvent event) {
        Checks.checkNotNullParameter(event, "ev");
        TouchGestureHandler handler = this.touchListener;
        if(handler != null) {
            handler.handleTouchEvent(event);
        }

        return super.dispatchTouchEvent(event);
    }

    public final LayoutBinding getBinding() {
        LayoutBinding current = this.binding;
        if(current != null) {
            return current;
        }

        Checks.throwUninitialized("binding");
        throw null;
    }

    // Records the first launch time; true until one hour has passed since then.
    public final boolean isSessionActive() {
        // The cast throws ClassCastException if the concrete activity is not a MainActivity.
        MainActivity activity = (MainActivity) this;
        AppPreferences preferences = activity.getComponent().preferences;
        String key = preferences.firstLaunchKey;
        // A stored 0 means no first launch has been recorded. The first call saves the current
        // time and returns true. With a first launch of 1,000,000 ms, the deadline is 4,600,000:
        // the method is still true at 4,600,000 and false from 4,600,001.
        long firstLaunch = preferences.sharedPreferences.getLong(key, 0L);
        if(firstLaunch == 0L) {
            AppComponent component = activity.getComponent();
            long currentTimeMillis = System.currentTimeMillis();
            AppPreferences componentPreferences = component.preferences;
            SharedPreferences.Editor editor = componentPreferences.sharedPreferences.edit();
            editor.putLong(componentPreferences.firstLaunchKey, currentTimeMillis);
            // apply updates the in-memory preferences at once and writes to disk later, so the
            // next getLong already sees the new time.
            editor.apply();
        }
        else {
            long deadline = TimeUnit.HOURS.toMillis(1L) + firstLaunch;
            if(System.currentTimeMillis() > deadline) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MainActivity activity = (MainActivity) this;
        Locale locale = TrigUtils.toLocale(activity.getComponent().preferences.getLanguageCode());
        Configuration configuration = getResources().getConfiguration();
        // Sets the same language handling as the widget screen, here with the locale taken from
        // MainActivity's component.
        Locale.setDefault(locale);
        int sdkInt = Build.VERSION.SDK_INT;
        configuration.setLocale(locale);
        if(sdkInt >= Build.VERSION_CODES.N) {
            createConfigurationContext(configuration);
        }

        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        if(TrigUtils.needsAdjustment(this) || activity.getComponent().config.adjustRequired || activity.getComponent().config.adjustForced) {
            TrigUtils.adjust(this);
        }

        // The gesture handler exists before any view is shown, so the first touches already reach
        // it. The 12 is passed through unchanged.
        this.touchListener = new TouchGestureHandler(this, new ActivityRunnable(this, 12));
        View view = activity.getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // missingId is always set to the id about to be looked up. When any lookup returns null,
        // the code falls out of the nesting to the throw at the end, which names that id. For
        // example, an absent dots indicator leaves missingId equal to R.id.dotsIndicator.
        int missingId = R.id.btnClockSettigs;
        MaterialButton clockSettingsButton = (MaterialButton) Checks.findChildViewById(R.id.btnClockSettigs, view);
        if(clockSettingsButton != null) {
            missingId = R.id.btnMainScreenSaver;
            MaterialButton screenSaverButton = (MaterialButton) Checks.findChildViewById(R.id.btnMainScreenSaver, view);
            if(screenSaverButton != null) {
                missingId = R.id.btnMainSetWallpaper;
                MaterialButton setWallpaperButton = (MaterialButton) Checks.findChildViewById(R.id.btnMainSetWallpaper, view);
                if(setWallpaperButton != null) {
                    // The inflated root itself is the coordinator layout. It is passed to the
                    // binding twice, as root and as the layout field.
                    CoordinatorLayout layout = (CoordinatorLayout) view;
                    missingId = R.id.dotsIndicator;
                    DotIndicator dotIndicator = (DotIndicator) Checks.findChildViewById(R.id.dotsIndicator, view);
                    if(dotIndicator != null) {
                        missingId = R.id.frHomeBanner;
                        FrameLayout bannerLayout = (FrameLayout) Checks.findChildViewById(R.id.frHomeBanner, view);
                        if(bannerLayout != null) {
                            missingId = R.id.guideline;
                            if(Checks.findChildViewById(R.id.guideline, view) != null) {
                                missingId = R.id.toolbarLayout;
                                View toolbarView = Checks.findChildViewById(R.id.toolbarLayout, view);
                                if(toolbarView != null) {
                                    MaterialToolbar toolbar = (MaterialToolbar) toolbarView;
                                    // tvTitle is searched inside the toolbar rather than the root,
                                    // and it throws right here because it is not tracked through
                                    // missingId.
                                    if(Checks.findChildViewById(R.id.tvTitle, toolbar) == null) {
                                        String resourceName = toolbar.getResources().getResourceName(R.id.tvTitle);
                                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                    }

                                    missingId = R.id.vpClocks;
                                    ViewPager2 clockPager = (ViewPager2) Checks.findChildViewById(R.id.vpClocks, view);
                                    if(clockPager != null) {
                                        // The binding is assigned before getBinding is called,
                                        // which would otherwise throw.
                                        this.binding = new MainActivityBinding(layout, clockSettingsButton, screenSaverButton, setWallpaperButton, layout, dotIndicator, bannerLayout, clockPager);
                                        setContentView(getBinding().root());
                                        MainActivityBinding mainBinding = (MainActivityBinding) activity.getBinding();
                                        // The pager adapter must already be set on MainActivity by
                                        // this point, or startup fails with an uninitialized
                                        // error.
                                        ClockPagerAdapter pagerAdapter = activity.pagerAdapter;
                                        if(pagerAdapter == null) {
                                            Checks.throwUninitialized("pagerAdapter");
                                            throw null;
                                        }

                                        ViewPager2 clocksPager = mainBinding.vpClocks;
                                        clocksPager.setAdapter(pagerAdapter);
                                        clocksPager.setPageTransformer(new ClockPageTransformer(activity, 24));
                                        ((MainActivityBinding) activity.getBinding()).dotsIndicator.setViewPager(clocksPager);
                                        Intent intent = activity.getIntent();
                                        Checks.checkNotNullExpressionValue(intent, "intent");
                                        // The launch intent goes through onNewIntent, so the first
                                        // intent is handled the same way as intents delivered
                                        // later.
                                        activity.onNewIntent(intent);
                                        // The banner is attached to its frame before loading, and
                                        // both steps are skipped for ad-free users.
                                        if(!activity.getComponent().isAdFree()) {
                                            AppComponent component = activity.getComponent();
                                            FrameLayout bannerFrame = ((MainActivityBinding) activity.getBinding()).frHomeBanner;
                                            component.bannerHelper.attach(bannerFrame);
                                            activity.getComponent().bannerHelper.load(activity);
                                        }

                                        ((MainActivityBinding) activity.getBinding()).btnMainSetWallpaper.setOnClickListener(activity);
                                        ((MainActivityBinding) activity.getBinding()).btnMainScreenSaver.setOnClickListener(activity);
                                        ((MainActivityBinding) activity.getBinding()).btnClockSettigs.setOnClickListener(activity);
                                        // Reading viewModelLazy creates the view model on first
                                        // use. Its live data is observed with the activity as
                                        // owner, so updates stop when the activity is destroyed.
                                        MainViewModel viewModel = (MainViewModel) activity.viewModelLazy.getValue();
                                        ActivityCallback callback = new ActivityCallback(activity, 3);
                                        ObserverCallback observer = new ObserverCallback(1, callback);
                                        viewModel.liveData.observe(activity, observer);
                                        // The back callback is tied to this activity's lifecycle
                                        // and is only active while the activity is started.
                                        getOnBackPressedDispatcher().addCallback(this, new Callback(this));
                                        // Only a layout with every required view reaches this
                                        // return. Any missing view ends at the throw below.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Clearing the handler stops touch forwarding after the activity is destroyed.
            this.touchListener = null;
        }
        catch(Throwable e) {
            AppUtils.logError(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isSessionActive also stores the first launch time on its first call. So on a fresh
        // install the tracker is skipped for an hour, and only then begins receiving onResume.
        if(!this.isSessionActive()) {
            ((MainActivity) this).getComponent().lifecycleTracker.onResume(this);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The same one-hour gate as onResume applies here, and since onStart runs first, it is
        // usually the call that records the first launch.
        if(!this.isSessionActive()) {
            ((MainActivity) this).getComponent().lifecycleTracker.onStart(this);
        }
    }
}
