/*
 * Runs AboutActivity under Robolectric with a real shared library copied to the user library path
 * before any test runs, so the screen reports it as installed. One test fixes the package's last
 * update time, waits until the library MD5 text appears, then checks the version, install date,
 * library status and hash rows. The other test turns on the full-test preference and checks that
 * the expiration row is shown.
 */
package com.android.inputmethod.latin.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.android.inputmethod.latin.utils.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.GregorianCalendar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nextapp.inputmethod.latin.R;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	/** A shared library of this machine, installed before JniLibrary loads: About sees it as installed. */
	private static final File LIBRARY = new File(System.getProperty("java.home"), "lib/libj2gss.so");
	/**
	 * Static because the class-level hooks set and delete it.
	 */
	private static File installed;

	@BeforeClass
	public static void installLibrary() throws Exception {
		// The same user library path that JniLibraryTest writes to, under Robolectric's data
		// directory.
		installed = new File(Environment.getDataDirectory(), "data/nextapp.inputmethod.latin/user-lib/libjni_latinime.so");
		installed.getParentFile().mkdirs();
		// REPLACE_EXISTING overwrites a file left by an earlier run instead of failing.
		Files.copy(LIBRARY.toPath(), installed.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	@AfterClass
	public static void removeLibrary() {
		installed.delete();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsVersionUpdateTimeAndTheLoadedLibraryWithItsMD5() throws Exception {
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		// Calendar months count from zero. The time is written into the package info before the
		// activity is created and reads it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(packageName)
				.lastUpdateTime = new GregorianCalendar(2014, 4, 20, 13, 45).getTimeInMillis();

		Activity activity = Robolectric.setupActivity(AboutActivity.class);
		// The MD5 text stays empty until its result runs on the main looper. Each pass sleeps 10
		// ms and drains the looper, for at most 500 passes, about five seconds.
		for (int i = 0; i < 500 && text(activity, R.id.typingLibraryMD5).isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals("1.0", text(activity, R.id.version));
		assertEquals("1", text(activity, R.id.versionId));
		// Newer locale data can put a narrow no-break space before the AM/PM marker; replacing it
		// keeps the comparison the same across JDKs.
		assertEquals("May 20, 2014 1:45 PM", text(activity, R.id.installDate).replace('\u202f', ' '));
		assertEquals(activity.getString(R.string.about_value_installed), text(activity, R.id.typingLibraryStatus));
		// The expected hash is computed from the source file, so the installed copy must be byte
		// for byte the same.
		assertEquals(FileUtil.getMD5(LIBRARY), text(activity, R.id.typingLibraryMD5));
		assertEquals(View.GONE, activity.findViewById(R.id.expirationRow).getVisibility());
	}

	@Test
	public void showsTheExpirationWhileTheFullTestIsOn() {
		// commit writes synchronously, so the activity created next reads the flag.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("pref_test_full", true).commit();

		Activity activity = Robolectric.setupActivity(AboutActivity.class);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.expirationRow).getVisibility());
		// Only the start of the status text is fixed; anything after it is not checked.
		assertTrue(text(activity, R.id.expirationStatus).startsWith("Expires Jun 2, 2015"));
	}
}
