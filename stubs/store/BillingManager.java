package store;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import purchases.BillingConfig;
import storeapi.BillingRepository;

/**
 * Stand-in (see README) for the store's billing client: no store is reached, so nothing is ever
 * bought. Only a test's own call to markPurchasedForTest reports a purchase.
 */
public final class BillingManager implements BillingRepository {
    public final Context context;
    public final BillingConfig config;
    private final MutableLiveData<Boolean> purchased = new MutableLiveData<>(Boolean.FALSE);

    public BillingManager(Context context, BillingConfig config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public LiveData<Boolean> getPurchased() {
        return purchased;
    }

    /** For tests only: reports the product as bought, as the store would after a payment. */
    public void markPurchasedForTest(String productId) {
        if (config.productIds.contains(productId)) {
            purchased.setValue(Boolean.TRUE);
        }
    }
}
