/*
 * Creates twelve UseCaseProvider instances at construction, one for each index from 0 to 11, all
 * sharing the given SingletonComponent. Each provider builds a new view model every time get is
 * called.
 */
package app.analogclock.di;

public final class UseCaseModule implements scopes.ViewModelMapEntry, components.ComponentMarker {
   public UseCaseProvider useCaseOne;
   public UseCaseProvider useCaseTwo;
   public UseCaseProvider useCaseThree;
   public UseCaseProvider useCaseFour;
   public UseCaseProvider useCaseFive;
   public UseCaseProvider useCaseSix;
   public UseCaseProvider useCaseSeven;
   public UseCaseProvider useCaseEight;
   public UseCaseProvider useCaseNine;
   public UseCaseProvider useCaseTen;
   public UseCaseProvider useCaseEleven;
   public UseCaseProvider useCaseTwelve;

   public UseCaseModule(SingletonComponent singletonComponent, ServiceComponent serviceComponent) {
      // The field names count creation order, not the clock that gets built. For example,
      // useCaseOne has index 0, which UseCaseProvider maps to AnalogClockFiveViewModel.
      // useCaseNine (index 8) is the only one whose view model also needs the billing provider.
      this.useCaseOne = new UseCaseProvider(singletonComponent, 0);
      this.useCaseTwo = new UseCaseProvider(singletonComponent, 1);
      this.useCaseThree = new UseCaseProvider(singletonComponent, 2);
      this.useCaseFour = new UseCaseProvider(singletonComponent, 3);
      this.useCaseFive = new UseCaseProvider(singletonComponent, 4);
      this.useCaseSix = new UseCaseProvider(singletonComponent, 5);
      this.useCaseSeven = new UseCaseProvider(singletonComponent, 6);
      this.useCaseEight = new UseCaseProvider(singletonComponent, 7);
      this.useCaseNine = new UseCaseProvider(singletonComponent, 8);
      this.useCaseTen = new UseCaseProvider(singletonComponent, 9);
      this.useCaseEleven = new UseCaseProvider(singletonComponent, 10);
      this.useCaseTwelve = new UseCaseProvider(singletonComponent, 11);
   }
}
