/*
 * Implements the injector interfaces for the clock views and the clock preview view, and it keeps
 * only the SingletonComponent it is constructed with as a public final field.
 */
package app.analogclock.di;

public final class ViewComponent implements clockviews.OneClockViewInjector, clockviews.TwoClockViewInjector, clockviews.ThreeClockViewInjector, clockviews.FourClockViewInjector, clockviews.FiveClockViewInjector, clockviews.SixClockViewInjector, clockviews.DigitalClockViewInjector, clockviews.MinimalClockViewInjector, clockviews.RomanClockViewInjector, clockviews.ClockPreviewViewInjector, components.ComponentMarker {
   public final SingletonComponent parent;

   public ViewComponent(SingletonComponent parent) {
      this.parent = parent;
   }
}
