/*
 * Scans the lib folder under every installed application's data directory for readable files whose
 * lower-cased name contains "latinime" but not "pinyin" and whose path lacks
 * "nextapp.inputmethod". Each match is hashed with FileUtil.getMD5 and classed GOOD, BAD or
 * UNKNOWN by lookup in LibraryInstall's KNOWN_GOOD and KNOWN_BAD sets; a file whose hash comes
 * back null is dropped. The whole scan runs inside the constructor, which is why
 * AppLibrarySelectDialog builds it on a worker thread. Afterwards the result is a fixed, read-only
 * list indexed by position.
 */
package com.android.inputmethod.latin.installlibrary;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.android.inputmethod.latin.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import nextapp.inputmethod.latin.R;

public class AppLibrarySearch {

	/**
	 * state orders the classes as 1, 0 and -1; resId is the label shown beside each entry in the
	 * selection list.
	 */
	enum Compatibility {
		GOOD(1, R.string.install_library_compatibility_good),
		UNKNOWN(0, R.string.install_library_compatibility_unknown),
		BAD(-1, R.string.install_library_compatibility_bad)
		;

		final int state;
		final int resId;

		Compatibility(int state, int resId) {
			this.resId = resId;
			this.state = state;
		}

	}

	/**
	 * Non-static inner class so it can use the outer pm to load labels and icons.
	 */
	class LibraryData {
		private LibraryData(File file, ApplicationInfo app,
				Compatibility compatibility) {
			super();
			this.file = file;
			this.app = app;
			this.compatibility = compatibility;
			CharSequence label = app.loadLabel(pm);
			// Falls back to the package name when the app has no label.
			this.name = (label == null) ? app.packageName : String.valueOf(label);
			app.loadIcon(pm);
		}
		/**
		 * Loads the icon again on each call rather than keeping it.
		 */
		Drawable getIcon() {
			return app.loadIcon(pm);
		}
		final File file;
		final ApplicationInfo app;
		final Compatibility compatibility;
		final String name;
	}

	private final PackageManager pm;
	private final List<LibraryData> libraryList;

	public AppLibrarySearch(Context context) {
		List<LibraryData> libraryList = new ArrayList<LibraryData>();
		this.pm = context.getPackageManager();

		List<ApplicationInfo> installedAppList = pm.getInstalledApplications(0);

		for (ApplicationInfo app : installedAppList) {
			File libDir = new File(app.dataDir, "lib");
			if (libDir.exists()) {
				File[] libFiles = libDir.listFiles();
				if (libFiles != null) {
					for (File libFile : libFiles) {
						// Lowercasing makes the substring checks case-insensitive, e.g.
						// libLatinIME.so becomes liblatinime.so and matches "latinime".
						String name = libFile.getName().toLowerCase(Locale.getDefault());
						if (libFile.exists() && libFile.canRead()
								&& name.indexOf("latinime") != -1 && name.indexOf("pinyin") == -1
								&& libFile.getAbsolutePath().indexOf("nextapp.inputmethod") == -1) {
							String md5 = FileUtil.getMD5(libFile);
							if (md5 != null) {
								Compatibility compatibility;
								// KNOWN_GOOD is checked first, so a hash found in both sets counts
								// as GOOD.
								if (LibraryInstall.KNOWN_GOOD.contains(md5)) {
									compatibility = Compatibility.GOOD;

								} else if (LibraryInstall.KNOWN_BAD.contains(md5)) {
									compatibility = Compatibility.BAD;

								} else {
									compatibility = Compatibility.UNKNOWN;
								}
								libraryList.add(new LibraryData(libFile, app, compatibility));
							}
						}
					}
				}
			}
		}
		// The list is fixed once construction finishes, so positions stay stable for the adapter.
		this.libraryList = Collections.unmodifiableList(libraryList);
	}

	public int getLibraryCount() {
		return this.libraryList.size();
	}

	public LibraryData getLibraryData(int index) {
		return libraryList.get(index);
	}

}
