/*
 * Lets the user install or remove a replacement typing library through JniLibrary, then restart.
 * Installing runs doInstallBegin, then a file chooser (or, when ENABLE_APP_SELECTION is true, a
 * choice between app and file), then doInstallVerify, which hashes the file and checks it against
 * LibraryInstall's sets. doInstallAction then calls JniLibrary.installLibrary and shows either a
 * completion dialog or a format-error dialog. Removing asks for confirmation before calling
 * JniLibrary.removeInstalledLibrary. After either change, updateStatus refreshes the status text
 * and buttons, and the completion dialog offers a restart that ends the process with System.exit.
 */
package com.android.inputmethod.latin.installlibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.inputmethod.latin.utils.FileUtil;
import com.android.inputmethod.latin.utils.JniLibrary;
import com.android.inputmethod.latin.widget.FileChooserDialog;

import java.io.File;

import nextapp.inputmethod.latin.R;

public class InstallLibraryActivity extends Activity {

	/**
	 * While false, doInstallBegin goes straight to the file chooser and the app-or-file dialog is
	 * never built.
	 */
	private static final boolean ENABLE_APP_SELECTION = false;
	private static final String TAG = InstallLibraryActivity.class.getName();
	private Button removeButton;
	private TextView statusView;
	private Button restartButton;

	/**
	 * remove selects the removal or install wording; the status is refreshed before the dialog
	 * opens, so the restart button and status text already reflect the change.
	 */
	private void displayComplete(boolean remove) {
		updateStatus();

		new AlertDialog.Builder(this)
			.setTitle(
					remove
						? R.string.install_library_remove_complete_dialog_title
						: R.string.install_library_install_complete_dialog_title)
			.setMessage(
					remove
					? R.string.install_library_remove_complete_dialog_message
					: R.string.install_library_install_complete_dialog_message)
			.setNegativeButton(getResources().getString(android.R.string.cancel), null)
			.setPositiveButton(getResources().getString(R.string.install_library_install_complete_dialog_restart), new DialogInterface.OnClickListener() {
	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doRestart();
					}
	
			})
			.show();
	}

	private void displayFileFormatError() {
		new AlertDialog.Builder(this)
			.setTitle(R.string.install_library_install_error_dialog_title)
			.setMessage(R.string.install_library_install_error_dialog_message)
			.setPositiveButton(getResources().getString(android.R.string.ok), null)
			.show();
	}

	private void doInstallAction(File file) {
		// Any false result is reported as a file-format error.
		boolean installed = JniLibrary.installLibrary(file);
		if (installed) {
			displayComplete(false);

		} else {
			displayFileFormatError();
		}
	}

	private void doInstallBegin() {
		if (!ENABLE_APP_SELECTION) {
			doInstallSelectFile();

		} else {

			AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.install_library_mode_dialog_title)
				.setMessage(R.string.install_library_mode_dialog_message)
				.setPositiveButton(R.string.install_library_mode_dialog_option_app, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doInstallSelectApp();
					}
				})
				.setNeutralButton(R.string.install_library_mode_dialog_option_file, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doInstallSelectFile();
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
			dialog.show();
		}
	}

	private void doInstallSelectApp() {
		AppLibrarySelectDialog dialog = new AppLibrarySelectDialog(this);
		dialog.setOnLibrarySelectListener(new AppLibrarySelectDialog.OnLibrarySelectListener() {

			@Override
			public void onLibrarySelected(File file) {
				doInstallVerify(file);
			}
		});
		dialog.show();

	}

	private void doInstallSelectFile() {
		FileChooserDialog dialog = new FileChooserDialog(this);
		dialog.setTitle(R.string.install_library_chooser_dialog_title);
		dialog.setOnFileSelectListener(new FileChooserDialog.OnFileSelectListener() {

			@Override
			public boolean isFileValid(File file) {
				// Every file can be picked; the check comes afterwards in doInstallVerify.
				return true;
			}

			@Override
			public void onFileSelect(File file) {
				doInstallVerify(file);
			}
		});
		dialog.show();
	}

	private void doInstallVerify(final File file) {
		// A null hash fails both set checks and falls to the unverified warning, which still lets
		// the user go ahead.
		String md5 = FileUtil.getMD5(file);
		Log.i(TAG, "Typing Library MD5 " + file.getAbsolutePath() + " [" + md5 + "]");
		// Known-good files install with no prompt, known-bad files are refused with only an OK
		// button, and anything else needs the user to confirm.
		if (md5 != null && LibraryInstall.KNOWN_GOOD.contains(md5)) {
			Log.i(TAG, " - verified compatible");
			doInstallAction(file);

		} else if (md5 != null && LibraryInstall.KNOWN_BAD.contains(md5)) {
			Log.i(TAG, " - verified incompatible");
			new AlertDialog.Builder(this)
				.setTitle(R.string.install_library_error_known_bad_library_dialog_title)
				.setMessage(getString(R.string.install_library_error_known_bad_library_dialog_message_format, file.getAbsolutePath()))
				.setPositiveButton(android.R.string.ok, null)
				.show();

		} else {
			Log.i(TAG, " - unverified");
			new AlertDialog.Builder(this)
				.setTitle(R.string.install_library_warning_unknwon_library_dialog_title)
				.setMessage(getString(R.string.install_library_warning_unknwon_library_dialog_message_format, file.getAbsolutePath()))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doInstallAction(file);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();

		}
	}

	private void doRemove() {
		new AlertDialog.Builder(this)
			.setTitle(R.string.install_library_remove_confirm_dialog_title)
			.setMessage(R.string.install_library_remove_confirm_dialog_message)
			.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					doRemoveAction();
				}
			})
			.setNegativeButton(getString(android.R.string.cancel), null)
			.show();
	}

	private void doRemoveAction() {
		// The completion dialog follows the call unconditionally.
		JniLibrary.removeInstalledLibrary();
		displayComplete(true);
	}

	private void doRestart() {
		// System.exit(0) ends the whole process, so JniLibrary's static state is rebuilt when the
		// app next starts.
		Toast.makeText(this, R.string.restart_message, Toast.LENGTH_SHORT).show();
		System.exit(0);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.install_library);

		restartButton = (Button) findViewById(R.id.actionRestart);
		restartButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				doRestart();
			}
		});


		Button installButton = (Button) findViewById(R.id.actionInstall);
		installButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				doInstallBegin();
			}
		});

		removeButton = (Button) findViewById(R.id.actionRemove);
		removeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				doRemove();
			}
		});

		statusView = (TextView) findViewById(R.id.libraryStatus);

		// Called last because it uses restartButton, statusView and removeButton, which must all
		// be assigned first.
		updateStatus();
	}


	private void updateStatus() {
		// When isModified is true, the text comes from isInstalled and a restart is offered;
		// otherwise it comes from the USER_LIBRARY_INSTALLED flag and the restart button is
		// hidden.
		if (JniLibrary.isModified()) {
			restartButton.setVisibility(View.VISIBLE);
			if (JniLibrary.isInstalled()) {
				statusView.setText(R.string.install_library_status_installed_restart);

			} else {
				statusView.setText(R.string.install_library_status_not_installed_restart);
			}

		} else {
			restartButton.setVisibility(View.GONE);
			if (JniLibrary.USER_LIBRARY_INSTALLED) {
				statusView.setText(R.string.install_library_status_installed);

			} else {
				statusView.setText(R.string.install_library_status_not_installed);
			}
		}

		// Remove is enabled from isInstalled in both branches, not from USER_LIBRARY_INSTALLED.
		removeButton.setEnabled(JniLibrary.isInstalled());
	}
}
