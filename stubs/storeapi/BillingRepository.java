package storeapi;

import androidx.lifecycle.LiveData;

/** Stand-in (see README): the purchase state that the app reads from the store's billing. */
public interface BillingRepository {
    /** True once any of the app's products has been bought. */
    LiveData<Boolean> getPurchased();
}
