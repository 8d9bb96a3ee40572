/*
 * Launches the main activity through startMain from AppTestBase and checks the first screen: six
 * tabs, with searchZiFrame checked and visible. Pressing Back must then show an alert, and
 * clicking its positive button must leave the activity finishing.
 */
package com.dradator.dict.charactersdict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

	@Test
	public void launcherStartReachesMainScreenAndBackAsksToExit() throws Exception {
		JCharactersDictMain main = startMain();
		JTabGroup tabs = (JTabGroup) main.findViewById(R.id.tabGroup);
		assertEquals(6, tabs.getChildCount());
		assertEquals(R.id.searchZiFrame, tabs.getCheckedFrameId());
		assertEquals(View.VISIBLE, main.findViewById(R.id.searchZiFrame).getVisibility());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click's effect may be posted to the main looper, so the looper is drained before
		// isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}
