/*
 * Covers the main screen's search tabs: by character, by pinyin, by wubi code, by stroke count,
 * and the radical index. Each test types through search and reads the tab's list with listOf and
 * dataAt. Bad input is judged by the latest toast, and where the order is not under test, rows are
 * found by keyword with positionOf rather than by fixed position.
 */
package com.dradator.dict.charactersdict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestBase {

	/**
	 * A linear scan over the keyword field; a missing keyword throws an AssertionError naming it,
	 * so the test fails with a clear message instead of clicking a wrong row.
	 */
	private static int positionOf(Adapter adapter, String keyword) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (keyword.equals(dataAt(adapter, i, "keyword"))) {
				return i;
			}
		}
		throw new AssertionError(keyword + " not listed");
	}

	private static void clickRow(View frame, int listId, int position) {
		shadowOf((AdapterView<?>) frame.findViewById(listId)).performItemClick(position);
	}

	@Test
	public void characterSearchListsEachTypedCharacterAndRefusesAnEmptyField() throws Exception {
		JCharactersDictMain main = startMain();
		View frame = main.findViewById(R.id.searchZiFrame);
		search(main, R.id.searchZiRadioBtn, R.id.searchZiFrame, "林好");
		Adapter rows = listOf(frame, R.id.listView);
		assertEquals(2, rows.getCount());
		// Rows come out 好 then 林, not in typed order, and a row's title includes the wubi code,
		// vbg for 好.
		assertEquals("好", dataAt(rows, 0, "keyword"));
		assertEquals("林", dataAt(rows, 1, "keyword"));
		assertTrue(dataAt(rows, 0, "title").contains("vbg"));

		// A trailing space changes nothing: the same two rows come back.
		search(main, R.id.searchZiRadioBtn, R.id.searchZiFrame, "林好 ");
		assertEquals(2, rows.getCount());
		assertEquals("林", dataAt(rows, 1, "keyword"));

		// An empty field is refused with the not-pinyin toast.
		search(main, R.id.searchZiRadioBtn, R.id.searchZiFrame, "");
		assertEquals(main.getString(R.string.input_error_is_not_pinyin), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pinyinListFollowsTypingAndOpensThePageByCharacter() throws Exception {
		JCharactersDictMain main = startMain();
		main.findViewById(R.id.searchCiRadioBtn).performClick();
		View frame = main.findViewById(R.id.searchCiFrame);
		EditText edit = (EditText) frame.findViewById(R.id.MyInputEdit);
		// Setting the text alone refreshes the pinyin list, with no search tap needed: h lists 8
		// rows and hao narrows them to 2, led by 好 hao3.
		edit.setText("h");
		Adapter rows = listOf(frame, R.id.listView);
		assertEquals(8, rows.getCount());
		edit.setText("hao");
		assertEquals(2, rows.getCount());
		assertEquals("好 hao3", dataAt(rows, 0, "keyword"));

		search(main, R.id.searchCiRadioBtn, R.id.searchCiFrame, "he");
		assertEquals(3, rows.getCount());
		// Row 0 for he opens the page for 喝.
		clickRow(frame, R.id.listView, 0);
		JCharacterContentFrame page = startNext(main, JCharacterContentFrame.class);
		assertEquals("喝", ((TextView) page.findViewById(R.id.entery_zi)).getText().toString());
	}

	@Test
	public void wubiSearchFindsByCodePrefix() throws Exception {
		JCharactersDictMain main = startMain();
		// vb is a code prefix that matches 好 and 她, in whatever order.
		search(main, R.id.searchFJXRadioBtn, R.id.searchFJXFrame, "vb");
		Adapter rows = listOf(main.findViewById(R.id.searchFJXFrame), R.id.listView);
		assertEquals(2, rows.getCount());
		positionOf(rows, "好");
		positionOf(rows, "她");
	}

	@Test
	public void strokeSearchFindsByNumberAndRefusesOtherInput() throws Exception {
		JCharactersDictMain main = startMain();
		View frame = main.findViewById(R.id.searchBiHuaFrame);
		search(main, R.id.searchBiHuaRadioBtn, R.id.searchBiHuaFrame, "6");
		assertEquals(7, listOf(frame, R.id.listView).getCount());

		// A Chinese numeral is not taken as a number, so the toast shows and the earlier 7 rows
		// stay.
		search(main, R.id.searchBiHuaRadioBtn, R.id.searchBiHuaFrame, "六");
		assertEquals(main.getString(R.string.input_error_is_not_number), ShadowToast.getTextOfLatestToast());
		assertEquals(7, listOf(frame, R.id.listView).getCount());
	}

	@Test
	public void radicalSearchStepsFromListToSubGridToGridThenBackAsksToExit() throws Exception {
		final JCharactersDictMain main = startMain();
		main.findViewById(R.id.zidianmuluRadioBtn).performClick();
		final View frame = main.findViewById(R.id.menuFrame);
		final View grid = frame.findViewById(R.id.gridview);
		final View subGrid = frame.findViewById(R.id.subgridview);
		final View list = frame.findViewById(R.id.listView);
		Button navigate = (Button) main.findViewById(R.id.NavgLeftButton);
		// The index starts on a grid of 272 radicals.
		assertEquals(272, listOf(frame, R.id.gridview).getCount());

		// Tapping 女 shows its 6 characters and the navigate button, which leads back to the grid
		// and then hides again.
		clickRow(frame, R.id.gridview, positionOf(listOf(frame, R.id.gridview), "女"));
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(6, listOf(frame, R.id.listView).getCount());
		assertEquals(View.VISIBLE, navigate.getVisibility());
		navigate.performClick();
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.INVISIBLE, navigate.getVisibility());

		// Typing 3 lists the 44 radicals with three strokes in the sub-grid; 口 there gives 4
		// characters, and the navigate button takes the result label.
		search(main, R.id.zidianmuluRadioBtn, R.id.menuFrame, "3");
		assertEquals(View.VISIBLE, subGrid.getVisibility());
		assertEquals(44, listOf(frame, R.id.subgridview).getCount());
		clickRow(frame, R.id.subgridview, positionOf(listOf(frame, R.id.subgridview), "口"));
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(4, listOf(frame, R.id.listView).getCount());
		assertEquals(main.getString(R.string.characters_dict_navigate_search_item_result), navigate.getText().toString());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back is consumed and walks one level at a time: from the list to the sub-grid, then to
		// the grid, with no dialog yet.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(View.VISIBLE, subGrid.getVisibility());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(null, ShadowAlertDialog.getLatestDialog());

		// Entered straight from the grid, back returns to the grid and skips the sub-grid; one
		// more back on the grid raises the exit dialog.
		clickRow(frame, R.id.gridview, positionOf(listOf(frame, R.id.gridview), "女"));
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.INVISIBLE, subGrid.getVisibility());
		assertEquals(View.INVISIBLE, navigate.getVisibility());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(((AlertDialog) ShadowAlertDialog.getLatestDialog()).isShowing());
	}

	@Test
	public void radicalSearchRefusesAStrokeCountThatIsNotANumber() throws Exception {
		JCharactersDictMain main = startMain();
		// x is refused as a stroke count, while 30 is taken as one, and its toast places the
		// number 30 between notify_begin and notify_end.
		search(main, R.id.zidianmuluRadioBtn, R.id.menuFrame, "x");
		assertEquals(main.getString(R.string.err_edt_format_bushou_bihua), ShadowToast.getTextOfLatestToast());
		search(main, R.id.zidianmuluRadioBtn, R.id.menuFrame, "30");
		assertEquals(main.getString(R.string.notify_begin) + 30 + main.getString(R.string.notify_end),
				ShadowToast.getTextOfLatestToast());
	}
}
