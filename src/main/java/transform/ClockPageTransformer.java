package transform;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.prilavex.analogclock.ui.MainActivity;

/** The main screen's page transform: pages beside the current one fade and shrink a little. */
public final class ClockPageTransformer implements ViewPager2.PageTransformer {
    public final MainActivity activity;
    public final int index;

    public ClockPageTransformer(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - 0.15f * distance;
        page.setAlpha(1f - 0.5f * distance);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
