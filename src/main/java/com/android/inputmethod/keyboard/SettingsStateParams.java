/*
 * Immutable value object holding three integer settings states (autocorrect, number row,
 * suggestions), with value equality, a hash that packs each state into its own bit position, and a
 * helper that builds a name from a prefix and a state.
 */
package com.android.inputmethod.keyboard;

public final class SettingsStateParams {

    public static final int OFF = 0;
    public static final int ON = 1;

    public final int mAutocorrectState;
    public final int mNumberRowState;
    public final int mSuggestionsState;

    public static final SettingsStateParams DEFAULT;

    static {
        // All three states start as OFF.
        DEFAULT = new SettingsStateParams(OFF, OFF, OFF);
    }

    /**
     * Any state other than OFF or ON yields null; for example, prefix "x" with state 1 gives
     * "xOn".
     */
    public static String stateToName(String prefix, int state) {
        switch (state) {
            case OFF: return prefix + "Off";
            case ON: return prefix + "On";
            default: return null;
        }
    }

    public SettingsStateParams(final int autoCorrectState, final int numberRowState,
                             final int suggestionState) {
        mAutocorrectState = autoCorrectState;
        mNumberRowState = numberRowState;
        mSuggestionsState = suggestionState;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SettingsStateParams)) {
            return false;
        }
        SettingsStateParams other = (SettingsStateParams) o;
        return mAutocorrectState == other.mAutocorrectState
                && mSuggestionsState == other.mSuggestionsState
                && mNumberRowState == other.mNumberRowState;
    }

    @Override
    public int hashCode() {
        // With states of 0 or 1 each field lands in a separate bit, so (1, 1, 1) hashes to 256 +
        // 16 + 1 = 273.
        int hashCode = mAutocorrectState << 8;
        hashCode += mNumberRowState << 4;
        hashCode += mSuggestionsState;
        return hashCode;
    }
}
