package app.viewmodel;

import androidx.fragment.app.DialogFragment;

/** The widget-config screens' loading dialog. */
public final class WidgetConfigDialog extends DialogFragment {
}
