/*
 * Checks JniLibrary with an unloadable file placed at the user library path before the class
 * loads, so its load-time flags record a failed install that AboutActivity shows. The second test
 * expects installLibrary to refuse a text file, a file too short for the ELF magic, a folder and a
 * missing file. It then installs a file with the magic and expects it to read as installed and
 * modified with the same MD5. Finally it removes the file and expects no MD5.
 */
package com.android.inputmethod.latin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.TextView;

import com.android.inputmethod.latin.about.AboutActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nextapp.inputmethod.latin.R;

@RunWith(RobolectricTestRunner.class)
public class JniLibraryTest {

	/**
	 * The four bytes that start every ELF file.
	 */
	private static final byte[] ELF_MAGIC = { 0x7F, 'E', 'L', 'F' };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File write(String name, byte[] bytes) throws IOException {
		return Files.write(folder.newFile(name).toPath(), bytes).toFile();
	}

	/** Installed before JniLibrary loads: it has the ELF magic and nothing else, so it cannot load. */
	@BeforeClass
	public static void installUnloadableLibrary() throws IOException {
		// The same path AboutActivityTest copies to. It must be written before anything in the
		// class touches JniLibrary.
		File library = new File(Environment.getDataDirectory(), "data/nextapp.inputmethod.latin/user-lib/libjni_latinime.so");
		library.getParentFile().mkdirs();
		Files.write(library.toPath(), ELF_MAGIC);
	}

	@AfterClass
	public static void removeLibrary() {
		// Clears the user library once all tests in the class have run.
		JniLibrary.removeInstalledLibrary();
	}

	@Test
	public void aLibraryThatDoesNotLoadShowsAsInstallFailed() {
		// These flags are fixed when JniLibrary loads, which is why the file is written in
		// @BeforeClass.
		assertTrue(JniLibrary.USER_LIBRARY_INSTALL_FAILED);
		assertFalse(JniLibrary.USER_LIBRARY_INSTALLED);
		AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
		assertEquals(about.getString(R.string.about_value_install_failed),
				((TextView) about.findViewById(R.id.typingLibraryStatus)).getText().toString());
	}

	@Test
	public void installsOnlyReadableElfFilesAndRemovesThem() throws IOException {
		File library = write("lib.so", new byte[] { 0x7F, 'E', 'L', 'F', 9 });
		assertFalse(JniLibrary.installLibrary(write("lib.txt", "text".getBytes())));
		// Three bytes, one short of the full magic.
		assertFalse(JniLibrary.installLibrary(write("short.so", new byte[] { 0x7F, 'E', 'L' })));
		// A folder is refused even though its name ends in .so.
		assertFalse(JniLibrary.installLibrary(folder.newFolder("dir.so")));
		assertFalse(JniLibrary.installLibrary(new File(folder.getRoot(), "missing.so")));

		assertTrue(JniLibrary.installLibrary(library));
		assertTrue(JniLibrary.isInstalled());
		assertTrue(JniLibrary.isModified());
		// The installed copy hashes the same as the source file.
		assertEquals(FileUtil.getMD5(library), JniLibrary.getLibraryMD5());

		// true means a file was removed; after that there is nothing to hash, so the MD5 is null.
		assertTrue(JniLibrary.removeInstalledLibrary());
		assertFalse(JniLibrary.isInstalled());
		assertNull(JniLibrary.getLibraryMD5());
	}
}
