package fragment;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

/** The main screen's back press: plain back, the screen closes. */
public final class Callback extends OnBackPressedCallback {
    public final Activity activity;

    public Callback(Activity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        activity.finish();
    }
}
