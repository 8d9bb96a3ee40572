/*
 * Checks the More tab, whose list starts with three fixed entries and gains three more once the
 * served config loads, together with a jump dialog offering to remove ads. Answering that dialog
 * with yes or never writes hide_jump_clear_ad in the files folder, and a later main screen that
 * finds the file shows no dialog. The neutral answer writes nothing, so the dialog comes back.
 * Also covered are the signature warning, a missing or broken config, the about screen, and the
 * author apps list with its icon loading.
 */
package com.dradator.dict.charactersdict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradator.clearad.JClearAdActivity;
import com.dradator.configure.json.JConfigureJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MoreTabTest extends AppTestBase {

	/** Waits for the icon loads to end, leaving what they posted unrun. */
	private static void waitForIconLoads() throws Exception {
		// Rather than holding on to the tasks, this scans every thread's stack every 20 ms and
		// keeps going while any frame belongs to BitmapLoadTask; the main looper is never idled
		// here.
		while (Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
				.anyMatch(e -> e.getClassName().equals("com.dradator.ui.BitmapLoadTask")))) {
			Thread.sleep(20);
		}
	}

	/**
	 * Each call clicks the More tab again, so it also works on a fresh main screen, and returns
	 * that tab's list adapter.
	 */
	private static Adapter moreEntries(JCharactersDictMain main) {
		main.findViewById(R.id.moreRadioBtn).performClick();
		return listOf(main.findViewById(R.id.moreFrame), R.id.listView);
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static String titleOf(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	@Test
	public void configAddsEntriesPricesAndTheJumpDialogWhoseButtonsWork() throws Exception {
		startServer();
		JCharactersDictMain main = startMain();
		final Adapter entries = moreEntries(main);
		// Six entries means the config was read; its prices and texts land in static
		// JConfigureJson fields, and py_url points at the server's ltz_py folder, where the voice
		// pack's sound names sit.
		waitFor(() -> entries.getCount() == 6);
		assertEquals("作者相关应用", dataAt(entries, 3, "title"));
		assertEquals("扩展功能", dataAt(entries, 4, "title"));
		assertEquals("详细字库与语音包下载", dataAt(entries, 5, "title"));
		assertEquals(200, JConfigureJson.nClearSearch);
		assertEquals(300, JConfigureJson.nClearExplain);
		assertEquals(400, JConfigureJson.nClearAll);
		assertEquals("积分说明", JConfigureJson.szDescTitle);
		assertEquals("http://127.0.0.1:" + PORT + "/ltz_py", JConfigureJson.py_url);

		AlertDialog jump = latestDialog();
		assertEquals("去除广告", titleOf(jump));
		// The neutral answer just closes the dialog and starts nothing.
		jump.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(jump.isShowing());
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		// Because neutral wrote no hide file, a second main screen shows the dialog again; its
		// positive answer opens JClearAdActivity and writes the file.
		JCharactersDictMain second = startMain();
		waitFor(() -> moreEntries(second).getCount() == 6);
		AlertDialog again = latestDialog();
		again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		startNext(second, JClearAdActivity.class);
		assertTrue(new File(second.getFilesDir(), "hide_jump_clear_ad").isFile());

		JCharactersDictMain third = startMain();
		waitFor(() -> moreEntries(third).getCount() == 6);
		// The third main screen finds the file and raises no dialog, so the latest dialog is still
		// the second screen's.
		assertSame(again, latestDialog());
	}

	@Test
	public void neverAgainKeepsTheJumpDialogAway() throws Exception {
		startServer();
		JCharactersDictMain main = startMain();
		waitFor(() -> moreEntries(main).getCount() == 6);
		AlertDialog jump = latestDialog();
		// Never also writes the file but, unlike yes, opens no screen.
		jump.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new File(main.getFilesDir(), "hide_jump_clear_ad").isFile());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aConfigAskingForTheSignatureCheckShowsTheWarning() throws Exception {
		startServer();
		// The config is served again with valid_signatures turned on, which makes the main screen
		// raise the warning and leaves signaturesSelf false.
		serve("app_more_list.json", new String(java.nio.file.Files.readAllBytes(serverRoot.resolve("app_more_list.json")),
				"UTF-8").replace("\"valid_signatures\": false", "\"valid_signatures\": true"));
		JCharactersDictMain main = startMain();
		waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && "警告".equals(titleOf(latestDialog())));
		assertFalse(JConfigureJson.signaturesSelf);
	}

	@Test
	public void withTheServerDownOrAMalformedFileTheFixedEntriesStay() throws Exception {
		// Before startServer nothing answers, so only the three fixed entries stay, with the about
		// entry first.
		JCharactersDictMain main = startMain();
		Adapter entries = moreEntries(main);
		waitForThreads(SearchMoreRunnable.class);
		assertEquals(3, entries.getCount());
		assertEquals("更多建议", dataAt(entries, 0, "title"));

		startServer();
		// A config cut off in the middle of a value is not taken: the list keeps three entries and
		// nothing is saved under author_apps.
		serve("app_more_list.json", "{\"android_more_app\": {\"open_clear_ad\": tru");
		JCharactersDictMain second = startMain();
		Adapter secondEntries = moreEntries(second);
		waitForThreads(SearchMoreRunnable.class);
		assertEquals(3, secondEntries.getCount());
		assertFalse(new File(second.getFilesDir(), "author_apps/app_more_list.json").exists());
	}

	@Test
	public void aboutShowsTheVersionAndCloses() throws Exception {
		JCharactersDictMain main = startMain();
		moreEntries(main);
		// Row 0 of the More list opens the about screen, which shows version 1.0.
		shadowOf((AdapterView<?>) main.findViewById(R.id.moreFrame).findViewById(R.id.listView)).performItemClick(0);
		JAboutActivity about = startNext(main, JAboutActivity.class);
		assertEquals("更多建议", ((TextView) about.findViewById(R.id.fil_textview_title)).getText().toString());
		assertEquals("1.0", ((TextView) about.findViewById(R.id.fil_text_version)).getText().toString());
		about.findViewById(R.id.fil_btn_close).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void authorAppsListsTheServersAppsWithIconsAndOpensTheirPages() throws Exception {
		startServer();
		// Position 3 is the author apps entry added by the config.
		final JAuthorAppsActivity apps = openConfiguredEntry(startMain(), 3, JAuthorAppsActivity.class);
		waitFor(() -> apps.findViewById(R.id.fil_pbar_loadapplist).getVisibility() != View.VISIBLE);
		ListView list = (ListView) apps.findViewById(R.id.fil_lv_applist);
		assertEquals(2, list.getAdapter().getCount());

		View row = list.getAdapter().getView(0, null, list);
		assertEquals("成语词典", ((TextView) row.findViewById(R.id.item_app_title)).getText().toString());
		assertEquals("常用成语的释义与出处。", ((TextView) row.findViewById(R.id.item_app_desc)).getText().toString());
		assertEquals("2.5MB", ((TextView) row.findViewById(R.id.item_app_size)).getText().toString());
		assertEquals("ver:1.2", ((TextView) row.findViewById(R.id.item_app_version)).getText().toString());
		final ImageView icon = (ImageView) row.findViewById(R.id.item_app_icon);
		// A row first shows a 48-wide placeholder, and the loaded icon, 40 wide, replaces it
		// later.
		assertEquals(48, icon.getDrawable().getIntrinsicWidth());
		waitFor(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 40);

		// A row rebound while its earlier icon loads shows the new app's icon, here the placeholder.
		waitForIconLoads();
		shadowOf(Looper.getMainLooper()).idle();
		// Deleting the poem app's icon from both the server and the local cache leaves that app
		// with no icon, so a row bound to it keeps the placeholder. The row is bound to app 0 and
		// then to app 1, and the final idle runs both posted results, where app 0's late icon must
		// not win.
		Files.delete(serverRoot.resolve("icons/dict_poem.png"));
		new File(apps.getFilesDir(), "author_apps/icon_com.dradator.dict.poem").delete();
		list.getAdapter().getView(0, row, list);
		waitForIconLoads();
		list.getAdapter().getView(1, row, list);
		waitForIconLoads();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(48, icon.getDrawable().getIntrinsicWidth());

		// Row 0's app opens its market page by package, while row 1's opens the web page the
		// server lists for it.
		shadowOf(list).performItemClick(0);
		Intent market = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.dradator.dict.idiom", market.getDataString());
		shadowOf(list).performItemClick(1);
		assertEquals("http://127.0.0.1:" + PORT + "/poem.html", shadowOf(apps).getNextStartedActivity().getDataString());
		apps.findViewById(R.id.fil_btn_close).performClick();
		assertTrue(apps.isFinishing());
	}
}
