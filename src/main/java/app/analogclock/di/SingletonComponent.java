/*
 * Acts as the application-wide injection root. It holds the app module, the context module and one
 * provider field per binding, and each field is made by ProviderFactory.create with this component
 * and the FactoryProvider index that builds that binding. FactoryProvider and UseCaseProvider read
 * these public fields directly when resolving dependencies, so they depend on these exact names.
 */
package app.analogclock.di;

import appctx.ContextModule;

import inject.ValueProvider;

import modules.AppModule;

import providers.ProviderFactory;

public final class SingletonComponent implements ApplicationInjector, receivers.ReceiverInjector, widgets.OneClockWidgetInjector, widgets.TwoClockWidgetInjector, widgets.ThreeClockWidgetInjector, widgets.FourClockWidgetInjector, widgets.FiveClockWidgetInjector, widgets.SixClockWidgetInjector, widgets.DigitalClockWidgetInjector, widgets.MinimalClockWidgetInjector, widgets.RomanClockWidgetInjector, appentry.AppEntryPoint, entries.RetainedBuilderEntry, entries.ServiceBuilderEntry, components.ComponentMarker {
   public final SingletonComponent self = this;
   public ValueProvider sharedPreferencesProvider;
   public ValueProvider preferenceProvider;
   public ValueProvider clockSettingsProvider;
   public ValueProvider consentManagerProvider;
   public ValueProvider appUpdateReviewManagerProvider;
   public ValueProvider adConfigBuilderProvider;
   public ValueProvider adProviderProvider;
   public ValueProvider speakManagerProvider;
   public ValueProvider typefaceManagerProvider;
   public ValueProvider clockHandsProvider;
   public ValueProvider clockUtilProvider;
   public ValueProvider analogClockOneProvider;
   public ValueProvider analogClockTwoProvider;
   public ValueProvider analogClockThreeProvider;
   public ValueProvider analogClockFourProvider;
   public ValueProvider analogClockFiveProvider;
   public ValueProvider analogClockSixProvider;
   public ValueProvider digitalClockProvider;
   public ValueProvider minimalClockProvider;
   public ValueProvider romanClockProvider;
   /**
    * Index 3 yields the AppComponent that every view model built by UseCaseProvider receives.
    */
   public ValueProvider repositoryProvider;
   public ValueProvider analogClockAdsProvider;
   /**
    * Index 22 builds a BillingManager. UseCaseProvider casts this provider's result to
    * BillingRepository for the purchase view model, so the cast only succeeds if that object is
    * one.
    */
   public ValueProvider billingClientProvider;
   public final AppModule module;
   public final ContextModule applicationModule;

   /**
    * Both modules are assigned before any provider is created, because the providers receive this
    * component and the FactoryProvider cases read module and applicationModule from it.
    */
   public SingletonComponent(AppModule module, ContextModule applicationModule) {
      this.module = module;
      this.applicationModule = applicationModule;
      // Providers are created in dependency order: shared preferences (2), then preferences (1),
      // then ClockSettings (0), and adConfigBuilder (7) before adProvider (6). The repository
      // provider (3) comes after every provider it reads.
      this.sharedPreferencesProvider = ProviderFactory.create(this.self, 2);
      this.preferenceProvider = ProviderFactory.create(this.self, 1);
      this.clockSettingsProvider = ProviderFactory.create(this.self, 0);
      this.consentManagerProvider = ProviderFactory.create(this.self, 4);
      this.appUpdateReviewManagerProvider = ProviderFactory.create(this.self, 5);
      this.adConfigBuilderProvider = ProviderFactory.create(this.self, 7);
      this.adProviderProvider = ProviderFactory.create(this.self, 6);
      this.speakManagerProvider = ProviderFactory.create(this.self, 8);
      this.typefaceManagerProvider = ProviderFactory.create(this.self, 9);
      this.clockHandsProvider = ProviderFactory.create(this.self, 10);
      this.clockUtilProvider = ProviderFactory.create(this.self, 11);
      this.analogClockOneProvider = ProviderFactory.create(this.self, 12);
      this.analogClockTwoProvider = ProviderFactory.create(this.self, 13);
      this.analogClockThreeProvider = ProviderFactory.create(this.self, 14);
      this.analogClockFourProvider = ProviderFactory.create(this.self, 15);
      this.analogClockFiveProvider = ProviderFactory.create(this.self, 16);
      this.analogClockSixProvider = ProviderFactory.create(this.self, 17);
      this.digitalClockProvider = ProviderFactory.create(this.self, 18);
      this.minimalClockProvider = ProviderFactory.create(this.self, 19);
      this.romanClockProvider = ProviderFactory.create(this.self, 20);
      this.repositoryProvider = ProviderFactory.create(this.self, 3);
      // Index 21 builds the ads MainViewModel from shared preferences and the ad configuration.
      this.analogClockAdsProvider = ProviderFactory.create(this.self, 21);
      this.billingClientProvider = ProviderFactory.create(this.self, 22);
   }
}
