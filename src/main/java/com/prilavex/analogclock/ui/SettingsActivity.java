package com.prilavex.analogclock.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import compat.CompatActivity;

/** The clock settings screen: hosts SettingsFragment. */
public final class SettingsActivity extends CompatActivity {
    /** Opens the settings screen (the main screen's and the widget-config screens' Settings button). */
    public static Intent intent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(com.prilavex.analogclock.R.string.settings_title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commitNow();
        }
    }
}
