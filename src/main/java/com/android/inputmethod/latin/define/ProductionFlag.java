/*
 * Holds three compile-time boolean switches, all false; the private constructor prevents
 * instantiation.
 */
package com.android.inputmethod.latin.define;

public final class ProductionFlag {
    private ProductionFlag() {
    }
    public static final boolean USES_DEVELOPMENT_ONLY_DIAGNOSTICS = false;
    public static final boolean USES_DEVELOPMENT_ONLY_DIAGNOSTICS_DEBUG = false;

    public static final boolean IS_HARDWARE_KEYBOARD_SUPPORTED = false;
}
