package clocks;

import android.app.Application;

import appctx.ContextModule;

/** The application behind the graph's context module. */
public final class ApplicationLookup {
    private ApplicationLookup() {
    }

    public static Application from(ContextModule module) {
        return (Application) module.context;
    }
}
