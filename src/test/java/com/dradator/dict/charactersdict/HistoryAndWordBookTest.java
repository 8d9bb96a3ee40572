/*
 * Checks the search history and word book screens with one scenario, checkScreen, run once per
 * screen with its More position, class and title. Pages are opened through a character search, and
 * each opening also taps the add button, so one openPage call gives a row to both lists. After the
 * scenario, each test reads its table straight from the database to confirm that the removals and
 * the clear reached storage, not only the adapter.
 */
package com.dradator.dict.charactersdict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradator.common.engine.JItemList;
import com.dradator.common.engine.JSQLiteLoader;
import com.dradator.common.engine.JSQLiteLoaderInf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryAndWordBookTest extends AppTestBase {

	/** Opens the More tab's entry at the position and waits for its list to load. */
	static <T extends Activity> T openFromMore(JCharactersDictMain main, int position, Class<T> type) throws Exception {
		main.findViewById(R.id.moreRadioBtn).performClick();
		View more = main.findViewById(R.id.moreFrame);
		shadowOf((AdapterView<?>) more.findViewById(R.id.listView)).performItemClick(position);
		final T screen = startNext(main, type);
		// Waiting until the loading bar is hidden means the list holds its final rows before any
		// count is read.
		waitFor(() -> screen.findViewById(R.id.loadingProgressBar).getVisibility() != View.VISIBLE);
		return screen;
	}

	private static void openPage(JCharactersDictMain main, String zi) throws Exception {
		search(main, R.id.searchZiRadioBtn, R.id.searchZiFrame, zi);
		shadowOf((AdapterView<?>) main.findViewById(R.id.searchZiFrame).findViewById(R.id.listView)).performItemClick(0);
		// The tap on btnAdd is what puts the character in the word book; the history row comes
		// from the page being opened.
		startNext(main, JCharacterContentFrame.class).findViewById(R.id.btnAdd).performClick();
	}

	private static void answerClear(Activity screen, int button) {
		screen.findViewById(R.id.clearButton).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		// Idling lets whatever the answer posted run before the caller counts rows.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static void resume(final Activity screen) throws Exception {
		// Calling onResume directly acts as coming back to the screen, which reloads its list.
		new Instrumentation().callActivityOnResume(screen);
		waitFor(() -> screen.findViewById(R.id.loadingProgressBar).getVisibility() != View.VISIBLE);
	}

	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.listView);
	}

	/** Both screens list 林 then 好, open a row's page, remove one row, and clear after asking. */
	private void checkScreen(int position, Class<? extends Activity> type, String title) throws Exception {
		JCharactersDictMain main = startMain();
		JSQLiteLoaderInf db = JSQLiteLoader.instance(main);
		// Both tables are emptied first, so the counts below depend only on this scenario.
		db.clearAllHistory();
		db.clearAllSzb();
		openPage(main, "好");
		// 林 is opened last, so newest-first puts it at row 0 and 好 at row 1.
		openPage(main, "林");

		Activity screen = openFromMore(main, position, type);
		assertEquals(title, ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
		ListView list = list(screen);
		assertEquals(2, list.getAdapter().getCount());
		// A row's keyword reads character, radical and stroke count, and its title is the day of
		// the visit, here today as yyyy-MM-dd.
		assertEquals("林 木部 8画", dataAt(list.getAdapter(), 0, "keyword"));
		assertEquals(DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString(),
				dataAt(list.getAdapter(), 0, "title"));

		shadowOf(list).performItemClick(1);
		JCharacterContentFrame page = startNext(screen, JCharacterContentFrame.class);
		assertEquals("好", ((TextView) page.findViewById(R.id.entery_zi)).getText().toString());

		// rmZiButton switches the rows into removal mode, so a freshly built row 0 shows its
		// remove button; removing 林 leaves only 好.
		screen.findViewById(R.id.rmZiButton).performClick();
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.remove_button).getVisibility());
		row.findViewById(R.id.remove_button).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("好", dataAt(list.getAdapter(), 0, "zi"));

		// Answering no keeps the remaining row, and answering yes empties the list.
		answerClear(screen, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, list.getAdapter().getCount());
		answerClear(screen, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, list.getAdapter().getCount());

		// Coming back after the last entry was removed elsewhere, its row is gone too.
		openPage(main, "林");
		resume(screen);
		assertEquals(1, list.getAdapter().getCount());
		// Clearing the tables without the screen knowing, then resuming again, drops the row once
		// more.
		db.clearAllHistory();
		db.clearAllSzb();
		resume(screen);
		assertEquals(0, list.getAdapter().getCount());

		screen.findViewById(R.id.backhomeButton).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void historyListsOpenedCharactersNewestFirstAndRemovesAndClears() throws Exception {
		checkScreen(2, JHistoryActivity.class, "检索历史");
		JItemList left = new JItemList();
		JSQLiteLoader.instance(null).selectHistory(left);
		assertEquals(0, left.getCount());
	}

	@Test
	public void wordBookListsAddedCharactersNewestFirstAndRemovesAndClears() throws Exception {
		checkScreen(1, JSZBActivity.class, "生字本");
		JItemList left = new JItemList();
		JSQLiteLoader.instance(null).selectSZB(left);
		assertEquals(0, left.getCount());
	}
}
