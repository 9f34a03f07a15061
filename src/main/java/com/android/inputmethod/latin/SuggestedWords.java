package com.android.inputmethod.latin;

public final class SuggestedWords {

    /**
     * A suggested word and its score; callers rank these with their own comparator.
     */
    public static final class SuggestedWordInfo {
        public final String mWord;
        public final int mScore;

        public SuggestedWordInfo(final String word, final int score) {
            mWord = word;
            mScore = score;
        }
    }
}
