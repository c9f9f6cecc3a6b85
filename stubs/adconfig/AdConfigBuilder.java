package adconfig;

import android.graphics.drawable.Drawable;

/** Stand-in (see README) for the ad library's configuration: the unit ids, colours and backgrounds of the app's ads. */
public final class AdConfigBuilder {
    public final String bannerUnitId;
    public final String interstitialUnitId;
    public final String nativeUnitId;
    public final String appOpenUnitId;
    public final int textColor;
    public final int backgroundColor;
    public final Drawable buttonBackground;
    public final Drawable adBackground;
    public final String rewardedUnitId;
    public final String rewardedInterstitialUnitId;
    public final String collapsibleBannerUnitId;

    public AdConfigBuilder(String bannerUnitId, String interstitialUnitId, String nativeUnitId, String appOpenUnitId,
            int textColor, int backgroundColor, Drawable buttonBackground, Drawable adBackground,
            String rewardedUnitId, String rewardedInterstitialUnitId, String collapsibleBannerUnitId) {
        this.bannerUnitId = bannerUnitId;
        this.interstitialUnitId = interstitialUnitId;
        this.nativeUnitId = nativeUnitId;
        this.appOpenUnitId = appOpenUnitId;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.buttonBackground = buttonBackground;
        this.adBackground = adBackground;
        this.rewardedUnitId = rewardedUnitId;
        this.rewardedInterstitialUnitId = rewardedInterstitialUnitId;
        this.collapsibleBannerUnitId = collapsibleBannerUnitId;
    }
}
