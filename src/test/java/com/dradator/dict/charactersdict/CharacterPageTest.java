/*
 * Drives the character page end to end. openHao searches on the character tab, clicks the first
 * result and starts the page the click requested, then fires onPageFinished by hand because the
 * shadow WebView loads nothing. The test checks the header fields, the HTML passed to the WebView,
 * the history row written on opening, and the add button that writes to the word book.
 */
package com.dradator.dict.charactersdict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dradator.common.engine.JItemList;
import com.dradator.common.engine.JSQLiteLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class CharacterPageTest extends AppTestBase {

	/** Finds 好 on the character tab and opens its page from the list. */
	static JCharacterContentFrame openHao(JCharactersDictMain main) throws Exception {
		search(main, R.id.searchZiRadioBtn, R.id.searchZiFrame, "好");
		View frame = main.findViewById(R.id.searchZiFrame);
		shadowOf((AdapterView<?>) frame.findViewById(R.id.listView)).performItemClick(0);
		JCharacterContentFrame page = startNext(main, JCharacterContentFrame.class);
		WebView web = (WebView) page.findViewById(R.id.zi_content_list);
		shadowOf(web).getWebViewClient().onPageFinished(web, null);
		return page;
	}

	@Test
	public void pageShowsTheCharacterWritesHistoryAndAddsToTheWordBookOnce() throws Exception {
		JCharactersDictMain main = startMain();
		// Empties the word book first, so the add button starts enabled whatever earlier runs
		// stored.
		JSQLiteLoader.instance(main).clearAllSzb();
		JCharacterContentFrame page = openHao(main);
		assertEquals("好", text(page, R.id.entery_zi));
		assertEquals("hǎo,hào", text(page, R.id.entery_pinyin));
		assertEquals("6", text(page, R.id.entery_bihua));
		assertEquals("女", text(page, R.id.entery_bushou));
		assertEquals("vbg", text(page, R.id.entery_wubi));
		ShadowWebView.LoadDataWithBaseURL html =
				shadowOf((WebView) page.findViewById(R.id.zi_content_list)).getLastLoadDataWithBaseURL();
		assertTrue(html.data.contains("基本解释"));
		assertTrue(html.data.contains("<span class=\"hl\">好</span>"));
		// Two related items are expected in the grid for this character.
		assertEquals(2, ((AdapterView<?>) page.findViewById(R.id.gridview)).getAdapter().getCount());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.progressBarPageLoad).getVisibility());

		JItemList history = new JItemList();
		JSQLiteLoader.instance(main).selectHistory(history);
		// The character just opened is expected as row 0 of the history.
		assertEquals("好", history.getList().get(0).getData("zi"));

		View add = page.findViewById(R.id.btnAdd);
		assertTrue(add.isEnabled());
		add.performClick();
		assertFalse(add.isEnabled());
		// canInsertSzb returning false means the character is now stored, so a second add is
		// refused.
		assertFalse(JSQLiteLoader.instance(main).canInsertSzb("好"));

		page.findViewById(R.id.tvNavigate).performClick();
		assertTrue(page.isFinishing());
		JCharacterContentFrame again = openHao(main);
		// Reopening reads the stored state: the button is shown but stays disabled.
		assertEquals(View.VISIBLE, again.findViewById(R.id.btnAdd).getVisibility());
		assertFalse(again.findViewById(R.id.btnAdd).isEnabled());
	}
}
