/*
 * Checks SettingsStateParams naming and equality. stateToName builds a name only for the ON and
 * OFF states and gives null for another state. Two instances are equal, with equal hash codes,
 * only when all three constructor states match.
 */
package com.android.inputmethod.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SettingsStateParamsTest {

	@Test
	public void namesOnlyOnAndOff() {
		assertEquals("autocorrectOn", SettingsStateParams.stateToName("autocorrect", SettingsStateParams.ON));
		assertEquals("autocorrectOff", SettingsStateParams.stateToName("autocorrect", SettingsStateParams.OFF));
		// 2 is used as a state that is neither ON nor OFF.
		assertNull(SettingsStateParams.stateToName("autocorrect", 2));
	}

	@Test
	public void equalStatesAreEqualAndAnyDifferingStateIsNot() {
		int on = SettingsStateParams.ON;
		int off = SettingsStateParams.OFF;
		SettingsStateParams params = new SettingsStateParams(on, off, on);
		assertEquals(params, new SettingsStateParams(on, off, on));
		assertEquals(params.hashCode(), new SettingsStateParams(on, off, on).hashCode());
		assertNotEquals(params, new SettingsStateParams(off, off, on));
		assertNotEquals(params, new SettingsStateParams(on, on, on));
		assertNotEquals(params, new SettingsStateParams(on, off, off));
		// A value of another type is not equal, even one that reads like a state name.
		assertNotEquals(params, "autocorrectOn");
	}
}
