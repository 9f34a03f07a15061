/*
 * Holds two fixed, read-only sets of lowercase hexadecimal MD5 strings that AppLibrarySearch and
 * InstallLibraryActivity use to class library files, each checking KNOWN_GOOD before KNOWN_BAD.
 * Lookup is exact string equality, so a digest must match in case and length.
 */
package com.android.inputmethod.latin.installlibrary;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LibraryInstall {

	/**
	 * List of known good libraries.
	 */
	public static final Set<String> KNOWN_GOOD;
	static {
		Set<String> values = new HashSet<String>();
		values.add("df31b636b94e624d9dbc253e6b055bb4");
		values.add("9e74a0cefcf388f05262b7fe767c3936");
		// Wrapping the set makes it unmodifiable, so callers cannot add entries at runtime.
		KNOWN_GOOD = Collections.unmodifiableSet(values);
	}

	/**
	 * List of known bad libraries.
	 */
	public static final Set<String> KNOWN_BAD;
	static {
		Set<String> values = new HashSet<String>();

		values.add("fbea07e7b6df4cb0d3a44090375ddd99");
		values.add("0db391ecd4ec42381e165994a9613f0b");
		values.add("cf44a16a1c818e8c43fc93d345a8d794");

		KNOWN_BAD = Collections.unmodifiableSet(values);
	}

}
