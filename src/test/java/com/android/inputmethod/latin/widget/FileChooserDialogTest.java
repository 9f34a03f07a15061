/*
 * Checks FileChooserDialog in Robolectric's external storage folder. Files are created there, then
 * rows are read as strings from the list adapter and tapped by their text. The first test opens
 * the chooser from InstallLibraryActivity's Install button. It browses into a folder, back through
 * the parent row and in again, then picks a file and expects the install warning to name the
 * file's full path. The second test builds the chooser directly with a listener that accepts only
 * names ending in .so, then checks the listing and the file handed over.
 */
package com.android.inputmethod.latin.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.inputmethod.latin.installlibrary.InstallLibraryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import nextapp.inputmethod.latin.R;

@RunWith(RobolectricTestRunner.class)
public class FileChooserDialogTest {

	/**
	 * The adapter holds the row labels, so String.valueOf gives the text each row shows.
	 */
	private static List<String> rows(Dialog dialog) {
		ListAdapter adapter = ((ListView) dialog.findViewById(R.id.list)).getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(String.valueOf(adapter.getItem(i)));
		}
		return rows;
	}

	private static void tapRow(Dialog dialog, String row) {
		ListView list = (ListView) dialog.findViewById(R.id.list);
		// Finds the row by its exact label, for example "a/" for the folder a.
		int position = rows(dialog).indexOf(row);
		list.performItemClick(null, position, position);
		// Drains the main looper so anything the tap posted has run before the next read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Creates each path with its missing folders. createNewFile leaves an existing file alone, so
	 * calling this again with the same paths is harmless.
	 */
	private static File storageWith(String... paths) throws Exception {
		File storage = Environment.getExternalStorageDirectory();
		for (String path : paths) {
			File file = new File(storage, path);
			file.getParentFile().mkdirs();
			file.createNewFile();
		}
		return storage;
	}

	@Test
	public void browsesFoldersAndHandsTheFileToTheInstallScreen() throws Exception {
		// Gives one folder and two files at the top, so the sorted listing reads: parent row, a/,
		// b.so, c.txt.
		File storage = storageWith("b.so", "a/lib.so", "c.txt");
		InstallLibraryActivity activity = Robolectric.setupActivity(InstallLibraryActivity.class);
		activity.findViewById(R.id.actionInstall).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog chooser = ShadowDialog.getLatestDialog();
		String parent = activity.getString(R.string.file_chooser_select_action_to_parent);

		// Folders get a trailing slash, and c.txt is listed, so the install screen's chooser does
		// not hide it.
		assertEquals(Arrays.asList(parent, "a/", "b.so", "c.txt"), rows(chooser));
		tapRow(chooser, "a/");
		assertEquals(Arrays.asList(parent, "lib.so"), rows(chooser));
		// The parent row of a leads back to the storage folder and its full listing.
		tapRow(chooser, parent);
		assertEquals(Arrays.asList(parent, "a/", "b.so", "c.txt"), rows(chooser));
		tapRow(chooser, "a/");
		tapRow(chooser, "lib.so");

		assertFalse(chooser.isShowing());
		AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
		String message = ((TextView) warning.findViewById(android.R.id.message)).getText().toString();
		// The warning's message carries the chosen file's absolute path.
		assertTrue(message.contains(new File(storage, "a/lib.so").getAbsolutePath()));
	}

	@Test
	public void listsOnlyTheFilesTheListenerAccepts() throws Exception {
		storageWith("b.so", "a/lib.so", "c.txt");
		final List<File> selected = new ArrayList<File>();
		// Built directly, so only the listener set below filters and receives files.
		FileChooserDialog chooser = new FileChooserDialog(Robolectric.setupActivity(InstallLibraryActivity.class));
		chooser.setOnFileSelectListener(new FileChooserDialog.OnFileSelectListener() {
			@Override
			public boolean isFileValid(File file) {
				return file.getName().endsWith(".so");
			}

			@Override
			public void onFileSelect(File file) {
				selected.add(file);
			}
		});
		// The listener is set before show because onCreate's first listing already calls
		// isFileValid.
		chooser.show();

		// c.txt is filtered out by the listener, while the folder a stays because folders skip
		// isFileValid.
		assertEquals(Arrays.asList(chooser.getContext().getString(R.string.file_chooser_select_action_to_parent),
				"a/", "b.so"), rows(chooser));
		tapRow(chooser, "b.so");
		// The listener receives the File built from the storage folder and the row's name.
		assertEquals(Arrays.asList(new File(Environment.getExternalStorageDirectory(), "b.so")), selected);
		assertFalse(chooser.isShowing());
	}
}
