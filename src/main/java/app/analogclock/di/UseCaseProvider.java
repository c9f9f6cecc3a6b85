package app.analogclock.di;

import clocks.AppComponent;
import clocks.ApplicationLookup;

import ja.n_2;
import ja.p_2;
import ja.q_2;
import ja.s_2;
import ja.u_2;
import ja.w_2;

import storeapi.BillingRepository;

/**
 * Builds one of twelve objects chosen by index 0 to 11. Each call makes a new one from the
 * application lookup and the AppComponent from clockSetProvider.
 */
public final class UseCaseProvider implements inject.ValueProvider {
   public final SingletonComponent parent;
   public final int index;

   public UseCaseProvider(SingletonComponent parent, int index) {
      this.parent = parent;
      this.index = index;
   }

   @Override
   public final Object get() {
      SingletonComponent component = this.parent;
      int index = this.index;
      switch(index) {
         case 0:
            return new ja.b_2(ApplicationLookup.from(component.applicationModule), (AppComponent)component.clockSetProvider.get());
         case 1:
            return new ja.d_2(ApplicationLookup.from(component.applicationModule), (AppComponent)component.clockSetProvider.get());
         case 2:
            return new ja.f_2(ApplicationLookup.from(component.applicationModule), (AppComponent)component.clockSetProvider.get());
         case 3:
            return new ja.h_2(ApplicationLookup.from(component.applicationModule), (AppComponent)component.clockSetProvider.get());
         case 4:
            return new ja.j_2(ApplicationLookup.from(component.applicationModule), (AppComponent)component.clockSetProvider.get());
         case 5:
            return new ja.l_2(ApplicationLookup.from(component.applicationModule), (AppComponent)component.clockSetProvider.get());
         case 6:
            return new n_2(ApplicationLookup.from(component.applicationModule), (AppComponent)component.clockSetProvider.get());
         case 7:
            return new p_2(ApplicationLookup.from(component.applicationModule), (AppComponent)component.clockSetProvider.get());
         // Index 8 alone also needs the billing binding, whose value must be a BillingRepository
         // or this cast throws ClassCastException.
         case 8:
            return new q_2(ApplicationLookup.from(component.applicationModule), (BillingRepository)component.billingClientProvider.get(), (AppComponent)component.clockSetProvider.get());
         case 9:
            return new s_2(ApplicationLookup.from(component.applicationModule), (AppComponent)component.clockSetProvider.get());
         case 10:
            return new u_2(ApplicationLookup.from(component.applicationModule), (AppComponent)component.clockSetProvider.get());
         case 11:
            return new w_2(ApplicationLookup.from(component.applicationModule), (AppComponent)component.clockSetProvider.get());
         // Other indices throw AssertionError carrying the index; UseCaseModule creates only 0
         // through 11.
         default:
            throw new AssertionError(index);
      }
   }
}
