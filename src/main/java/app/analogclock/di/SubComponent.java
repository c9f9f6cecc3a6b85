/*
 * Implements the clock and speak service injector interfaces, and it keeps only the
 * SingletonComponent it is built from.
 */
package app.analogclock.di;

public final class SubComponent implements clockservices.ClockServiceInjector, clockservices.SpeakServiceInjector, components.ComponentMarker {
   public final SingletonComponent parent;

   public SubComponent(SingletonComponent parent) {
      this.parent = parent;
   }
}
