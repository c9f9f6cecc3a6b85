/*
 * Ties the fragment injector interfaces to the SingletonComponent and AdsComponent passed to its
 * constructor, exposing both as public final fields. It declares no methods of its own.
 */
package app.analogclock.di;

public final class ScreenComponent implements fragments.ClockListFragmentInjector, fragments.SettingsFragmentInjector, clockfragments.OneClockFragmentInjector, clockfragments.TwoClockFragmentInjector, clockfragments.ThreeClockFragmentInjector, clockfragments.FourClockFragmentInjector, clockfragments.FiveClockFragmentInjector, clockfragments.SixClockFragmentInjector, clockfragments.DigitalClockFragmentInjector, clockfragments.MinimalClockFragmentInjector, clockfragments.RomanClockFragmentInjector, scopes.FragmentFactoryEntry, components.ComponentMarker {
   public final SingletonComponent parent;
   public final AdsComponent adsComponent;

   public ScreenComponent(SingletonComponent parent, ServiceComponent service, AdsComponent adsComponent) {
      this.parent = parent;
      this.adsComponent = adsComponent;
   }
}
