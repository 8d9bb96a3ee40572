/*
 * Shared helpers for the Robolectric tests. Background threads run for real while the main looper
 * is paused. Every wait therefore alternates idling the main looper, to run what the workers
 * posted, with checking a condition, under a 20-second limit. startMain signs the package and
 * opens the launcher activity, and openConfiguredEntry and startNext follow the activity starts
 * that clicks request. The @After method stops the server and resets the signature flags and
 * points, so tests do not pass state to each other.
 */
package com.dradator.dict.charactersdict;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dradator.common.engine.JItemInf;
import com.dradator.configure.json.JConfigureJson;

import net.youmi.android.offers.PointsManager;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

/**
 * Starts the app as the launcher does and runs its worker threads' posted work to the end.
 */
public abstract class AppTestBase {

	static final int PORT = 18380;
	private static Process server;
	static Path serverRoot;

	/** Serves a copy of stubs/server on the address the manifest names, as busybox httpd. */
	static void startServer() throws Exception {
		serverRoot = Files.createTempDirectory("server");
		Path from = Paths.get(System.getProperty("server.dir", "stubs/server"));
		try (Stream<Path> files = Files.walk(from)) {
			// Files.walk lists a folder before its contents, so directories exist before files are
			// copied into them.
			for (Path f : (Iterable<Path>) files::iterator) {
				Path to = serverRoot.resolve(from.relativize(f).toString());
				if (Files.isDirectory(f)) {
					Files.createDirectories(to);
				} else {
					Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		// -f keeps httpd in the foreground as the child process, so destroy in the @After method
		// stops it.
		server = new ProcessBuilder("busybox", "httpd", "-f", "-p", "127.0.0.1:" + PORT,
				"-h", serverRoot.toString()).redirectErrorStream(true).start();
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Polls until the port accepts a connection, giving up after ten seconds with the last
			// connect error.
			try (Socket probe = new Socket("127.0.0.1", PORT)) {
				return;
			} catch (IOException notYet) {
				if (System.currentTimeMillis() > end) {
					throw notYet;
				}
				Thread.sleep(50);
			}
		}
	}

	/** Replaces a served file's text. */
	static void serve(String name, String text) throws IOException {
		// Writes into the temporary copy, so stubs/server itself is never changed.
		Files.write(serverRoot.resolve(name), text.getBytes(StandardCharsets.UTF_8));
	}

	@After
	public void stopServerAndResetConfig() throws Exception {
		if (server != null) {
			// Waiting for the exit lets the port come free before the next test starts its own
			// server.
			server.destroy();
			server.waitFor();
			server = null;
		}
		// These flags are static and outlive the activity, so they are set back for the next test.
		JConfigureJson.signaturesSelf = true;
		JConfigureJson.isValidSignatures = false;
		PointsManager points = PointsManager.getInstance(RuntimeEnvironment.getApplication());
		// Spending the whole balance brings it to zero, the value AdTest expects at the start.
		points.spendPoints(points.queryPoints());
	}

	/** Waits until no thread is running the given class's run method, then runs what it posted. */
	static void waitForThreads(final Class<?> runnable) throws Exception {
		waitFor(() -> {
			// A thread counts as busy while any frame of its stack belongs to the class, so calls
			// nested inside run also count.
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
				for (StackTraceElement e : t.getValue()) {
					if (e.getClassName().equals(runnable.getName())) {
						return false;
					}
				}
			}
			return true;
		});
		// One more idle runs the work the finished threads posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent launcherIntent() {
		Context context = RuntimeEnvironment.getApplication();
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	/** Gives the package a signing certificate, as installing it on a device does. */
	static void signPackage() {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.signatures = new Signature[] {new Signature("30820122deadbeef")};
	}

	/** The main screen, after the start thread has built the dictionary and shown the tabs. */
	static JCharactersDictMain startMain() throws Exception {
		signPackage();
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
			// Idles before each check, so posted results are applied before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// The short sleep gives worker threads time to run between idles.
			Thread.sleep(20);
		}
	}

	/** Starts the activity that the given one asked for last, with its intent. */
	static <T extends Activity> T startNext(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Only the most recent start request is taken; a missing or different one fails with that
		// intent in the message.
		if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + next);
		}
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Types into the frame's field, presses its search button and waits for the search to end. */
	static void search(JCharactersDictMain main, int tabId, int frameId, String text) throws Exception {
		((RadioButton) main.findViewById(tabId)).setChecked(true);
		final View frame = main.findViewById(frameId);
		((EditText) frame.findViewById(R.id.MyInputEdit)).setText(text);
		frame.findViewById(R.id.ButtonSearch).performClick();
		// Returns at once if the loading bar never became visible.
		waitFor(() -> main.findViewById(R.id.progressBarLoading).getVisibility() != View.VISIBLE);
	}

	static Adapter listOf(View parent, int id) {
		return ((AdapterView<?>) parent.findViewById(id)).getAdapter();
	}

	static String dataAt(Adapter adapter, int position, String key) {
		// A null value comes back as the text null instead of throwing.
		return String.valueOf(((JItemInf) adapter.getItem(position)).getData(key));
	}

	/** Waits for the More tab's configured entries, closes the jump dialog and opens an entry. */
	static <T extends Activity> T openConfiguredEntry(JCharactersDictMain main, int position, Class<T> type)
			throws Exception {
		main.findViewById(R.id.moreRadioBtn).performClick();
		final AdapterView<?> entries =
				(AdapterView<?>) main.findViewById(R.id.moreFrame).findViewById(R.id.listView);
		// Waits until exactly six entries have loaded; any other count times out.
		waitFor(() -> entries.getAdapter().getCount() == 6);
		// Expects a dialog to be showing; with none, getLatestDialog gives null and dismiss
		// throws.
		ShadowAlertDialog.getLatestDialog().dismiss();
		shadowOf(entries).performItemClick(position);
		return startNext(main, type);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
