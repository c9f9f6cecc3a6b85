/*
 * Holds the main screen's views, already found, as final fields, and gives rootView through root()
 * to code that works with any LayoutBinding.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.prilavex.analogclock.dotindicator.DotIndicator;

import binding.LayoutBinding;

/** The main screen's views (layout activity_main), as BaseActivity looks them up. */
public final class MainActivityBinding implements LayoutBinding {
    public final CoordinatorLayout rootView;
    public final MaterialButton btnClockSettigs;
    public final MaterialButton btnMainScreenSaver;
    public final MaterialButton btnMainSetWallpaper;
    public final CoordinatorLayout mainLayout;
    public final DotIndicator dotsIndicator;
    public final FrameLayout frHomeBanner;
    public final ViewPager2 vpClocks;

    /**
     * Only stores what it is given: it looks nothing up and checks nothing for null, so a missing
     * view surfaces when its field is first used.
     */
    public MainActivityBinding(CoordinatorLayout rootView, MaterialButton btnClockSettigs, MaterialButton btnMainScreenSaver,
            MaterialButton btnMainSetWallpaper, CoordinatorLayout mainLayout, DotIndicator dotsIndicator, FrameLayout frHomeBanner,
            ViewPager2 vpClocks) {
        this.rootView = rootView;
        this.btnClockSettigs = btnClockSettigs;
        this.btnMainScreenSaver = btnMainScreenSaver;
        this.btnMainSetWallpaper = btnMainSetWallpaper;
        this.mainLayout = mainLayout;
        this.dotsIndicator = dotsIndicator;
        this.frHomeBanner = frHomeBanner;
        this.vpClocks = vpClocks;
    }

    /**
     * Returns the coordinator root, not mainLayout, even though both fields have the same type.
     */
    @Override
    public View root() {
        return rootView;
    }
}
