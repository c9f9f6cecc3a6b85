/*
 * Provides a bottom sheet base that applies the sheet theme, gets its binding from the subclass,
 * and opens the sheet fully expanded. Once the view exists, it calls setupViews, observeData and
 * setupListeners in that order. The binding is held only while the view exists.
 */
package quarirel;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import binding.LayoutBinding;

import checks.Checks;

public abstract class BaseBottomSheetFragment<B extends LayoutBinding> extends BottomSheetDialogFragment {
    /**
     * Non-null only between onCreateView and onDestroyView, and null again once the view is
     * destroyed.
     */
    public LayoutBinding binding;

    public BaseBottomSheetFragment() {
        super();
    }

    public abstract LayoutBinding createBinding(LayoutInflater inflater, ViewGroup container);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, com.prilavex.analogclock.R.style.BottomSheetDialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Checks.checkNotNullParameter(inflater, "inflater");
        LayoutBinding created = this.createBinding(inflater, container);
        this.binding = created;
        // If the subclass returns no binding, no view is created, and onViewCreated and the hooks
        // are not reached.
        return created == null ? null : created.root();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Checks.checkNotNullParameter(view, "view");
        Dialog dialog = getDialog();
        BottomSheetBehavior behavior = null;
        // When the dialog is missing or not a BottomSheetDialog, behavior stays null and the sheet
        // opens in its default state.
        BottomSheetDialog sheetDialog = dialog instanceof BottomSheetDialog ? ((BottomSheetDialog)dialog) : null;
        if(sheetDialog != null) {
            // getBehavior makes sure the behavior exists before it is read.
            behavior = sheetDialog.getBehavior();
        }

        if(behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        // Views are set up before data is observed, so observers can write into prepared views,
        // and listeners are attached last.
        this.setupViews();
        this.observeData();
        this.setupListeners();
    }

    public abstract void observeData();

    public abstract void setupViews();

    public abstract void setupListeners();
}
