/*
 * Waits on a LiveData of consent readiness and runs its action the first time it reports true,
 * detaching itself first.
 */
package observing;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/** Runs a screen's action once the consent state says ads may load, then stops observing. */
public final class StateObserver implements Observer<Boolean> {
    public final LiveData<Boolean> state;
    public final Activity activity;
    public final Runnable runnable;
    public final int index;

    public StateObserver(LiveData<Boolean> state, Activity activity, Runnable runnable, int index) {
        this.state = state;
        this.activity = activity;
        this.runnable = runnable;
        this.index = index;
    }

    @Override
    public void onChanged(Boolean ready) {
        // False or null keep it attached; removing before run() means a later true cannot run the
        // action again.
        if (Boolean.TRUE.equals(ready)) {
            state.removeObserver(this);
            runnable.run();
        }
    }
}
