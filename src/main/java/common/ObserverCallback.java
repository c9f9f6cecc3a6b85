package common;

import androidx.core.util.Consumer;
import androidx.lifecycle.Observer;

/** Observes a LiveData for a screen and hands each value to the screen's callback. */
public final class ObserverCallback implements Observer<Object> {
    public final int index;
    public final Consumer<Object> callback;

    public ObserverCallback(int index, Consumer<Object> callback) {
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void onChanged(Object value) {
        callback.accept(value);
    }
}
