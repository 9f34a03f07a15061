/*
 * Checks that AppLibrarySelectDialog lists installed apps' libraries. Two fake packages are
 * registered with the shadow package manager, each with a temporary data folder. Only the app
 * holding libjni_latinime.so is expected to be listed. The test waits for the list's adapter, then
 * reads the single row's name, file name, compatibility text and icon. It then taps the row and
 * expects the listener to get that file and the dialog to close.
 */
package com.android.inputmethod.latin.installlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nextapp.inputmethod.latin.R;

@RunWith(RobolectricTestRunner.class)
public class AppLibrarySelectDialogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The fake apps are installed into this activity's package manager, and the dialog is built on
	 * this activity.
	 */
	private final InstallLibraryActivity activity = Robolectric.setupActivity(InstallLibraryActivity.class);

	/** Installs an app whose data folder's lib holds the given files. */
	private File installApp(String packageName, String label, String... libraries) throws Exception {
		// newFolder fails if the folder exists, so each package name can be used once per test.
		File dataDir = folder.newFolder(packageName);
		for (String library : libraries) {
			// Each library file holds its own name as bytes; its content is not a real library.
			InstallLibraryActivityTest.write(new File(dataDir, "lib/" + library), library.getBytes());
		}
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		// dataDir points at the temporary folder, so the files written above are what the dialog
		// finds under lib.
		info.applicationInfo.dataDir = dataDir.getAbsolutePath();
		shadowOf(activity.getPackageManager()).installPackage(info);
		// Returns the first library's file, the one expected to be handed over on tap.
		return new File(dataDir, "lib/" + libraries[0]);
	}

	@Test
	public void listsTheAppsLibrariesAndHandsOverTheTappedOne() throws Exception {
		File keyboard = installApp("com.example.keyboard", "Keyboard", "libjni_latinime.so", "libother.so");
		// Its library name only starts with the expected name, and this app is expected to be left
		// out of the list.
		installApp("com.example.pinyin", "Pinyin", "libjni_latinime_pinyin.so");
		final List<File> selected = new ArrayList<File>();
		AppLibrarySelectDialog dialog = new AppLibrarySelectDialog(activity);
		dialog.setOnLibrarySelectListener(new AppLibrarySelectDialog.OnLibrarySelectListener() {
			@Override
			public void onLibrarySelected(File file) {
				selected.add(file);
			}
		});
		dialog.show();
		ListView list = (ListView) dialog.findViewById(R.id.list);
		// The adapter is set once the scan's result reaches the main looper. Each pass waits 10 ms
		// and drains the looper, for at most 500 passes.
		for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals(1, list.getAdapter().getCount());
		// A null convertView makes the adapter inflate a fresh row whose views can be read.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Keyboard", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("libjni_latinime.so", ((TextView) row.findViewById(R.id.path)).getText().toString());
		// The written bytes are not a real library, and the row is expected to show the unknown
		// compatibility text.
		assertEquals(activity.getString(R.string.install_library_compatibility_unknown),
				((TextView) row.findViewById(R.id.compatibility)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());

		// Goes straight to the dialog's item listener, without a touch event.
		list.performItemClick(row, 0, 0);
		assertEquals(1, selected.size());
		assertEquals(keyboard, selected.get(0));
		assertFalse(dialog.isShowing());
	}
}
