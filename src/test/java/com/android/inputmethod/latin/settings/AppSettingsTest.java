/*
 * Checks that AppSettings gives -1 as the full-test finish time while pref_test_full is unset, and
 * FULL_FINISH_TIME once it is set. isFull is checked in both states.
 */
package com.android.inputmethod.latin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void theFullTestEndsAtItsFinishTime() {
		assertEquals(-1, AppSettings.getFullFinish(context));
		assertFalse(AppSettings.isFull(context));

		// commit writes synchronously, so the next read sees the flag.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_test_full", true).commit();
		assertEquals(AppSettings.FULL_FINISH_TIME, AppSettings.getFullFinish(context));
		// 2 June 2015 has passed: the flag alone no longer makes the app full.
		assertFalse(AppSettings.isFull(context));
	}
}
