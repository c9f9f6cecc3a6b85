package quarirel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fragment.Screen;

import binding.LayoutBinding;

import checks.Checks;

/**
 * Subclasses supply the binding, initViews and observeData.
 */
public abstract class BaseFragment<B extends LayoutBinding> extends Screen {
    public LayoutBinding binding;

    public BaseFragment() {
        super();
    }

    public abstract LayoutBinding createBinding(LayoutInflater inflater, ViewGroup container);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Checks.checkNotNullParameter(inflater, "inflater");
        LayoutBinding created = this.createBinding(inflater, container);
        // A null binding leaves the fragment with no view.
        this.binding = created;
        return created == null ? null : created.root();
    }

    @Override
    public final void onDestroyView() {
        this.called = true;
        // The binding is valid only between onCreateView and onDestroyView.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view) {
        Checks.checkNotNullParameter(view, "view");
        // Views are initialised before observers attach.
        this.initViews();
        this.observeData();
    }

    public abstract void initViews();

    public abstract void observeData();
}
