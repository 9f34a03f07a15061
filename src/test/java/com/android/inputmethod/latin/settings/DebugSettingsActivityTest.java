/*
 * Opens DebugSettingsActivity and taps the debug_mode checkbox row in its fragment's list. It then
 * checks the titles and that the tap was saved to the default shared preferences, while
 * force_non_distinct_multitouch reads false. The second test checks that isValidFragment accepts
 * the DebugSettings class name and refuses any other name, null included.
 */
package com.android.inputmethod.latin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugSettingsActivityTest {

	private final DebugSettingsActivity activity = Robolectric.setupActivity(DebugSettingsActivity.class);

	@Test
	public void storesATappedCheckboxInTheDefaultPreferences() {
		// The activity is expected to host the DebugSettings fragment first in the manager's list.
		DebugSettings fragment = (DebugSettings) activity.getFragmentManager().getFragments().get(0);
		CheckBoxPreference debugMode = (CheckBoxPreference) fragment.findPreference("debug_mode");
		ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
		int position = 0;
		// Compared by identity: the adapter's items are the Preference objects themselves.
		while (list.getAdapter().getItem(position) != debugMode) {
			position++;
		}

		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Debug settings", activity.getTitle().toString());
		assertEquals("Debug mode", debugMode.getTitle().toString());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("debug_mode", false));
		// The read's default is true, so this passes only if a false value is stored under the
		// key.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("force_non_distinct_multitouch", true));
	}

	@Test
	public void startsNoOtherFragmentByName() {
		assertTrue(activity.isValidFragment(DebugSettings.class.getName()));
		assertFalse(activity.isValidFragment("android.preference.PreferenceFragment"));
		assertFalse(activity.isValidFragment(null));
	}
}
