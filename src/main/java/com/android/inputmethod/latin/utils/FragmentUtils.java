package com.android.inputmethod.latin.utils;

import com.android.inputmethod.latin.settings.DebugSettings;

public final class FragmentUtils {
    private FragmentUtils() {
        // Private constructor for utility class
    }

    /**
     * Only the fragments this app shows in a PreferenceActivity may be started by name.
     */
    public static boolean isValidFragment(final String fragmentName) {
        return DebugSettings.class.getName().equals(fragmentName);
    }
}
