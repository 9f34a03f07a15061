/*
 * Holds at most mCapacity suggestions, keeping the ones that sort first under the supplied
 * comparator and dropping any that sort after them once the set is full.
 */
package com.android.inputmethod.latin.utils;

import com.android.inputmethod.latin.SuggestedWords.SuggestedWordInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.TreeSet;

public final class BoundedTreeSet extends TreeSet<SuggestedWordInfo> {
    private static final long serialVersionUID = 5279169615868504878L;

    private final int mCapacity;

    public BoundedTreeSet(final Comparator<SuggestedWordInfo> comparator, final int capacity) {
        super(comparator);
        mCapacity = capacity;
    }

    @Override
    public boolean add(final SuggestedWordInfo e) {
        if (size() < mCapacity) {
            return super.add(e);
        }
        // When full, an element sorting after the current last cannot enter; with capacity 3
        // holding ranks 1,2,5, adding 7 returns false and the set is unchanged.
        if (comparator().compare(e, last()) > 0) return false;
        if (!super.add(e)) return false;
        // Only a successful insert evicts, so a duplicate leaves the set at capacity; adding 3 to
        // 1,2,5 gives 1,2,3.
        pollLast();
        return true;
    }

    @Override
    public boolean addAll(final Collection<? extends SuggestedWordInfo> e) {
        // A copy, so that TreeSet never takes a sorted set whole and past the capacity.
        return e == null ? false : super.addAll(new ArrayList<SuggestedWordInfo>(e));
    }
}
