/*
 * Runs in native graphics mode, so drawing the decor view into an ARGB bitmap produces real
 * pixels. The bitmap takes the window's laid-out size, which exists only after startMain's setup.
 */
package com.dradator.dict.charactersdict;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: starts the app from its launcher intent, lets the start thread
 * finish, prints the tab labels and saves the main screen as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		JCharactersDictMain main = startMain();
		JTabGroup tabs = (JTabGroup) main.findViewById(R.id.tabGroup);
		StringBuilder labels = new StringBuilder("Tabs:");
		// Assumes every child of the tab group is a RadioButton; any other child type makes the
		// cast fail.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			labels.append(' ').append(((RadioButton) tabs.getChildAt(i)).getText());
		}
		System.out.println(labels);
		System.out.println("Title: " + ((android.widget.TextView) main.findViewById(R.id.navigatorTextView)).getText());

		View window = main.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		// Relative path: the target folder must already exist in the working directory, or
		// FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/main-screen.png");
	}
}
