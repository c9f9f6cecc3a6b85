/*
 * Provides a fragment base that gets its view from a binding created by the subclass and keeps
 * that binding only while the view exists. After the view is created, it runs initViews and then
 * observeData, so observers find views that are already set up.
 */
package quarirel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import binding.LayoutBinding;

import checks.Checks;

public abstract class BaseFragment<B extends LayoutBinding> extends Fragment {
    public LayoutBinding binding;

    public BaseFragment() {
        super();
    }

    public abstract LayoutBinding createBinding(LayoutInflater inflater, ViewGroup container);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Checks.checkNotNullParameter(inflater, "inflater");
        LayoutBinding created = this.createBinding(inflater, container);
        this.binding = created;
        return created == null ? null : created.root();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding here stops it from holding the old view after it is destroyed. It
        // is created again on the next onCreateView.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Checks.checkNotNullParameter(view, "view");
        this.initViews();
        this.observeData();
    }

    public abstract void initViews();

    public abstract void observeData();
}
