package nextapp.inputmethod.latin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start, not part of the test run: Robolectric is the host that runs one activity.
 * mvn -q test -Dtest=Start -Dactivity=CLASS [-Dstorage=FOLDER] [-Dtap=LABEL,LABEL,...]
 * It opens the activity and prints its title and visible texts; then, for each label in turn, it
 * taps the view or list row showing that text in the topmost window and prints the screen again.
 * FOLDER stands in for the external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		if (System.getProperty("storage") != null) {
			ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("storage")).toAbsolutePath());
		}
		Activity activity = Robolectric.setupActivity(
				Class.forName(System.getProperty("activity")).asSubclass(Activity.class));
		print(activity);
		// Restart ends the process (System.exit) right after its toast: the hook shows it on the
		// process's own stderr, as Maven no longer reads the test's output by then.
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
			@Override
			public void run() {
				if (ShadowToast.getLatestToast() != null) {
					new PrintStream(new FileOutputStream(FileDescriptor.err), true).println("toast: " + ShadowToast.getTextOfLatestToast() + "; the process ended");
				}
			}
		}));
		for (String label : System.getProperty("tap", "").split(",")) {
			if (label.isEmpty()) {
				continue;
			}
			System.out.println("> tap " + label);
			View view = find(top(activity), label);
			if (view == null) {
				System.out.println("nothing shows '" + label + "'");
				return;
			}
			tap(view);
			print(activity);
		}
	}

	private static Dialog showingDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private static View top(Activity activity) {
		Dialog dialog = showingDialog();
		return (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView();
	}

	private static void print(Activity activity) throws InterruptedException {
		// About and the app library dialog post from a worker thread: give it time, then run the post.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + activity.getTitle() + " ==");
		print(activity.getWindow().getDecorView());
		Dialog dialog = showingDialog();
		if (dialog != null) {
			System.out.println("-- dialog --");
			print(dialog.getWindow().getDecorView());
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String state = view instanceof Checkable ? (((Checkable) view).isChecked() ? "[x] " : "[ ] ") : "";
			System.out.println(state + ((TextView) view).getText() + (view.isEnabled() ? "" : " (disabled)"));
		} else if (view instanceof Checkable) {
			System.out.println(((Checkable) view).isChecked() ? "[x]" : "[ ]");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}

	private static View find(View view, String label) {
		if (view.isShown() && view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A view inside a list row taps the row; any other view is clicked. */
	private static void tap(View view) {
		for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
			if (row.getParent() instanceof ListView) {
				ListView list = (ListView) row.getParent();
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		view.performClick();
	}
}
