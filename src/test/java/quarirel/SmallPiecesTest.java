/*
 * Checks small helpers under Robolectric: the media helpers that fill capability and track-event
 * builders, the holder of the protobuf empty extension registry, and the bottom sheet base
 * fragment. Sheet records each hook it is given in calls, so the test can assert the order in
 * which the base class runs them. It also shows that the binding is set before setupViews. After
 * dismissal the base class must have cleared its binding, while the view taken earlier stays
 * non-null.
 */
package quarirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.ApplicationMediaCapabilities;
import android.media.metrics.TrackChangeEvent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.protobuf.ExtensionRegistryHolder;
import binding.LayoutBinding;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.protobuf.ExtensionRegistryLite;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import wallpaper.MediaCapabilityHelper;

/** The small pieces kept in the build: the media helpers, the empty registry and the bottom sheet. */
@RunWith(RobolectricTestRunner.class)
public class SmallPiecesTest {
    /**
     * A bare AppCompat activity that only supplies a fragment manager for the sheet.
     */
    public static class Host extends AppCompatActivity {
    }

    public static class Sheet extends BaseBottomSheetFragment<LayoutBinding> {
        final List<String> calls = new ArrayList<>();

        @Override
        public LayoutBinding createBinding(LayoutInflater inflater, ViewGroup container) {
            calls.add("binding");
            FrameLayout root = new FrameLayout(inflater.getContext());
            // LayoutBinding is written as a lambda returning the root, so it has one abstract
            // method; every call returns the same FrameLayout.
            return () -> root;
        }

        @Override
        public void setupViews() {
            // Records whether the base class had set binding before calling this hook.
            calls.add("views:" + (binding != null));
        }

        @Override
        public void observeData() {
            calls.add("data");
        }

        @Override
        public void setupListeners() {
            calls.add("listeners");
        }
    }

    @Test
    public void theMediaHelpersBuildWhatTheySay() {
        ApplicationMediaCapabilities capabilities = MediaCapabilityHelper.addHevcVideoMimeType(
                MediaCapabilityHelper.addHlgHdrType(MediaCapabilityHelper.newCapabilitiesBuilder())).build();
        assertTrue(capabilities.isVideoMimeTypeSupported("video/hevc"));
        assertTrue(capabilities.isHdrTypeSupported("android.media.feature.hdr.hlg"));
        assertFalse(capabilities.isHdrTypeSupported("android.media.feature.hdr.hdr10"));
        TrackChangeEvent.Builder track = new TrackChangeEvent.Builder(TrackChangeEvent.TRACK_TYPE_AUDIO);
        MediaCapabilityHelper.setTrackLanguage(track, "de");
        MediaCapabilityHelper.setAudioSampleRate(track, 44100);
        TrackChangeEvent event = track.build();
        assertEquals("de", event.getLanguage());
        assertEquals(44100, event.getAudioSampleRate());
        // The holder must keep the very same shared instance, not an equal one.
        assertSame(ExtensionRegistryLite.getEmptyRegistry(), ExtensionRegistryHolder.emptyRegistry);
    }

    @Test
    public void aBottomSheetRunsItsHooksInOrderAndOpensExpanded() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Sheet sheet = new Sheet();
        sheet.show(host.getSupportFragmentManager(), "sheet");
        // show commits asynchronously; running pending transactions and idling the main looper
        // lets the dialog and view be created before calls is read.
        host.getSupportFragmentManager().executePendingTransactions();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("binding", "views:true", "data", "listeners"), sheet.calls);
        BottomSheetBehavior<?> behavior = ((BottomSheetDialog) sheet.requireDialog()).getBehavior();
        // The base class opens the sheet fully expanded.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
        View root = sheet.getView();
        sheet.dismiss();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // After dismiss the base class nulls binding, yet the root captured before dismissal is
        // still a valid reference.
        assertEquals(null, sheet.binding);
        assertTrue(root != null);
    }
}
