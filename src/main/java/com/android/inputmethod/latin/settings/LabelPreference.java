/*
 * A plain Preference subclass with no added behavior; the one-argument constructor passes null
 * attributes.
 */
package com.android.inputmethod.latin.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

public class LabelPreference extends Preference {

    public LabelPreference(Context context) {
        this(context, null);
    }

    public LabelPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
        
}
