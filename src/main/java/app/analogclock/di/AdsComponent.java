/*
 * Serves as the activity-level injection component. It implements the injector interfaces for the
 * splash, main, purchase, settings and clock screens, and it keeps the SingletonComponent and
 * ServiceComponent it was created with. Its one method builds a ViewModelFactory from two inputs:
 * a fixed set of view model class-name keys, and a ViewModelScopeBuilder over those same two
 * components.
 */
package app.analogclock.di;

import builders.ViewModelScopeBuilder;

import com.google.common.collect.ImmutableMap;

import inject.ViewModelFactory;

import inject.ViewModelKeys;

public final class AdsComponent implements screens.SplashActivityInjector, screens.MainActivityInjector, screens.PurchaseActivityInjector, screens.SettingsActivityInjector, clockscreens.OneClockActivityInjector, clockscreens.TwoClockActivityInjector, clockscreens.ThreeClockActivityInjector, clockscreens.FourClockActivityInjector, clockscreens.FiveClockActivityInjector, clockscreens.SixClockActivityInjector, clockscreens.DigitalClockActivityInjector, clockscreens.MinimalClockActivityInjector, clockscreens.RomanClockActivityInjector, scopes.ActivityFactoryEntry, entries.FactoriesEntry, entries.ViewModelCreatorEntry, components.ComponentMarker {
   public final AdsComponent self = this;
   public final SingletonComponent parent;
   public final ServiceComponent serviceComponent;

   public AdsComponent(SingletonComponent parent, ServiceComponent serviceComponent) {
      this.parent = parent;
      this.serviceComponent = serviceComponent;
   }

   /**
    * Builds a fresh map, key set and factory on every call, and nothing is cached between calls.
    */
   public final ViewModelFactory getViewModelFactory() {
      // The expected size of 12 matches the twelve puts below, so the builder starts out large
      // enough for all of them.
      ImmutableMap.Builder<String, Boolean> keyBuilder = ImmutableMap.builderWithExpectedSize(12);
      Boolean present = Boolean.TRUE;
      // Keys name the view model classes.
      keyBuilder.put("com.prilavex.analogclock.viewmodels.AnalogClockFiveViewModel", present);
      keyBuilder.put("com.prilavex.analogclock.viewmodels.AnalogClockFourViewModel", present);
      keyBuilder.put("com.prilavex.analogclock.viewmodels.AnalogClockOneViewModel", present);
      keyBuilder.put("com.prilavex.analogclock.viewmodels.AnalogClockSixViewModel", present);
      keyBuilder.put("com.prilavex.analogclock.viewmodels.AnalogClockThreeViewModel", present);
      keyBuilder.put("com.prilavex.analogclock.viewmodels.AnalogClockTwoViewModel", present);
      keyBuilder.put("com.prilavex.analogclock.viewmodels.DigitalClockViewModel", present);
      keyBuilder.put("com.prilavex.analogclock.viewmodels.MinimalClockViewModel", present);
      keyBuilder.put("com.prilavex.analogclock.viewmodels.PurchaseViewModel", present);
      keyBuilder.put("com.prilavex.analogclock.viewmodels.RomanClockViewModel", present);
      // This key sits outside the viewmodels package used by the other keys. It matches the
      // viewmodel.MainViewModel class that UseCaseProvider builds at index 10.
      keyBuilder.put("viewmodel.MainViewModel", present);
      keyBuilder.put("com.prilavex.analogclock.viewmodels.SettingsViewModel", present);
      // buildOrThrow throws IllegalArgumentException if a key was put twice, so a copied line with
      // an unchanged name fails here. The twelve keys are listed in the same order as
      // UseCaseProvider's indexes 0 to 11.
      ImmutableMap<String, Boolean> keyMap = keyBuilder.buildOrThrow();
      ViewModelKeys viewModelKeys = new ViewModelKeys(keyMap);
      // The scope builder receives the same parent and service component this component holds, so
      // the factory works against the same singleton bindings.
      ViewModelScopeBuilder scopeBuilder = new ViewModelScopeBuilder(this.parent, this.serviceComponent);
      return new ViewModelFactory(viewModelKeys, scopeBuilder);
   }
}
