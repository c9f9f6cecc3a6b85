/*
 * Inflates widget_config without a parent and finds its preview, ad frame and three buttons once,
 * keeping them as final fields for the widget-config screens.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import binding.LayoutBinding;

import com.prilavex.analogclock.R;

/** The views of res/layout/widget_config.xml. */
public final class WidgetConfigBinding implements LayoutBinding {
    public final View rootView;
    public final ImageView preview;
    public final FrameLayout adFrame;
    public final View btnSettings;
    public final View btnCancel;
    public final View btnDone;

    /**
     * Private, so inflate is the only way in; findViewById gives null for an id the layout lacks,
     * and that field then stays null.
     */
    private WidgetConfigBinding(View rootView) {
        this.rootView = rootView;
        this.preview = rootView.findViewById(R.id.preview);
        this.adFrame = rootView.findViewById(R.id.adFrame);
        this.btnSettings = rootView.findViewById(R.id.btnSettings);
        this.btnCancel = rootView.findViewById(R.id.btnCancel);
        this.btnDone = rootView.findViewById(R.id.btnDone);
    }

    /**
     * No parent at inflate time, so the caller attaches the root itself.
     */
    public static WidgetConfigBinding inflate(LayoutInflater inflater) {
        return new WidgetConfigBinding(inflater.inflate(R.layout.widget_config, null, false));
    }

    @Override
    public View root() {
        return rootView;
    }
}
