package app.analogclock.di;

import builders.ViewModelScopeBuilder;

import checks.ArgChecks;

import collect.ImmutableKeyMap;

import com.google.android.gms.internal.ads.kp;
import com.google.android.gms.internal.ads.w8_2;

import inject.ViewModelKeys;

import keys.KeyIndex;

/**
 * Injects the listed activities. It keeps the singleton and service components it was created with
 * and passes both to every view model factory it builds.
 */
public final class AdsComponent implements screens.SplashActivityInjector, screens.MainActivityInjector, screens.PurchaseActivityInjector, screens.SettingsActivityInjector, clockscreens.OneClockActivityInjector, clockscreens.TwoClockActivityInjector, clockscreens.ThreeClockActivityInjector, clockscreens.FourClockActivityInjector, clockscreens.FiveClockActivityInjector, clockscreens.SixClockActivityInjector, clockscreens.DigitalClockActivityInjector, clockscreens.MinimalClockActivityInjector, clockscreens.RomanClockActivityInjector, scopes.ActivityFactoryEntry, entries.FactoriesEntry, entries.ViewModelCreatorEntry, components.ComponentMarker {
   public final AdsComponent self = this;
   public final SingletonComponent parent;
   public final ServiceComponent viewModelComponent;

   public AdsComponent(SingletonComponent parent, ServiceComponent viewModelComponent) {
      this.parent = parent;
      this.viewModelComponent = viewModelComponent;
   }

   /**
    * Builds a new factory on every call; nothing is cached in this component.
    */
   public final w8_2 getViewModelFactory() {
      // The expected size 12 matches the twelve keys added below and the twelve indices of
      // UseCaseProvider. Adding a key means raising both sizes in this method.
      ArgChecks.checkNonNegative(12, "expectedSize");
      kp keyBuilder = new kp(12);
      int offset = KeyIndex.offset;
      Boolean present = Boolean.TRUE;
      // Keys name the view model classes.
      keyBuilder.m("ja.b", present);
      keyBuilder.m("ja.d", present);
      keyBuilder.m("ja.f", present);
      keyBuilder.m("ja.h", present);
      keyBuilder.m("ja.j", present);
      keyBuilder.m("ja.l", present);
      keyBuilder.m("ja.n", present);
      keyBuilder.m("ja.p", present);
      keyBuilder.m("ja.q", present);
      keyBuilder.m("ja.s", present);
      keyBuilder.m("ja.u", present);
      keyBuilder.m("ja.w", present);
      ImmutableKeyMap keyMap = keyBuilder.k();
      ViewModelKeys viewModelKeys = new ViewModelKeys(keyMap);
      ViewModelScopeBuilder scopeBuilder = new ViewModelScopeBuilder(this.parent, this.viewModelComponent);
      return new w8_2(viewModelKeys, scopeBuilder, 29, 0);
   }
}
