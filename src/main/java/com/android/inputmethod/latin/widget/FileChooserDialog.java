/*
 * Shows a dialog whose list starts at the external storage directory. onCreate finds the list view
 * and calls display, which rebuilds the rows for one folder and installs a click handler. That
 * handler either calls display again for a folder or hands a file to the listener and dismisses
 * the dialog. The listener both filters which files appear and receives the pick, so one set after
 * the first listing filters only later listings.
 */
package com.android.inputmethod.latin.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nextapp.inputmethod.latin.R;

/**
 * Browses folders from the external storage directory and reports the file the user picks.
 */
public class FileChooserDialog extends Dialog {

	private ListView listView;
	/**
	 * Null means every file is listed, and a file tap only dismisses the dialog.
	 */
	private OnFileSelectListener onFileSelectListener;

	/**
	 * isFileValid decides only which non-folder rows appear; folders are never passed to it.
	 */
	public interface OnFileSelectListener {
		boolean isFileValid(File file);
		void onFileSelect(File file);
	}

	public FileChooserDialog(Context context) {
		super(context);
	}

	/**
	 * Lists the parent row (while there is a parent), then the sub-folders and the files the
	 * listener accepts, sorted by name. A folder row lists that folder, a file row selects it.
	 */
	private void display(File folder) {
		// files and labels grow in step, so a row's position indexes both lists, and the click
		// handler reads files by that position.
		final List<File> files = new ArrayList<File>();
		List<String> labels = new ArrayList<String>();
		File parent = folder.getParentFile();
		if (parent != null) {
			files.add(parent);
			labels.add(getContext().getString(R.string.file_chooser_select_action_to_parent));
		}
		// listFiles gives null when the folder cannot be listed, which leaves at most the parent
		// row.
		File[] children = folder.listFiles();
		if (children != null) {
			Arrays.sort(children);
			for (File child : children) {
				if (child.isDirectory()) {
					files.add(child);
					labels.add(child.getName() + "/");
				} else if (onFileSelectListener == null || onFileSelectListener.isFileValid(child)) {
					files.add(child);
					labels.add(child.getName());
				}
			}
		}
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, labels));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
				File file = files.get(position);
				if (file.isDirectory()) {
					// Replaces the adapter and the click handler in place; the dialog stays open
					// while browsing.
					display(file);

				} else {
					if (onFileSelectListener != null) {
						onFileSelectListener.onFileSelect(file);
					}
					dismiss();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_chooser);
		listView = (ListView) findViewById(R.id.list);
		// listView must be assigned before this call, since display sets its adapter.
		display(Environment.getExternalStorageDirectory());
	}

	public void setOnFileSelectListener(OnFileSelectListener onFileSelectListener) {
		this.onFileSelectListener = onFileSelectListener;
	}
}
