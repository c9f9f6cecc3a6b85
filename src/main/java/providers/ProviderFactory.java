package providers;

import app.analogclock.di.FactoryProvider;
import app.analogclock.di.SingletonComponent;
import inject.CachedProvider;
import inject.ValueProvider;

/** The singleton component's bindings: each index built by FactoryProvider once, then kept. */
public final class ProviderFactory {
    private ProviderFactory() {
    }

    public static ValueProvider create(SingletonComponent component, int index) {
        return CachedProvider.of(new FactoryProvider(component, index));
    }
}
