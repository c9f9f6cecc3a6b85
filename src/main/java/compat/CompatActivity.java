package compat;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.analogclock.di.AdsComponent;
import app.analogclock.di.ServiceComponent;
import app.analogclock.di.SingletonComponent;
import com.prilavex.analogclock.AppAnalogClocks;

/** The app's activities: their view models come from the object graph through their AdsComponent. */
public abstract class CompatActivity extends AppCompatActivity {
    private AdsComponent adsComponent;

    /** The activity's component of the graph, made on first use. */
    public final AdsComponent getAdsComponent() {
        if (adsComponent == null) {
            SingletonComponent singleton = ((AppAnalogClocks) getApplication()).component;
            adsComponent = new AdsComponent(singleton, new ServiceComponent(singleton));
        }
        return adsComponent;
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return getAdsComponent().getViewModelFactory();
    }
}
