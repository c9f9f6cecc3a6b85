package ads;

import android.content.Context;

import androidx.lifecycle.LiveData;

import sync.InstanceLock;

/**
 * Stand-in (see README) for the ad-consent manager: no consent form and no network. It holds
 * whether ads may be requested, and says yes at once.
 */
public final class ObservableState extends LiveData<Boolean> {
    public static final InstanceLock lock = new InstanceLock();
    public static volatile ObservableState instance;

    public final Context context;

    public ObservableState(Context context) {
        super(Boolean.TRUE);
        this.context = context;
    }

    /** True once ads may be requested. */
    public boolean canRequestAds() {
        return Boolean.TRUE.equals(getValue());
    }
}
