package inject;

import com.google.common.collect.ImmutableMap;

/** The class names of the view models the graph creates, in the order of their providers. */
public final class ViewModelKeys {
    public final ImmutableMap<String, Boolean> keys;

    public ViewModelKeys(ImmutableMap<String, Boolean> keys) {
        this.keys = keys;
    }

    /** The provider index of the view model class, or -1 when the graph does not create it. */
    public int indexOf(String className) {
        return keys.keySet().asList().indexOf(className);
    }
}
