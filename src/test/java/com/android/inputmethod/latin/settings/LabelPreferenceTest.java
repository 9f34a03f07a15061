/*
 * Builds a LabelPreference from an attribute set made by Robolectric and checks that the standard
 * key and title attributes reach getKey and getTitle, as they would when inflated from preference
 * XML.
 */
package com.android.inputmethod.latin.settings;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LabelPreferenceTest {

	@Test
	public void takesItsAttributesFromPreferenceXml() {
		LabelPreference label = new LabelPreference(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet()
						.addAttribute(android.R.attr.key, "version")
						.addAttribute(android.R.attr.title, "Version")
						.build());
		assertEquals("version", label.getKey());
		assertEquals("Version", label.getTitle().toString());
	}
}
