package com.prilavex.analogclock;

import android.app.Application;
import android.content.Context;

import app.analogclock.di.SingletonComponent;
import appctx.ContextModule;
import modules.AppModule;
import repository.AppComponent;

/** The application: builds the object graph when the app starts. */
public class AppAnalogClocks extends Application {
    public SingletonComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        component = new SingletonComponent(new AppModule(), new ContextModule(this));
    }

    /** The app-wide repository of the graph that the application built. */
    public static AppComponent repository(Context context) {
        AppAnalogClocks app = (AppAnalogClocks) context.getApplicationContext();
        return (AppComponent) app.component.repositoryProvider.get();
    }
}
