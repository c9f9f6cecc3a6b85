/*
 * Creates the object behind each provider of the SingletonComponent, choosing what to build from
 * the integer index fixed at construction. Each case reads its dependencies through the parent's
 * provider fields, checks them with NullChecks and calls one constructor. This spells out the
 * dependency graph: shared preferences (2) feed AppPreferences (1), which feeds ClockSettings (0),
 * and ClockSettings, FontProvider (9) and HandRenderer (10) feed the clock renderers (12 to 20).
 * The index each SingletonComponent field passes to ProviderFactory.create matches the case here
 * that builds that field's type.
 */
package app.analogclock.di;

import adconfig.AdConfigBuilder;

import ads.AdProvider;
import ads.MainViewModel;
import ads.ObservableState;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;


import billing.ProductType;

import repository.AppComponent;

import androidx.core.content.ContextCompat;

import com.prilavex.analogclock.AppAnalogClocks;
import com.prilavex.analogclock.R;

import guards.TrigUtils;

import modules.AppModule;

import nullness.NullChecks;

import prefs.AppPreferences;

import purchases.BillingConfig;

import review.AppUpdateReviewManager;

import settings.ClockSettings;

import store.BillingManager;

import sync.InstanceLock;

import utils.ClockUtil;
import utils.FontProvider;
import utils.SpeakManager;

import app.watchface.AnalogClockRenderer;
import app.watchface.AnalogClockRenderer2;
import app.watchface.ClockFaceRenderer;
import watchface.DigitalClockRenderer;
import app.watchface.HandRenderer;
import watchface.MinimalClockRenderer;
import watchface.RomanClockRenderer;
import app.watchface.WatchFaceDrawer;
import app.watchface.WatchFaceRenderer;
import app.watchface.WatchFaceRenderer2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds only the parent and the index, so many instances with different indexes can share one
 * parent.
 */
public final class FactoryProvider implements inject.ValueProvider {
   public final SingletonComponent parent;
   /**
    * Valid values are 0 to 22. Any other value is accepted here and only throws once get reaches
    * the default branch.
    */
   public final int index;

   public FactoryProvider(SingletonComponent parent, int index) {
      this.parent = parent;
      this.index = index;
   }

   /**
    * Apart from the static instance in case 4, nothing here caches, and every call constructs a
    * new object.
    */
   @Override
   public final Object get() {
      // Each index creates one binding of the singleton component.
      switch(this.index) {
         case 0: {
            AppModule appModule = this.parent.module;
            // Reading the preference provider first means AppPreferences (case 1), and through it
            // SharedPreferences (case 2), are resolved before ClockSettings is built.
            AppPreferences preferences = (AppPreferences)this.parent.preferenceProvider.get();
            // Dereferencing the module makes a null module fail with NullPointerException at this
            // point. The same call appears in every case, after that case's dependencies are
            // fetched.
            appModule.getClass();
            // checkParameter rejects a null dependency before the constructor receives it,
            // reporting the given parameter name.
            NullChecks.checkParameter(preferences, "pref");
            return new ClockSettings(preferences);
         }
         case 1: {
            AppModule appModule = this.parent.module;
            SharedPreferences sharedPreferences = (SharedPreferences)this.parent.sharedPreferencesProvider.get();
            appModule.getClass();
            NullChecks.checkParameter(sharedPreferences, "pref");
            return new AppPreferences(sharedPreferences);
         }
         case 2: {
            AppModule appModule = this.parent.module;
            final Context context = this.parent.applicationModule.context;
            // The application context is checked with TrigUtils.checkPresent before it is used, as
            // in every case that reads it.
            TrigUtils.checkPresent(context);
            appModule.getClass();
            // Naming the file after the package means every reader
            // of this binding shares one preferences file.
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            // MODE_PRIVATE limits the file to this app, and the returned preferences are checked
            // against null before being handed out.
            NullChecks.checkExpression(sharedPreferences, "context.getSharedPrefere\u2026textWrapper.MODE_PRIVATE)");
            return sharedPreferences;
         }
         case 3: {
            AppModule appModule = this.parent.module;
            // Case 3 fetches all eighteen dependencies before any null check, so every one of
            // their providers runs even if an earlier one returned null. A null then fails at its
            // own checkParameter line below.
            ObservableState consentManager = (ObservableState)this.parent.consentManagerProvider.get();
            AppUpdateReviewManager reviewManager = (AppUpdateReviewManager)this.parent.appUpdateReviewManagerProvider.get();
            // The ad provider itself reads the ad configuration (case 7) and the consent state
            // (case 4), so fetching it here also runs those providers.
            AdProvider adProvider = (AdProvider)this.parent.adProviderProvider.get();
            AppPreferences preference = (AppPreferences)this.parent.preferenceProvider.get();
            ClockSettings clockSettings = (ClockSettings)this.parent.clockSettingsProvider.get();
            SpeakManager speakManager = (SpeakManager)this.parent.speakManagerProvider.get();
            FontProvider fontProvider = (FontProvider)this.parent.typefaceManagerProvider.get();
            HandRenderer clockHands = (HandRenderer)this.parent.clockHandsProvider.get();
            ClockUtil clockUtil = (ClockUtil)this.parent.clockUtilProvider.get();
            WatchFaceRenderer analogClockOne = (WatchFaceRenderer)this.parent.analogClockOneProvider.get();
            WatchFaceRenderer2 analogClockTwo = (WatchFaceRenderer2)this.parent.analogClockTwoProvider.get();
            AnalogClockRenderer2 analogClockThree = (AnalogClockRenderer2)this.parent.analogClockThreeProvider.get();
            WatchFaceDrawer analogClockFour = (WatchFaceDrawer)this.parent.analogClockFourProvider.get();
            AnalogClockRenderer analogClockFive = (AnalogClockRenderer)this.parent.analogClockFiveProvider.get();
            ClockFaceRenderer analogClockSix = (ClockFaceRenderer)this.parent.analogClockSixProvider.get();
            DigitalClockRenderer digitalClock = (DigitalClockRenderer)this.parent.digitalClockProvider.get();
            MinimalClockRenderer minimalClock = (MinimalClockRenderer)this.parent.minimalClockProvider.get();
            RomanClockRenderer romanClock = (RomanClockRenderer)this.parent.romanClockProvider.get();
            appModule.getClass();
            NullChecks.checkParameter(consentManager, "gMAdsConsentManager");
            NullChecks.checkParameter(reviewManager, "appUpdateReviewManager");
            NullChecks.checkParameter(adProvider, "adProvider");
            NullChecks.checkParameter(preference, "preference");
            NullChecks.checkParameter(clockSettings, "nConfig");
            NullChecks.checkParameter(speakManager, "speakManager");
            NullChecks.checkParameter(fontProvider, "typefaceManager");
            NullChecks.checkParameter(clockHands, "clockHands");
            NullChecks.checkParameter(clockUtil, "clockUtil");
            NullChecks.checkParameter(analogClockOne, "analogClockOne");
            NullChecks.checkParameter(analogClockTwo, "analogClockTwo");
            NullChecks.checkParameter(analogClockThree, "analogClockThree");
            NullChecks.checkParameter(analogClockFour, "analogClockFour");
            NullChecks.checkParameter(analogClockFive, "analogClockFive");
            NullChecks.checkParameter(analogClockSix, "analogClockSix");
            NullChecks.checkParameter(digitalClock, "digitalClock");
            NullChecks.checkParameter(minimalClock, "minimalClock");
            NullChecks.checkParameter(romanClock, "romanClock");
            // The arguments run as nine services first, consent through ClockUtil, then the nine
            // renderers from cases 12 to 20 in index order.
            return new AppComponent(consentManager, reviewManager, adProvider, preference, clockSettings, speakManager, fontProvider, clockHands, clockUtil, analogClockOne, analogClockTwo, analogClockThree, analogClockFour, analogClockFive, analogClockSix, digitalClock, minimalClock, romanClock);
         }
         case 4: {
            AppModule appModule = this.parent.module;
            final Context context = this.parent.applicationModule.context;
            TrigUtils.checkPresent(context);
            appModule.getClass();
            // The lock and the instance are static fields on ObservableState. The instance is
            // therefore shared across every FactoryProvider and every parent in the process.
            InstanceLock lock = ObservableState.lock;
            // The first read happens outside the lock, so once the instance exists, later calls
            // return it without synchronizing.
            ObservableState instance = ObservableState.instance;
            // Creates the shared instance once, checking again under the lock.
            if (instance == null) {
               synchronized (lock) {
                  // Re-reading inside the lock catches an instance that another thread created
                  // after the outer check. Without this re-read, two threads could each construct
                  // one.
                  instance = ObservableState.instance;
                  if (instance == null) {
                     // The instance keeps the context of whichever call first reaches this line,
                     // and later callers receive that same object.
                     instance = new ObservableState(context);
                     ObservableState.instance = instance;
                  }
               }
            }
            return instance;
         }
         case 5: {
            AppModule appModule = this.parent.module;
            final Context context = this.parent.applicationModule.context;
            TrigUtils.checkPresent(context);
            appModule.getClass();
            return new AppUpdateReviewManager(context);
         }
         case 6: {
            AppModule appModule = this.parent.module;
            final Context context = this.parent.applicationModule.context;
            TrigUtils.checkPresent(context);
            // Depends on case 7 for the ad configuration and on case 4 for the shared consent
            // state.
            AdConfigBuilder adConfigBuilder = (AdConfigBuilder)this.parent.adConfigBuilderProvider.get();
            ObservableState consentManager = (ObservableState)this.parent.consentManagerProvider.get();
            appModule.getClass();
            NullChecks.checkParameter(adConfigBuilder, "adConfigBuilder");
            NullChecks.checkParameter(consentManager, "googleMobileAdsConsentManager");
            return new AdProvider(context, adConfigBuilder, consentManager);
         }
         case 7: {
            AppModule appModule = this.parent.module;
            final Context context = this.parent.applicationModule.context;
            TrigUtils.checkPresent(context);
            appModule.getClass();
            // The colors and drawables are resolved from the context on each call, so they reflect
            // its resources at the moment the provider runs.
            int blackColor = ContextCompat.getColor(context, R.color.colorBlack);
            int whiteColor = ContextCompat.getColor(context, R.color.colorWhite);
            Drawable buttonBackground = ContextCompat.getDrawable(context, R.drawable.bg_ads_button);
            Drawable adBackground = ContextCompat.getDrawable(context, R.drawable.bg_ads);
            // The two colors and two drawables sit between the first four and the last three
            // string arguments, in the order the AdConfigBuilder constructor takes them.
            return new AdConfigBuilder("YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3", "YOUR_AD_UNIT_ID_4", blackColor, whiteColor, buttonBackground, adBackground, "YOUR_AD_UNIT_ID_5", "YOUR_AD_UNIT_ID_6", "YOUR_AD_UNIT_ID_7");
         }
         case 8: {
            AppModule appModule = this.parent.module;
            final Context context = this.parent.applicationModule.context;
            TrigUtils.checkPresent(context);
            // Reads ClockSettings (case 0), which in turn chains through cases 1 and 2.
            ClockSettings clockSettings = (ClockSettings)this.parent.clockSettingsProvider.get();
            appModule.getClass();
            NullChecks.checkParameter(clockSettings, "nConfig");
            return new SpeakManager(context, clockSettings);
         }
         case 9: {
            AppModule appModule = this.parent.module;
            final Context context = this.parent.applicationModule.context;
            TrigUtils.checkPresent(context);
            appModule.getClass();
            return new FontProvider(context);
         }
         case 10: {
            AppModule appModule = this.parent.module;
            ClockSettings clockSettings = (ClockSettings)this.parent.clockSettingsProvider.get();
            appModule.getClass();
            NullChecks.checkParameter(clockSettings, "nConfig");
            return new HandRenderer(clockSettings);
         }
         case 11: {
            // ClockUtil takes no dependencies, but the module is still dereferenced so a null
            // module fails the same way as in the other cases.
            this.parent.module.getClass();
            return new ClockUtil();
         }
         case 12: {
            AppModule appModule = this.parent.module;
            // Cases 12 to 17 and case 20 differ only in the renderer class they construct. Each
            // takes ClockSettings, FontProvider and HandRenderer, in that order.
            ClockSettings clockSettings = (ClockSettings)this.parent.clockSettingsProvider.get();
            FontProvider fontProvider = (FontProvider)this.parent.typefaceManagerProvider.get();
            HandRenderer clockHands = (HandRenderer)this.parent.clockHandsProvider.get();
            appModule.getClass();
            NullChecks.checkParameter(clockSettings, "nConfig");
            NullChecks.checkParameter(fontProvider, "typefaceManager");
            NullChecks.checkParameter(clockHands, "clockHands");
            return new WatchFaceRenderer(clockSettings, fontProvider, clockHands);
         }
         case 13: {
            AppModule appModule = this.parent.module;
            ClockSettings clockSettings = (ClockSettings)this.parent.clockSettingsProvider.get();
            FontProvider fontProvider = (FontProvider)this.parent.typefaceManagerProvider.get();
            HandRenderer clockHands = (HandRenderer)this.parent.clockHandsProvider.get();
            appModule.getClass();
            NullChecks.checkParameter(clockSettings, "nConfig");
            NullChecks.checkParameter(fontProvider, "typefaceManager");
            NullChecks.checkParameter(clockHands, "clockHands");
            return new WatchFaceRenderer2(clockSettings, fontProvider, clockHands);
         }
         case 14: {
            AppModule appModule = this.parent.module;
            ClockSettings clockSettings = (ClockSettings)this.parent.clockSettingsProvider.get();
            FontProvider fontProvider = (FontProvider)this.parent.typefaceManagerProvider.get();
            HandRenderer clockHands = (HandRenderer)this.parent.clockHandsProvider.get();
            appModule.getClass();
            NullChecks.checkParameter(clockSettings, "nConfig");
            NullChecks.checkParameter(fontProvider, "typefaceManager");
            NullChecks.checkParameter(clockHands, "clockHands");
            return new AnalogClockRenderer2(clockSettings, fontProvider, clockHands);
         }
         case 15: {
            AppModule appModule = this.parent.module;
            ClockSettings clockSettings = (ClockSettings)this.parent.clockSettingsProvider.get();
            FontProvider fontProvider = (FontProvider)this.parent.typefaceManagerProvider.get();
            HandRenderer clockHands = (HandRenderer)this.parent.clockHandsProvider.get();
            appModule.getClass();
            NullChecks.checkParameter(clockSettings, "nConfig");
            NullChecks.checkParameter(fontProvider, "typefaceManager");
            NullChecks.checkParameter(clockHands, "clockHands");
            return new WatchFaceDrawer(clockSettings, fontProvider, clockHands);
         }
         case 16: {
            AppModule appModule = this.parent.module;
            ClockSettings clockSettings = (ClockSettings)this.parent.clockSettingsProvider.get();
            FontProvider fontProvider = (FontProvider)this.parent.typefaceManagerProvider.get();
            HandRenderer clockHands = (HandRenderer)this.parent.clockHandsProvider.get();
            appModule.getClass();
            NullChecks.checkParameter(clockSettings, "nConfig");
            NullChecks.checkParameter(fontProvider, "typefaceManager");
            NullChecks.checkParameter(clockHands, "clockHands");
            return new AnalogClockRenderer(clockSettings, fontProvider, clockHands);
         }
         case 17: {
            AppModule appModule = this.parent.module;
            ClockSettings clockSettings = (ClockSettings)this.parent.clockSettingsProvider.get();
            FontProvider fontProvider = (FontProvider)this.parent.typefaceManagerProvider.get();
            HandRenderer clockHands = (HandRenderer)this.parent.clockHandsProvider.get();
            appModule.getClass();
            NullChecks.checkParameter(clockSettings, "nConfig");
            NullChecks.checkParameter(fontProvider, "typefaceManager");
            NullChecks.checkParameter(clockHands, "clockHands");
            return new ClockFaceRenderer(clockSettings, fontProvider, clockHands);
         }
         case 18: {
            AppModule appModule = this.parent.module;
            // Cases 18 and 19 take only settings and fonts, with no HandRenderer.
            ClockSettings clockSettings = (ClockSettings)this.parent.clockSettingsProvider.get();
            FontProvider fontProvider = (FontProvider)this.parent.typefaceManagerProvider.get();
            appModule.getClass();
            NullChecks.checkParameter(clockSettings, "nConfig");
            NullChecks.checkParameter(fontProvider, "typefaceManager");
            return new DigitalClockRenderer(clockSettings, fontProvider);
         }
         case 19: {
            AppModule appModule = this.parent.module;
            ClockSettings clockSettings = (ClockSettings)this.parent.clockSettingsProvider.get();
            FontProvider fontProvider = (FontProvider)this.parent.typefaceManagerProvider.get();
            appModule.getClass();
            NullChecks.checkParameter(clockSettings, "nConfig");
            NullChecks.checkParameter(fontProvider, "typefaceManager");
            return new MinimalClockRenderer(clockSettings, fontProvider);
         }
         case 20: {
            AppModule appModule = this.parent.module;
            ClockSettings clockSettings = (ClockSettings)this.parent.clockSettingsProvider.get();
            FontProvider fontProvider = (FontProvider)this.parent.typefaceManagerProvider.get();
            HandRenderer clockHands = (HandRenderer)this.parent.clockHandsProvider.get();
            appModule.getClass();
            NullChecks.checkParameter(clockSettings, "nConfig");
            NullChecks.checkParameter(fontProvider, "typefaceManager");
            NullChecks.checkParameter(clockHands, "clockHands");
            return new RomanClockRenderer(clockSettings, fontProvider, clockHands);
         }
         case 21: {
            AppModule appModule = this.parent.module;
            final Context context = this.parent.applicationModule.context;
            TrigUtils.checkPresent(context);
            SharedPreferences sharedPreferences = (SharedPreferences)this.parent.sharedPreferencesProvider.get();
            AdConfigBuilder adConfigBuilder = (AdConfigBuilder)this.parent.adConfigBuilderProvider.get();
            appModule.getClass();
            NullChecks.checkParameter(sharedPreferences, "pref");
            NullChecks.checkParameter(adConfigBuilder, "adConfigBuilder");
            // The cast requires the application context to be an AppAnalogClocks. Any other
            // Context type throws ClassCastException here.
            AppAnalogClocks application = (AppAnalogClocks)context;
            String[] activityNames = {"SplashActivity"};
            List<String> activityCollection = Arrays.asList(activityNames);
            // Copying into an ArrayList gives a growable list, because the list from Arrays.asList
            // has a fixed size. It starts with the single entry SplashActivity.
            ArrayList activityList = new ArrayList<>(activityCollection);
            // This ads.MainViewModel is a different class from the viewmodel.MainViewModel that
            // UseCaseProvider builds at index 10.
            return new MainViewModel(application, adConfigBuilder, sharedPreferences, activityList);
         }
         case 22: {
            AppModule appModule = this.parent.module;
            final Context context = this.parent.applicationModule.context;
            TrigUtils.checkPresent(context);
            appModule.getClass();
            // INAPP applies to every id added to the list below.
            ProductType productType = ProductType.INAPP;
            ArrayList productIds = new ArrayList<>();
            productIds.add("com.example.analogclock.twodoller");
            productIds.add("com.example.analogclock.fordoller");
            productIds.add("com.example.analogclock.sixdoller");
            productIds.add("com.example.analogclock.eightdoller");
            productIds.add("com.example.analogclock.tendoller");
            productIds.add("com.example.analogclock.rich");
            // The product list is created anew on each call, so separate BillingManager instances
            // do not share one list.
            BillingConfig billingConfig = new BillingConfig(false, productType, productIds);
            return new BillingManager(context, billingConfig);
         }
         default: {
            // For example, an index of 23 lands here and throws AssertionError carrying 23.
            int unknownIndex = this.index;
            throw new AssertionError(unknownIndex);
         }
      }
   }
}
