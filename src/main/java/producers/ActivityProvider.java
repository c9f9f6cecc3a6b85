package producers;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

/**
 * A widget-config screen's view-model owner parts, told apart by index: odd indices give the
 * activity's view-model store, even indices its default view-model factory (the graph's).
 */
public final class ActivityProvider implements Function0<Object> {
    public final ComponentActivity activity;
    public final int index;

    public ActivityProvider(ComponentActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public Object invoke() {
        if (index % 2 == 1) {
            return activity.getViewModelStore();
        }
        return activity.getDefaultViewModelProviderFactory();
    }
}
