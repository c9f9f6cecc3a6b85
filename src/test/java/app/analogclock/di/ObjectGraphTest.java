/*
 * Robolectric tests that start the real application and check its object graph from outside. The
 * singleton component must hand out one repository whose face drawers share its settings and hand
 * renderer. The view-model factory must build the class named by each of its keys, in key order.
 * The repository reports ad-free only after a recognised product is marked as bought.
 */
package app.analogclock.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.prilavex.analogclock.AppAnalogClocks;
import com.prilavex.analogclock.viewmodels.AnalogClockOneViewModel;
import com.prilavex.analogclock.viewmodels.PurchaseViewModel;

import compat.CompatActivity;
import inject.ViewModelFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import repository.AppComponent;
import settings.ClockSettings;
import store.BillingManager;

/** The application's object graph, its view-model factory and the pro status that gates the ads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ObjectGraphTest {
    /**
     * An empty activity is enough here: the tests use only what it inherits from CompatActivity,
     * such as getAdsComponent, and need no layout of the main screen.
     */
    public static class HostActivity extends CompatActivity {
    }

    /**
     * This view model has no key in the factory, so the test shows that such classes are still
     * built by the default path.
     */
    public static class PlainViewModel extends ViewModel {
    }

    /**
     * The cast only succeeds when the application Robolectric starts is an AppAnalogClocks.
     */
    private final AppAnalogClocks app = (AppAnalogClocks) RuntimeEnvironment.getApplication();

    @Test
    public void theStartedAppGivesOneRepositoryWhoseFacesDrawTheSharedSettings() {
        SingletonComponent graph = app.component;
        AppComponent repository = AppAnalogClocks.repository(app);
        // The providers must return the very objects the repository holds, so a face drawn through
        // the repository sees the settings that the graph hands out anywhere else.
        assertSame(repository, graph.repositoryProvider.get());
        assertSame(repository.config, graph.clockSettingsProvider.get());
        assertSame(repository.config, repository.fiveDrawer.settings);
        assertSame(repository.hands, repository.oneDrawer.hand);
        // Two calls on one ServiceComponent's provider must give one object, so the component
        // keeps what it creates.
        ServiceComponent retained = new ServiceComponent(graph);
        assertSame(retained.provider.get(), retained.provider.get());

        // The colour is written to the application's package-named preferences and then read when
        // fiveDrawer draws. Pixel (100, 12) lies near the top of the dial, so green there shows
        // the settings follow the preferences without rebuilding the repository.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putInt(ClockSettings.KEY_FACE_COLOR, Color.GREEN).commit();
        Bitmap face = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        repository.fiveDrawer.drawFace(app, face, 200);
        assertEquals(Color.GREEN, face.getPixel(100, 12));
        // An index the graph does not know, 23 here, throws AssertionError instead of returning a
        // value.
        assertThrows(AssertionError.class, () -> new FactoryProvider(graph, 23).get());
    }

    @Test
    public void theFactoryBuildsEachKeyedViewModelFromTheGraphAndOthersByDefault() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        AnalogClockOneViewModel clock = new ViewModelProvider(activity).get(AnalogClockOneViewModel.class);
        assertSame(AppAnalogClocks.repository(app), clock.getCommonRepository());
        assertTrue(new ViewModelProvider(activity).get(PlainViewModel.class) instanceof PlainViewModel);

        ViewModelFactory factory = activity.getAdsComponent().getViewModelFactory();
        int index = 0;
        // The i-th key in the map's iteration order must match the class built by provider(i),
        // which ties the provider indices to the map order. There are 12 keys in all.
        for (String key : factory.keys.keys.keySet()) {
            assertEquals(key, factory.scope.provider(index++).get().getClass().getName());
        }
        assertEquals(12, index);
    }

    @Test
    public void adsShowUntilAProductIsBought() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        new ViewModelProvider(activity).get(PurchaseViewModel.class);
        AppComponent repository = AppAnalogClocks.repository(app);
        BillingManager billing = (BillingManager) app.component.billingClientProvider.get();
        assertFalse(repository.isAdFree());
        // An unrecognised product id leaves isAdFree false; only the recognised id switches it to
        // true.
        billing.markPurchasedForTest("com.example.analogclock.unknown");
        assertFalse(repository.isAdFree());
        billing.markPurchasedForTest("com.example.analogclock.rich");
        assertTrue(repository.isAdFree());
    }
}
