package com.android.inputmethod.latin.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import nextapp.inputmethod.latin.R;

/**
 * The debug checkboxes, stored in the default shared preferences.
 */
public final class DebugSettings extends PreferenceFragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs_for_debug);
    }
}
