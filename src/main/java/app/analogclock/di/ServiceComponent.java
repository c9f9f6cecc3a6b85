/*
 * Implements the retained and activity-builder entry interfaces. It stores its SingletonComponent
 * parent and a provider built by passing a new ServiceProvider to CachedProvider.of.
 */
package app.analogclock.di;

import inject.CachedProvider;
import inject.ValueProvider;

public final class ServiceComponent implements retained.RetainedEntryPoint, entries.ActivityBuilderEntry, entries.RetainedLifecycleEntry, components.ComponentMarker {
   public final ServiceComponent self = this;
   public ValueProvider provider;
   public final SingletonComponent parent;

   public ServiceComponent(SingletonComponent parent) {
      this.parent = parent;
      this.provider = CachedProvider.of(new ServiceProvider());
   }
}
