/*
 * Shows an about screen with the installed package's version name, version code and last-update
 * time, the typing library's install status, an optional expiration date from
 * AppSettings.getFullFinish, and the library's MD5. onCreate fills every field on the main thread
 * except the MD5, which is computed on a worker thread and posted back through uiHandler so the
 * TextView is only touched on the UI thread. If the package lookup fails, onCreate returns right
 * after setContentView and the layout keeps its default text.
 */
package com.android.inputmethod.latin.about;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.android.inputmethod.latin.settings.AppSettings;
import com.android.inputmethod.latin.utils.JniLibrary;

import nextapp.inputmethod.latin.R;

public class AboutActivity extends Activity {
	/**
	 * Created in onCreate on the main thread, so runnables the MD5 worker posts to it run on the
	 * UI thread.
	 */
	Handler uiHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uiHandler = new Handler();
		setContentView(R.layout.about);
		
		// Only a positive value shows the expiration row below; zero or a negative value leaves it
		// untouched.
		long fullFinish = AppSettings.getFullFinish(this);
		
		PackageManager pm = getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(getApplication().getPackageName(), 0);
			
		} catch (PackageManager.NameNotFoundException e) {
			// Nothing below runs, so the library status, MD5 and expiration views also keep their
			// layout defaults.
			return;
		}
		
		TextView versionText = (TextView) findViewById(R.id.version);
		versionText.setText(packageInfo.versionName);
		
		TextView versionIdText = (TextView) findViewById(R.id.versionId);
		versionIdText.setText(String.valueOf(packageInfo.versionCode));
		
		TextView installDateText = (TextView) findViewById(R.id.installDate);
		// lastUpdateTime is in epoch milliseconds and is shown as the locale's medium date, a
		// space, then the locale's time format.
		installDateText.setText(
			DateFormat.getMediumDateFormat(this).format(
					packageInfo.lastUpdateTime) + " " + DateFormat.getTimeFormat(this).format(
							packageInfo.lastUpdateTime));
		
		
		final TextView libraryStatusText = (TextView) findViewById(R.id.typingLibraryStatus);
		// Install failure is tested first, so it wins if both flags are set.
		if (JniLibrary.USER_LIBRARY_INSTALL_FAILED) {
			libraryStatusText.setText(R.string.about_value_install_failed);
			
		} else if (JniLibrary.USER_LIBRARY_INSTALLED) {
			libraryStatusText.setText(R.string.about_value_installed);
			
		} else {
			libraryStatusText.setText(R.string.about_value_not_installed);
		}
		final TextView libraryMD5Text = (TextView) findViewById(R.id.typingLibraryMD5);

		
		if (fullFinish > 0) {
			findViewById(R.id.expirationRow).setVisibility(View.VISIBLE);
			TextView expirationStatusText = (TextView) findViewById(R.id.expirationStatus);
			String dateText = 
				DateFormat.getMediumDateFormat(this).format(
						fullFinish) + " " + DateFormat.getTimeFormat(this).format(
								fullFinish);
			expirationStatusText.setText(getString(R.string.about_value_format_expiration, dateText));
		}

		
		// The MD5 is only computed when a user library was installed or its install failed, and it
		// is computed on a new thread rather than in onCreate; otherwise the MD5 view keeps its
		// layout text.
		if (JniLibrary.USER_LIBRARY_INSTALLED || JniLibrary.USER_LIBRARY_INSTALL_FAILED) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					final String md5 = JniLibrary.getLibraryMD5();
					// A null digest posts nothing, leaving the MD5 view unchanged.
					if (md5 != null) {
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								libraryMD5Text.setText(md5);
							}
						});
						
					}
				}
			}).start();
		}
		
	}
	

}
