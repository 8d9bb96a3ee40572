/*
 * Checks library pieces one at a time, mostly outside the main flow. The pieces are the font size
 * screen and the size JTextView keeps in its status file, the map-backed adapters after a
 * deletion, the font asset, storage sizes read through shadowed StatFs, file copy and delete, the
 * certificate behind the status code, and two manifest declarations. Only the status code test
 * starts the main screen, since the code is read once that screen exists.
 */
package com.dradator.dict.charactersdict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradator.common.engine.JItem;
import com.dradator.download.utils.DownloadActivity;
import com.dradator.ui.JGridAdapter;
import com.dradator.ui.JListAdapter;
import com.dradator.ui.JMoreListAdapter;
import com.dradator.ui.JSoundGridAdapter;
import com.dradator.ui.JTextView;
import com.dradator.ui.JTypefaceBuilder;
import com.dradator.utils.JFileUtils;
import com.dradator.utils.JSystemStorageState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest extends AppTestBase {

	@Test
	public void fontScreenZoomsWithinBoundsAndTheSizeIsKeptOnLeaving() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ActivityController<JFontSettingActivity> controller =
				Robolectric.buildActivity(JFontSettingActivity.class, new Intent(app, JFontSettingActivity.class)).setup();
		JFontSettingActivity font = controller.get();
		assertEquals("字体设置", ((TextView) font.findViewById(R.id.tip_text_view)).getText().toString());
		JTextView preview = (JTextView) font.findViewById(R.id.example_text_view);
		// start is whatever size a new view gets, and each tap on add_write_color adds 1.
		float start = preview.getTextSize();
		font.findViewById(R.id.add_write_color).performClick();
		assertEquals(start + 1, preview.getTextSize(), 0.01);
		// Eighty taps go past either end, so the size is held at 64 going up and at 8 going down.
		for (int i = 0; i < 80; i++) {
			font.findViewById(R.id.add_write_color).performClick();
		}
		assertEquals(64, preview.getTextSize(), 0.01);
		for (int i = 0; i < 80; i++) {
			font.findViewById(R.id.subs_write_color).performClick();
		}
		assertEquals(8, preview.getTextSize(), 0.01);
		// One tap from 8 gives 9, and a new JTextView made after the screen is destroyed reads 9
		// back, so leaving saves the size.
		font.findViewById(R.id.add_write_color).performClick();

		font.findViewById(R.id.back_button).performClick();
		assertTrue(font.isFinishing());
		controller.pause().stop().destroy();
		assertEquals(9, new JTextView(font).getTextSize(), 0.01);

		// With the status file holding text that is no size, a new view still gets a usable size
		// and zoomIn still adds 1 to it.
		Files.write(new File(JTextView.TEXT_VIEW_STATUS).toPath(), "not a size".getBytes());
		JTextView unreadable = new JTextView(font);
		float size = unreadable.getTextSize();
		unreadable.zoomIn();
		assertEquals(size + 1, unreadable.getTextSize(), 0.01);
	}

	@Test
	public void mapAdaptersStillBindEveryRowAfterOneIsDeleted() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView parent = new ListView(activity);
		JListAdapter list = new JListAdapter(activity);
		JGridAdapter grid = new JGridAdapter(activity);
		JSoundGridAdapter sound = new JSoundGridAdapter(activity);
		JMoreListAdapter more = new JMoreListAdapter(activity);
		// The same four items go into every adapter and index 1, 好, is deleted, so 木 moves to
		// index 1 and all three remaining positions must still give a view.
		for (String zi : new String[] {"林", "好", "木", "女"}) {
			JItem item = new JItem();
			item.setData("keyword", zi);
			item.setData("title", zi);
			list.addItem(item);
			grid.addItem(item);
			sound.addItem(item);
			more.addItem(item);
		}
		list.deleteItem(1);
		grid.deleteItem(1);
		sound.deleteItem(1);
		more.deleteItem(1);
		for (BaseAdapter adapter : new BaseAdapter[] {list, grid, sound, more}) {
			assertEquals(3, adapter.getCount());
			for (int position = 0; position < 3; position++) {
				assertNotNull(adapter.getView(position, null, parent));
			}
			assertEquals("木", dataAt(adapter, 1, "title"));
		}
		// An item added after the deletion goes to index 3, the end of the shortened list.
		JItem added = new JItem();
		added.setData("title", "口");
		list.addItem(added);
		assertEquals("口", list.getData(3, "title"));
	}

	@Test
	public void typefaceComesFromTheFontAsset() {
		Context app = RuntimeEnvironment.getApplication();
		assertNotNull(JTypefaceBuilder.instance(app).getTypeface("ltz_fantasy"));
	}

	@Test
	public void storageSizesAreBlockSizeTimesBlockCount() {
		// Each registration gives total, free and available block counts; the expected size is
		// total blocks times the shadow's 4096-byte block, for example 100 * 4096 = 409600 for the
		// data folder.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 20, 10);
		ShadowStatFs.registerStats(Environment.getRootDirectory(), 50, 5, 5);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 300, 30, 30);
		assertEquals(100L * 4096, JSystemStorageState.getDataStorageSpace());
		assertEquals(50L * 4096, JSystemStorageState.getRootStorageSpace());
		// The card reports -1 until external storage is marked mounted, after which its 300 blocks
		// count.
		assertEquals(-1, JSystemStorageState.getSDCardStorageSpace());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(300L * 4096, JSystemStorageState.getSDCardStorageSpace());
	}

	@Test
	public void fileUtilsCopyTreesAndDeleteThem() throws Exception {
		File root = Files.createTempDirectory("files").toFile();
		File src = new File(root, "src");
		// The nested ltz_py/a.mp3 checks that copyFiles walks into subfolders, and 字 in UTF-8
		// checks that copy keeps the bytes exactly.
		new File(src, "ltz_py").mkdirs();
		Files.write(new File(src, "ltz_py/a.mp3").toPath(), new byte[] {1, 2, 3});
		Files.write(new File(src, "b.txt").toPath(), "字".getBytes("UTF-8"));
		JFileUtils.copy(new File(src, "b.txt").getPath(), new File(root, "c.txt").getPath());
		assertArrayEquals("字".getBytes("UTF-8"), Files.readAllBytes(new File(root, "c.txt").toPath()));

		File dest = new File(root, "dest");
		JFileUtils.copyFiles(src.getPath(), dest.getPath());
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(dest, "ltz_py/a.mp3").toPath()));
		JFileUtils.deleteFile(dest.getPath());
		assertFalse(dest.exists());
	}

	@Test
	public void statusCodeIsThePackagesCertificateOnceTheMainScreenExists() throws Exception {
		startMain();
		Context app = RuntimeEnvironment.getApplication();
		// The status code must equal the bytes of the first signing certificate of the app's own
		// package.
		byte[] certificate = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
		assertArrayEquals(certificate, JCharactersDictMain.getStatusCode());
	}

	@Test
	public void packageReceiverAndDownloadActivityAreDeclared() {
		Context app = RuntimeEnvironment.getApplication();
		// Any package name works for the added intent; the test checks that a receiver is declared
		// for it and that onReceive handles it without throwing.
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other"));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(added));
		new PackageChangeReceiver().onReceive(app, added);
		Intent download = new Intent(app, DownloadActivity.class);
		assertNotNull(app.getPackageManager().resolveActivity(download, 0));
		assertNotNull(Robolectric.buildActivity(DownloadActivity.class, download).setup().get());
	}
}
