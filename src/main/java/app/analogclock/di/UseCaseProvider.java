/*
 * Creates the application's view models for the index assigned by UseCaseModule. Each case passes
 * an ApplicationLookup made from the parent's context module, plus the AppComponent from
 * repositoryProvider (FactoryProvider case 3). The purchase view model additionally receives the
 * billing repository from billingClientProvider (case 22). The index order matches the twelve keys
 * in AdsComponent's view model factory.
 */
package app.analogclock.di;

import repository.AppComponent;
import clocks.ApplicationLookup;

import com.prilavex.analogclock.viewmodels.DigitalClockViewModel;
import com.prilavex.analogclock.viewmodels.MinimalClockViewModel;
import com.prilavex.analogclock.viewmodels.PurchaseViewModel;
import com.prilavex.analogclock.viewmodels.RomanClockViewModel;
import viewmodel.MainViewModel;
import com.prilavex.analogclock.viewmodels.SettingsViewModel;

import storeapi.BillingRepository;

import com.prilavex.analogclock.viewmodels.AnalogClockFiveViewModel;
import com.prilavex.analogclock.viewmodels.AnalogClockFourViewModel;
import com.prilavex.analogclock.viewmodels.AnalogClockOneViewModel;
import com.prilavex.analogclock.viewmodels.AnalogClockSixViewModel;
import com.prilavex.analogclock.viewmodels.AnalogClockThreeViewModel;
import com.prilavex.analogclock.viewmodels.AnalogClockTwoViewModel;

/**
 * Builds one of twelve objects chosen by index 0 to 11. Each call makes a new one from the
 * application lookup and the AppComponent from repositoryProvider.
 */
public final class UseCaseProvider implements inject.ValueProvider {
   public final SingletonComponent parent;
   /**
    * Only 0 to 11 are handled. Other values are accepted here and fail only when get is called.
    */
   public final int index;

   public UseCaseProvider(SingletonComponent parent, int index) {
      this.parent = parent;
      this.index = index;
   }

   @Override
   public final Object get() {
      // Both fields are read into locals, and each branch then resolves its dependencies on the
      // spot, so every get makes a new lookup and a new provider call.
      SingletonComponent component = this.parent;
      int index = this.index;
      switch(index) {
         case 0:
            return new AnalogClockFiveViewModel(ApplicationLookup.from(component.applicationModule), (AppComponent)component.repositoryProvider.get());
         case 1:
            return new AnalogClockFourViewModel(ApplicationLookup.from(component.applicationModule), (AppComponent)component.repositoryProvider.get());
         case 2:
            return new AnalogClockOneViewModel(ApplicationLookup.from(component.applicationModule), (AppComponent)component.repositoryProvider.get());
         case 3:
            return new AnalogClockSixViewModel(ApplicationLookup.from(component.applicationModule), (AppComponent)component.repositoryProvider.get());
         case 4:
            return new AnalogClockThreeViewModel(ApplicationLookup.from(component.applicationModule), (AppComponent)component.repositoryProvider.get());
         case 5:
            return new AnalogClockTwoViewModel(ApplicationLookup.from(component.applicationModule), (AppComponent)component.repositoryProvider.get());
         case 6:
            return new DigitalClockViewModel(ApplicationLookup.from(component.applicationModule), (AppComponent)component.repositoryProvider.get());
         case 7:
            return new MinimalClockViewModel(ApplicationLookup.from(component.applicationModule), (AppComponent)component.repositoryProvider.get());
         case 8:
            // Java evaluates arguments left to right, so the lookup is made first, then the
            // billing provider runs, then the repository provider.
            return new PurchaseViewModel(ApplicationLookup.from(component.applicationModule), (BillingRepository)component.billingClientProvider.get(), (AppComponent)component.repositoryProvider.get());
         case 9:
            return new RomanClockViewModel(ApplicationLookup.from(component.applicationModule), (AppComponent)component.repositoryProvider.get());
         case 10:
            // This is viewmodel.MainViewModel, which is separate from the ads MainViewModel that
            // FactoryProvider builds at index 21.
            return new MainViewModel(ApplicationLookup.from(component.applicationModule), (AppComponent)component.repositoryProvider.get());
         case 11:
            return new SettingsViewModel(ApplicationLookup.from(component.applicationModule), (AppComponent)component.repositoryProvider.get());
         default:
            // For example, an index of 12 throws AssertionError carrying 12.
            throw new AssertionError(index);
      }
   }
}
