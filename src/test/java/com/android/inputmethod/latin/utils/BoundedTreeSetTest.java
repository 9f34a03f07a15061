package com.android.inputmethod.latin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.inputmethod.latin.SuggestedWords.SuggestedWordInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

public class BoundedTreeSetTest {

	/** Best first: the higher score ranks first. */
	private static final Comparator<SuggestedWordInfo> BY_SCORE = new Comparator<SuggestedWordInfo>() {
		@Override
		public int compare(SuggestedWordInfo a, SuggestedWordInfo b) {
			return Integer.compare(b.mScore, a.mScore);
		}
	};

	private static List<String> words(BoundedTreeSet set) {
		List<String> words = new ArrayList<String>();
		for (SuggestedWordInfo info : set) {
			words.add(info.mWord);
		}
		return words;
	}

	@Test
	public void keepsTheBestUpToItsCapacity() {
		BoundedTreeSet set = new BoundedTreeSet(BY_SCORE, 2);
		assertTrue(set.add(new SuggestedWordInfo("fair", 50)));
		assertTrue(set.add(new SuggestedWordInfo("poor", 10)));
		assertTrue(set.add(new SuggestedWordInfo("best", 90)));
		assertEquals(List.of("best", "fair"), words(set));

		assertFalse(set.add(new SuggestedWordInfo("worse", 5)));
		assertEquals(List.of("best", "fair"), words(set));
		// A full set refuses a tie with its worst and drops nothing.
		assertFalse(set.add(new SuggestedWordInfo("tie", 50)));
		assertEquals(List.of("best", "fair"), words(set));
		assertFalse(set.addAll(null));

		// A sorted set ranked the same way is cut to the capacity too.
		BoundedTreeSet merged = new BoundedTreeSet(BY_SCORE, 1);
		assertTrue(merged.addAll(set));
		assertEquals(List.of("best"), words(merged));
	}
}
