package appctx;

import android.content.Context;

/** Holds the application context for the object graph. */
public final class ContextModule {
    public final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }
}
