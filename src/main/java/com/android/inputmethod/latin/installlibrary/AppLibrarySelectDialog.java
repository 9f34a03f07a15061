/*
 * Shows the results of an AppLibrarySearch as a list and reports the chosen library file to a
 * listener. onCreate inflates the layout and calls load, which runs the search on a new thread and
 * posts display back through uiHandler; until then the list has no adapter. Tapping a row whose
 * compatibility is not BAD passes its file to the listener, if one is set, and dismisses the
 * dialog. Tapping a BAD row does nothing.
 */
package com.android.inputmethod.latin.installlibrary;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import nextapp.inputmethod.latin.R;

public class AppLibrarySelectDialog extends Dialog {

	private ListView listView;
	/**
	 * Bound to the looper of the thread that constructs the dialog; display is posted there.
	 */
	private final Handler uiHandler = new Handler();
	private OnLibrarySelectListener onLibrarySelectListener;

	public interface OnLibrarySelectListener {
		void onLibrarySelected(File file);
	}

	public AppLibrarySelectDialog(Context context) {
		super(context);
		setTitle(R.string.install_library_app_dialog_title);
	}


	/**
	 * Must run on the UI thread because it sets the adapter and click listener on listView.
	 */
	private void display(final AppLibrarySearch search) {
		listView.setAdapter(new LibraryAdapter(search));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
				// The adapter maps rows one-to-one onto the search list, so the clicked position
				// is a direct index.
				AppLibrarySearch.LibraryData data = search.getLibraryData(position);
				if (data.compatibility != AppLibrarySearch.Compatibility.BAD) {
					if (onLibrarySelectListener != null) {
						onLibrarySelectListener.onLibrarySelected(data.file);
					}
					dismiss();
				}
			}
		});
	}

	private void load() {
		final Context context = this.getContext();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The full scan of installed apps happens here, off the UI thread.
				final AppLibrarySearch search = new AppLibrarySearch(context);

				uiHandler.post(new Runnable() {

					@Override
					public void run() {
						display(search);
					}
				});

			}
		}).start();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = this.getContext();

		View view = LayoutInflater.from(context).inflate(R.layout.app_library_select, null);
		setContentView(view);

		listView = (ListView) findViewById(R.id.list);
		load();
	}

	private class LibraryAdapter extends BaseAdapter {
		private final AppLibrarySearch search;

		private LibraryAdapter(AppLibrarySearch search) {
			super();
			this.search = search;
		}

		@Override
		public int getCount() {
			return search.getLibraryCount();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the LibraryData; rows fetch their data
			// through search instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Inflates only when no recycled row is supplied; all four views are rewritten on
			// every call, so a recycled row shows no data from its previous position.
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.app_library_item, null);
			}
			TextView nameView = (TextView) view.findViewById(R.id.name);
			TextView filenameView = (TextView) view.findViewById(R.id.path);
			TextView compatibilityTextView = (TextView) view.findViewById(R.id.compatibility);
			ImageView iconView = (ImageView) view.findViewById(R.id.icon);

			AppLibrarySearch.LibraryData data = search.getLibraryData(position);
			nameView.setText(data.name);
			filenameView.setText(data.file.getName());
			compatibilityTextView.setText(data.compatibility.resId);
			iconView.setImageDrawable(data.getIcon());

			return view;
		}

	}


	/**
	 * A listener set any time before a tap is used; with none set, a valid tap only dismisses the
	 * dialog.
	 */
	void setOnLibrarySelectListener(OnLibrarySelectListener onLibrarySelectListener) {
		this.onLibrarySelectListener = onLibrarySelectListener;
	}

}
