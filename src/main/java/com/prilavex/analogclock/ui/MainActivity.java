package com.prilavex.analogclock.ui;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.lifecycle.ViewModelLazy;
import androidx.viewpager2.widget.ViewPager2;

import com.prilavex.analogclock.AppAnalogClocks;
import com.prilavex.analogclock.R;

import adapter.ClockPagerAdapter;
import databinding.MainActivityBinding;
import kotlin.jvm.JvmClassMappingKt;
import quarirel.BaseActivity;
import repository.AppComponent;
import util.AppUtils;
import viewmodel.MainViewModel;

/**
 * The launcher screen (built by BaseActivity): a pager of the nine clocks with dots, the banner for
 * users who have not bought the app, and the buttons set wallpaper, screen saver and clock settings.
 */
public final class MainActivity extends BaseActivity implements View.OnClickListener {
    /** Preference key of the page shown last (int, 0 to 8); the screen saver shows that clock. */
    public static final String KEY_CURRENT_CLOCK = "current_clock";
    /** The live-wallpaper service of each page; Digital and Minimal have none. */
    static final String[] WALLPAPER_SERVICES = {
            "com.prilavex.analogclock.service.AnalogClockOneService",
            "com.prilavex.analogclock.service.AnalogClockTwoService",
            "com.prilavex.analogclock.service.AnalogClockThreeService",
            "com.prilavex.analogclock.service.AnalogClockFourService",
            "com.prilavex.analogclock.service.AnalogClockFiveService",
            "com.prilavex.analogclock.service.AnalogClockSixService",
            null,
            null,
            "com.prilavex.analogclock.service.RomanClockService"};

    public ClockPagerAdapter pagerAdapter;
    public final ViewModelLazy<MainViewModel> viewModelLazy = new ViewModelLazy<>(
            JvmClassMappingKt.getKotlinClass(MainViewModel.class), this::getViewModelStore, this::getDefaultViewModelProviderFactory);

    public AppComponent getComponent() {
        return AppAnalogClocks.repository(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        pagerAdapter = new ClockPagerAdapter(this);
        super.onCreate(bundle);
        pager().registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                getComponent().preferences.sharedPreferences.edit().putInt(KEY_CURRENT_CLOCK, position).apply();
            }
        });
    }

    /** Shows the clock that was shown last. */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        int page = getComponent().preferences.sharedPreferences.getInt(KEY_CURRENT_CLOCK, 0);
        pager().setCurrentItem(Math.max(0, Math.min(page, ClockPagerAdapter.PAGE_COUNT - 1)), false);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        int id = view.getId();
        if (id == R.id.btnMainSetWallpaper) {
            String service = WALLPAPER_SERVICES[pager().getCurrentItem()];
            if (service != null) {
                intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                        .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, service));
            } else {
                intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            }
        } else if (id == R.id.btnMainScreenSaver) {
            intent = new Intent(Settings.ACTION_DREAM_SETTINGS);
        } else if (id == R.id.btnClockSettigs) {
            intent = SettingsActivity.intent(this);
        } else {
            return;
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A device without the system screen for it: nothing to open.
            AppUtils.logError(e);
        }
    }

    private ViewPager2 pager() {
        return ((MainActivityBinding) getBinding()).vpClocks;
    }
}
