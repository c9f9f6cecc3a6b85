package inject;

import dagger.internal.DoubleCheck;

/** Caches a binding: hands on to Dagger's DoubleCheck, which builds the value once and keeps it. */
public final class CachedProvider {
    private CachedProvider() {
    }

    public static ValueProvider of(ValueProvider provider) {
        return DoubleCheck.provider(provider)::get;
    }
}
