package com.prilavex.analogclock.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import repository.AppComponent;

/** The settings screen's view model: the repository whose settings the screen changes. */
public final class SettingsViewModel extends AndroidViewModel {
    public final AppComponent repository;

    public SettingsViewModel(Application application, AppComponent repository) {
        super(application);
        this.repository = repository;
    }
}
