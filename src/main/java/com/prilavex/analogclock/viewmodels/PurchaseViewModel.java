/*
 * Listens to the billing repository's purchased state for the view model's whole life and, on a
 * true value, sets the pro flag in the app preferences; onCleared detaches the listener.
 */
package com.prilavex.analogclock.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Observer;

import prefs.AppPreferences;
import repository.AppComponent;
import storeapi.BillingRepository;

/** Purchases: once the store reports a product bought, the user is pro (ad-free) from then on. */
public final class PurchaseViewModel extends AndroidViewModel {
    public final BillingRepository billing;
    public final AppComponent repository;
    private final Observer<Boolean> onPurchased;

    public PurchaseViewModel(Application application, BillingRepository billing, AppComponent repository) {
        super(application);
        this.billing = billing;
        this.repository = repository;
        // False or null leave the flag as it is; nothing here ever sets it back to false.
        this.onPurchased = bought -> {
            if (Boolean.TRUE.equals(bought)) {
                repository.preferences.sharedPreferences.edit().putBoolean(AppPreferences.KEY_PRO, true).apply();
            }
        };
        // observeForever, as a view model has no lifecycle owner; hence the removal in onCleared.
        billing.getPurchased().observeForever(onPurchased);
    }

    @Override
    protected void onCleared() {
        billing.getPurchased().removeObserver(onPurchased);
    }
}
