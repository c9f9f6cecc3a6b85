package ads;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import adconfig.AdConfigBuilder;

/**
 * Stand-in (see README) for the banner-ad helper: no ad network. Once attached to a frame and
 * loaded (with consent given), it shows a plain placeholder banner in the ad colours.
 */
public final class AdProvider {
    public final Context context;
    public final AdConfigBuilder config;
    public final ObservableState consent;
    private FrameLayout frame;

    public AdProvider(Context context, AdConfigBuilder config, ObservableState consent) {
        this.context = context;
        this.config = config;
        this.consent = consent;
    }

    /** The frame the banner goes into. */
    public void attach(FrameLayout frame) {
        this.frame = frame;
    }

    /** Shows the placeholder banner in the attached frame, if consent allows ads. */
    public void load(Activity activity) {
        if (frame == null || !consent.canRequestAds()) {
            return;
        }
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(config.textColor);
        banner.setBackground(config.adBackground);
        frame.removeAllViews();
        frame.addView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
