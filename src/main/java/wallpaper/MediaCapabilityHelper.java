/*
 * Collects static one-call wrappers around Android platform APIs. Each wrapper passes its
 * arguments unchanged to a single method and, where that method returns a builder, returns it so
 * callers can chain calls. The wrappers cover media capability declarations, track and playback
 * metrics fields, display rounded corners and package checksum requests.
 */
package wallpaper;

import android.content.pm.Checksum;
import android.content.pm.PackageManager;
import android.media.ApplicationMediaCapabilities;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;
import android.view.Display;
import android.view.RoundedCorner;

import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;

public abstract class MediaCapabilityHelper {
    public static void setTrackLanguageRegion(TrackChangeEvent.Builder builder, String languageRegion) {
        builder.setLanguageRegion(languageRegion);
    }

    public static ApplicationMediaCapabilities.Builder addHdr10HdrType(ApplicationMediaCapabilities.Builder builder) {
        // This string is the platform's MediaFeature.HdrType value for HDR10. The HDR10+, HLG and
        // Dolby Vision wrappers differ from this one only in that constant.
        return builder.addSupportedHdrType("android.media.feature.hdr.hdr10");
    }

    public static ApplicationMediaCapabilities.Builder addHdr10PlusHdrType(ApplicationMediaCapabilities.Builder builder) {
        return builder.addSupportedHdrType("android.media.feature.hdr.hdr10_plus");
    }

    public static ApplicationMediaCapabilities.Builder addHlgHdrType(ApplicationMediaCapabilities.Builder builder) {
        return builder.addSupportedHdrType("android.media.feature.hdr.hlg");
    }

    public static ApplicationMediaCapabilities.Builder newCapabilitiesBuilder() {
        return new ApplicationMediaCapabilities.Builder();
    }

    public static ApplicationMediaCapabilities.Builder addHevcVideoMimeType(ApplicationMediaCapabilities.Builder builder) {
        return builder.addSupportedVideoMimeType("video/hevc");
    }

    public static RoundedCorner getRoundedCornerAt(int position, Display display) {
        // position is passed through unchecked, so it must be one of RoundedCorner's position
        // constants. The display returns null when it has no rounded corner at that position.
        return display.getRoundedCorner(position);
    }

    public static void requestPackageChecksums(PackageManager packageManager, String packageName, ArrayList trustedInstallers, PackageManager.OnChecksumsReadyListener listener) throws PackageManager.NameNotFoundException, CertificateEncodingException {
        // includeSplits is fixed to false and only whole-file SHA-256 is requested, so split APKs
        // are not covered. Results arrive asynchronously through the listener, and an unknown
        // package name throws NameNotFoundException.
        packageManager.requestChecksums(packageName, false, Checksum.TYPE_WHOLE_SHA256, trustedInstallers, listener);
    }

    public static void setDrmType(PlaybackMetrics.Builder builder, int drmType) {
        builder.setDrmType(drmType);
    }

    public static void setAudioSampleRate(TrackChangeEvent.Builder builder, int sampleRate) {
        builder.setAudioSampleRate(sampleRate);
    }

    public static void setTrackLanguage(TrackChangeEvent.Builder builder, String language) {
        builder.setLanguage(language);
    }

    public static ApplicationMediaCapabilities.Builder addDolbyVisionHdrType(ApplicationMediaCapabilities.Builder builder) {
        return builder.addSupportedHdrType("android.media.feature.hdr.dolby_vision");
    }
}
