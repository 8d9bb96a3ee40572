/*
 * Robolectric tests of the banner and ad-removal flow. They start the app through AppTestBase,
 * read and write the purchase flags with JAdClearConfigure, and move points with PointsManager,
 * whose balance AppTestBase empties after each test. The purchase tests run with the stub server
 * from startServer. Flags persist between activities, so each check builds a fresh activity after
 * a flag changes.
 */
package com.dradator.dict.charactersdict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.Button;

import com.dradator.clearad.JClearAdActivity;
import com.dradator.configure.JAdClearConfigure;
import com.kyview.AdViewLayout;

import net.youmi.android.offers.PointsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdTest extends AppTestBase {

	/**
	 * A banner counts only as exactly one AdViewLayout child in main_frame_ad_main; an empty frame
	 * means no banner.
	 */
	private static boolean hasBanner(Activity activity) {
		ViewGroup frame = (ViewGroup) activity.findViewById(R.id.main_frame_ad_main);
		return frame.getChildCount() == 1 && frame.getChildAt(0) instanceof AdViewLayout;
	}

	private static JClearAdActivity openClearAd(JCharactersDictMain main) throws Exception {
		// Position 4 of the More tab's configured entries must start JClearAdActivity, or
		// startNext fails the test.
		return openConfiguredEntry(main, 4, JClearAdActivity.class);
	}

	private static void setDeviceId(String id) {
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		// Sets the id the shadowed TelephonyManager reports. The stored removal status depends on
		// it, as aStatusSavedForAnotherDeviceIsNotTaken shows.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
	}

	@Test
	public void bannersShowUntilTheMatchingRemovalIsBought() throws Exception {
		JCharactersDictMain main = startMain();
		assertTrue(hasBanner(main));
		JAboutActivity about = Robolectric.buildActivity(JAboutActivity.class).setup().get();
		assertTrue(hasBanner(about));
		assertTrue(hasBanner(Robolectric.buildActivity(JHistoryActivity.class).setup().get()));

		// After the explain removal, the main screen keeps its banner, JSZBActivity loses it and
		// JFontSettingActivity keeps it.
		new JAdClearConfigure(main).setClearExplainAd(true);
		assertTrue(hasBanner(startMain()));
		assertFalse(hasBanner(Robolectric.buildActivity(JSZBActivity.class).setup().get()));
		assertTrue(hasBanner(Robolectric.buildActivity(JFontSettingActivity.class).setup().get()));

		// The search removal is what hides the main screen's banner.
		new JAdClearConfigure(main).setClearSearchAd(true);
		assertFalse(hasBanner(startMain()));

		// The all-ad removal also hides the banner on JAboutActivity, an author-side screen.
		new JAdClearConfigure(main).setClearAllAd(true);
		assertFalse(hasBanner(Robolectric.buildActivity(JAboutActivity.class).setup().get()));
	}

	@Test
	public void tooFewPointsOffersTheWallAndBuysNothing() throws Exception {
		startServer();
		JClearAdActivity clear = openClearAd(startMain());
		// A new install starts with zero points. The three labels show the prices 200, 300 and 400
		// that the purchase tests rely on.
		assertEquals("0分", text(clear, R.id.text_clear_author_points));
		assertEquals("200分", text(clear, R.id.text_clear_author_search));
		assertEquals("300分", text(clear, R.id.text_clear_author_explain));
		assertEquals("400分", text(clear, R.id.text_clear_author_all));
		assertEquals("积分说明", text(clear, R.id.text_clear_ad_tip_title));

		// The all-ad removal needs 400 points and 0 are held, so the dialog expected here appears;
		// its negative button only closes it.
		clear.findViewById(R.id.text_clear_author_all_button).performClick();
		AlertDialog shortfall = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("温馨提示", shadowOf(shortfall).getTitle().toString());
		shortfall.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shortfall.isShowing());

		clear.findViewById(R.id.text_clear_author_search_button).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("积分墙", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
		assertTrue(clear.findViewById(R.id.text_clear_author_search_button).isEnabled());
		assertFalse(new JAdClearConfigure(clear).isClearSearchAd());

		clear.findViewById(R.id.check_clear_ad_to_points_wall).performClick();
		assertEquals("积分墙", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
		clear.findViewById(R.id.check_clear_ad_back).performClick();
		assertTrue(clear.isFinishing());
	}

	@Test
	public void enoughPointsBuysSavesAndAllClearsTheOthers() throws Exception {
		startServer();
		JCharactersDictMain main = startMain();
		JClearAdActivity clear = openClearAd(main);
		// 600 points: the search removal costs 200, leaving 400, exactly the all-ad price.
		PointsManager.getInstance(clear).awardPoints(600);
		clear.findViewById(R.id.text_clear_author_search_button).performClick();
		Button search = (Button) clear.findViewById(R.id.text_clear_author_search_button);
		assertEquals("清除成功", search.getText().toString());
		assertFalse(search.isEnabled());
		assertEquals("400分", text(clear, R.id.text_clear_author_points));
		assertTrue(clear.findViewById(R.id.text_clear_author_explain_button).isEnabled());

		// Buying all-ad spends the remaining 400 down to 0. A new screen then also disables the
		// explain button, since all-ad covers it.
		clear.findViewById(R.id.text_clear_author_all_button).performClick();
		assertEquals(0, PointsManager.getInstance(clear).queryPoints());
		JClearAdActivity again = Robolectric.buildActivity(JClearAdActivity.class).setup().get();
		assertFalse(again.findViewById(R.id.text_clear_author_explain_button).isEnabled());
		assertFalse(again.findViewById(R.id.text_clear_author_all_button).isEnabled());
		assertFalse(hasBanner(again));
		assertFalse(hasBanner(startMain()));
	}

	@Test
	public void aBalanceEqualToThePriceIsEnough() throws Exception {
		startServer();
		JClearAdActivity clear = openClearAd(startMain());
		// 299 is one short of the explain price of 300, so the first click buys nothing. One more
		// point makes the balance equal to the price, and the purchase goes through, leaving 0.
		PointsManager.getInstance(clear).awardPoints(299);
		clear.findViewById(R.id.text_clear_author_explain_button).performClick();
		assertTrue(clear.findViewById(R.id.text_clear_author_explain_button).isEnabled());
		PointsManager.getInstance(clear).awardPoints(1);
		clear.findViewById(R.id.text_clear_author_explain_button).performClick();
		assertFalse(clear.findViewById(R.id.text_clear_author_explain_button).isEnabled());
		assertEquals(0, PointsManager.getInstance(clear).queryPoints());
	}

	@Test
	public void aStatusSavedForAnotherDeviceIsNotTaken() throws Exception {
		JCharactersDictMain main = startMain();
		// A flag saved under one device id is not seen under another, and it comes back when the
		// first id returns.
		setDeviceId("860000000000001");
		new JAdClearConfigure(main).setClearAllAd(true);
		setDeviceId("860000000000002");
		assertFalse(new JAdClearConfigure(main).isClearAllAd());
		setDeviceId("860000000000001");
		assertTrue(new JAdClearConfigure(main).isClearAllAd());
	}
}
