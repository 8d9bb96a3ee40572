package com.dradator.dict.charactersdict;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * Starts the app as the launcher does and runs its worker threads' posted work to the end.
 */
public abstract class AppTestBase {

	static Intent launcherIntent() {
		android.content.Context context = RuntimeEnvironment.getApplication();
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	/** The main screen, after the start thread has built the dictionary and shown the tabs. */
	static JCharactersDictMain startMain() throws Exception {
		ActivityController<JCharactersDictMain> controller =
				Robolectric.buildActivity(JCharactersDictMain.class, launcherIntent()).setup();
		final JCharactersDictMain main = controller.get();
		waitFor(() -> main.findViewById(R.id.tabGroup) != null);
		return main;
	}

	/** Runs the main looper until the condition holds, letting worker threads go on meanwhile. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Starts the activity that the given one asked for last, with its intent. */
	static <T extends Activity> T startNext(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + next);
		}
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Types into the frame's field, presses its search button and waits for the search to end. */
	static void search(JCharactersDictMain main, int tabId, int frameId, String text) throws Exception {
		((android.widget.RadioButton) main.findViewById(tabId)).setChecked(true);
		final View frame = main.findViewById(frameId);
		((android.widget.EditText) frame.findViewById(R.id.MyInputEdit)).setText(text);
		frame.findViewById(R.id.ButtonSearch).performClick();
		waitFor(() -> main.findViewById(R.id.progressBarLoading).getVisibility() != View.VISIBLE);
	}

	static android.widget.Adapter listOf(View parent, int id) {
		return ((android.widget.AdapterView<?>) parent.findViewById(id)).getAdapter();
	}

	static String dataAt(android.widget.Adapter adapter, int position, String key) {
		return String.valueOf(((com.dradator.common.engine.JItemInf) adapter.getItem(position)).getData(key));
	}

	static void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
