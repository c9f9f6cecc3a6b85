/*
 * Returns a new RetainedLifecycle on every call to get, and holds no state.
 */
package app.analogclock.di;

import scopes.RetainedLifecycle;

public final class ServiceProvider implements inject.ValueProvider {
   @Override
   public final Object get() {
      return new RetainedLifecycle();
   }
}
