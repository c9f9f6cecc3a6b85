package quarirel;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import fragment.ScreenManager;

import binding.LayoutBinding;

import checks.Checks;

import sheet.SheetDialog;
import sheet.SheetDialogFragment;

/**
 * Subclasses supply the binding and three setup hooks, which run in a fixed order once the view
 * exists.
 */
public abstract class BaseBottomSheetFragment<B extends LayoutBinding> extends SheetDialogFragment {
    public LayoutBinding binding;

    public BaseBottomSheetFragment() {
        super();
    }

    public abstract LayoutBinding createBinding(LayoutInflater inflater, ViewGroup container);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if(ScreenManager.isLoggingEnabled(2)) {
            Log.d("FragmentManager", "Setting style and theme for DialogFragment " + this + " to 0, 2132017477");
        }
        // Style and theme must be set in onCreate, before the dialog is created, so the
        // bottom-sheet theme takes effect.
        this.style = 0;
        this.theme = com.prilavex.analogclock.R.style.BottomSheetDialogTheme;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Checks.checkNotNullParameter(inflater, "inflater");
        LayoutBinding created = this.createBinding(inflater, container);
        this.binding = created;
        // If createBinding returns null, the fragment has no view.
        return created == null ? null : created.root();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment does not hold views after they are destroyed. The binding is
        // null until the next onCreateView.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view) {
        Checks.checkNotNullParameter(view, "view");
        Dialog dialog = this.dialog;
        BottomSheetBehavior behavior = null;
        SheetDialog sheetDialog = dialog instanceof SheetDialog ? ((SheetDialog)dialog) : null;
        if(sheetDialog != null) {
            if(sheetDialog.behavior == null) {
                // Makes sure the behavior exists before it is read, so it is not skipped on the
                // first pass.
                sheetDialog.ensureBehavior();
            }

            behavior = sheetDialog.behavior;
        }

        if(behavior != null) {
            behavior.I(3);
        }

        // Views are set up before observers attach, so the first observed data finds its views
        // ready.
        this.setupViews();
        this.observeData();
        this.setupListeners();
    }

    public abstract void observeData();

    public abstract void setupViews();

    public abstract void setupListeners();
}
