/*
 * Hands out the activity's default view-model creation extras each time invoke is called; index is
 * stored but does not change what invoke returns.
 */
package common;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

/** A widget-config screen's view-model creation extras (indices 3 to 10). */
public final class ViewModelFactoryProvider implements Function0<Object> {
    public final ComponentActivity activity;
    public final int index;

    public ViewModelFactoryProvider(ComponentActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public Object invoke() {
        return activity.getDefaultViewModelCreationExtras();
    }
}
