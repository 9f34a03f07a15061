/*
 * Drives InstallLibraryActivity through its dialogs. chooseFile taps Install, finds the chooser
 * row whose text is the file name and taps it, and each step drains the main looper before the
 * newest dialog is read. The tests install an ELF file after a warning, refuse a non-ELF file, and
 * remove an installed library after confirming. They check the installed copy, the status text and
 * the Remove and Restart controls. The @After hook removes any installed library, so each test
 * starts without one. write is also used by AppLibrarySelectDialogTest.
 */
package com.android.inputmethod.latin.installlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.inputmethod.latin.utils.FileUtil;
import com.android.inputmethod.latin.utils.JniLibrary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import nextapp.inputmethod.latin.R;

@RunWith(RobolectricTestRunner.class)
public class InstallLibraryActivityTest {

	/**
	 * JUnit builds a new instance for each test, so each test gets a freshly set-up activity.
	 */
	private final InstallLibraryActivity activity = Robolectric.setupActivity(InstallLibraryActivity.class);

	@After
	public void removeLibrary() {
		// Without this, a library installed by one test would still show as installed in the next.
		JniLibrary.removeInstalledLibrary();
	}

	/**
	 * Creates any missing parent folders and overwrites an existing file. It returns the same
	 * file, so the call can be nested in an argument.
	 */
	static File write(File file, byte[] bytes) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
		return file;
	}

	/**
	 * Runs everything posted to the main looper, such as dialogs shown by click handlers.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps Install, then the chooser's row showing the file's name. */
	private AlertDialog chooseFile(File file) {
		activity.findViewById(R.id.actionInstall).performClick();
		idle();
		Dialog chooser = ShadowDialog.getLatestDialog();
		ListView list = (ListView) chooser.findViewById(R.id.list);
		int position = 0;
		// The file must be listed: the loop has no bound and stops only at a row equal to the bare
		// file name, so the file has to sit directly in the starting folder.
		while (!file.getName().equals(list.getAdapter().getItem(position))) {
			position++;
		}
		// A null view is enough because the chooser's handler uses only the position.
		list.performItemClick(null, position, position);
		idle();
		// A file tap dismisses the chooser, so the latest dialog is the one the selection opened.
		assertFalse(chooser.isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Clicks a button such as BUTTON_POSITIVE and returns the latest dialog afterwards. That is
	 * the tapped dialog itself if the click opened no new one.
	 */
	static AlertDialog tap(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	private String status() {
		return ((TextView) activity.findViewById(R.id.libraryStatus)).getText().toString();
	}

	@Test
	public void installsAnUnknownElfFileAfterTheWarning() throws IOException {
		File library = write(new File(Environment.getExternalStorageDirectory(), "libunknown.so"),
				new byte[] { 0x7F, 'E', 'L', 'F', 1, 2, 3 });

		AlertDialog warning = chooseFile(library);
		assertTrue(message(warning).contains(library.getAbsolutePath()));
		AlertDialog complete = tap(warning, AlertDialog.BUTTON_POSITIVE);

		assertEquals(activity.getString(R.string.install_library_install_complete_dialog_message), message(complete));
		assertEquals(activity.getString(R.string.install_library_install_complete_dialog_restart),
				complete.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// Equal hashes show that the installed copy has the chosen file's bytes.
		assertEquals(FileUtil.getMD5(library), FileUtil.getMD5(JniLibrary.USER_LIBRARY_FILE));
		assertEquals(activity.getString(R.string.install_library_status_installed_restart), status());
		assertTrue(activity.findViewById(R.id.actionRemove).isEnabled());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.actionRestart).getVisibility());
	}

	@Test
	public void refusesAFileThatIsNotElf() throws IOException {
		// Four text bytes that do not begin with the ELF magic.
		File text = write(new File(Environment.getExternalStorageDirectory(), "notes.txt"), "ELF?".getBytes());

		// A warning still opens for this file; the error comes only after the positive button.
		AlertDialog error = tap(chooseFile(text), AlertDialog.BUTTON_POSITIVE);

		assertEquals(activity.getString(R.string.install_library_install_error_dialog_message), message(error));
		assertFalse(JniLibrary.USER_LIBRARY_FILE.exists());
		assertFalse(activity.findViewById(R.id.actionRemove).isEnabled());
	}

	@Test
	public void removesTheLibraryAfterConfirming() throws IOException {
		File library = write(new File(Environment.getExternalStorageDirectory(), "lib.so"), new byte[] { 0x7F, 'E', 'L', 'F' });
		// Installs, then closes the completion dialog with its negative button instead of the
		// restart button.
		tap(tap(chooseFile(library), AlertDialog.BUTTON_POSITIVE), AlertDialog.BUTTON_NEGATIVE);

		activity.findViewById(R.id.actionRemove).performClick();
		idle();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// Remove asks first; nothing is deleted until the positive button is tapped.
		assertEquals(activity.getString(R.string.install_library_remove_confirm_dialog_message), message(confirm));
		AlertDialog complete = tap(confirm, AlertDialog.BUTTON_POSITIVE);

		assertFalse(JniLibrary.USER_LIBRARY_FILE.exists());
		assertEquals(activity.getString(R.string.install_library_remove_complete_dialog_message), message(complete));
		assertEquals(activity.getString(R.string.install_library_status_not_installed_restart), status());
		assertFalse(activity.findViewById(R.id.actionRemove).isEnabled());
	}
}
