package viewmodel;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import repository.AppComponent;

/** The main screen's view model: whether the user is ad-free, following the preferences. */
public final class MainViewModel extends AndroidViewModel implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final AppComponent repository;
    /** True while the user has bought the app, so no ads are shown. */
    public final MutableLiveData<Boolean> liveData;

    public MainViewModel(Application application, AppComponent repository) {
        super(application);
        this.repository = repository;
        this.liveData = new MutableLiveData<>(repository.isAdFree());
        repository.preferences.sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        liveData.setValue(repository.isAdFree());
    }

    @Override
    protected void onCleared() {
        repository.preferences.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }
}
