package inject;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import builders.ViewModelScopeBuilder;

/**
 * The screens' view-model factory: a class named by a key is built by its provider in the graph;
 * any other class goes to the default factory.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final ViewModelKeys keys;
    public final ViewModelScopeBuilder scope;

    public ViewModelFactory(ViewModelKeys keys, ViewModelScopeBuilder scope) {
        this.keys = keys;
        this.scope = scope;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass, @NonNull CreationExtras extras) {
        int index = keys.indexOf(modelClass.getName());
        if (index < 0) {
            return new ViewModelProvider.AndroidViewModelFactory().create(modelClass, extras);
        }
        return modelClass.cast(scope.provider(index).get());
    }
}
