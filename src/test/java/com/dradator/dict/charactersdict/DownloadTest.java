/*
 * Robolectric tests for the extension download screen, reached through the sixth More entry with
 * openDownloads. They cover how both packs are shown, how points gate a download, what each
 * install leaves behind and how a bad archive is refused. The dictionary and voice pack tests
 * award exactly the listed price and then expect zero points, so the price shown and the amount
 * charged must stay equal. Any test can replace the database file, fill PACK_DIR or write into the
 * download folder, and the @After method undoes all three, so the next test starts with the
 * shipped dictionary and no pack.
 */
package com.dradator.dict.charactersdict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.dradator.common.engine.JItemList;
import com.dradator.common.engine.JSQLiteLoader;
import com.dradator.download.mp3.JDownloadManager;
import com.dradator.pinyin.JPinYinConvert;
import com.dradator.utils.JMd5;

import net.youmi.android.offers.PointsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTestBase {

	/**
	 * Folder next to the database where the voice pack's mp3 files end up; the voice test looks a
	 * file up here and the cleanup deletes it.
	 */
	private static final File PACK_DIR = new File(JSQLiteLoader.getDatabaseDir(), "ltz_py");

	/** Puts back the shipped dictionary and removes the voice pack for the tests after this one. */
	@After
	public void restoreShippedDictionary() {
		JSQLiteLoader.instance(null).release();
		new File(JSQLiteLoader.getDatabasePath()).delete();
		com.dradator.utils.JFileUtils.deleteFile(PACK_DIR.getPath());
		// The download folder holds the fetched zip files, including the zidian.zip the refusal
		// test writes by hand, so it is removed as a whole.
		com.dradator.utils.JFileUtils.deleteFile(JDownloadManager.download_path);
	}

	/**
	 * Position 5 is the entry the config adds for pack downloads; waiting until wait_running is
	 * hidden means the pack details are filled in before any test reads them.
	 */
	private static JExtendConfigureActivity openDownloads(JCharactersDictMain main) throws Exception {
		final JExtendConfigureActivity screen = openConfiguredEntry(main, 5, JExtendConfigureActivity.class);
		waitFor(() -> screen.findViewById(R.id.wait_running).getVisibility() != View.VISIBLE);
		return screen;
	}

	/**
	 * A reading's sound file is named by the MD5 of its converted pinyin plus .mp3, the same name
	 * inside PACK_DIR and under the server's ltz_py path; tone marks matter, so hǎo and hào give
	 * two different files.
	 */
	private static String soundName(String reading) {
		return JMd5.codeString(JPinYinConvert.convert(reading)) + ".mp3";
	}

	@Test
	public void screenShowsBothPacksAndTooFewPointsDownloadsNothing() throws Exception {
		startServer();
		JExtendConfigureActivity screen = openDownloads(startMain());
		assertEquals("0分", text(screen, R.id.jifen_view));
		assertEquals("100", text(screen, R.id.zk_jf));
		assertEquals("2", text(screen, R.id.zk_ver));
		assertEquals("2012-07-23", text(screen, R.id.zk_pub_date));
		assertEquals("150", text(screen, R.id.yy_jf));
		assertEquals("42", text(screen, R.id.yy_mp3_num));
		assertEquals("尚未安装", text(screen, R.id.yy_ins_date));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.zk_download_layout).getVisibility());

		// With no points awarded the balance reads 0, below the voice pack's price of 150, so
		// tapping its download only raises the notice dialog, leaves the button enabled and writes
		// no ltz_py.zip.
		screen.findViewById(R.id.yy_download_button).performClick();
		AlertDialog shortfall = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("温馨提示", shadowOf(shortfall).getTitle().toString());
		assertTrue(screen.findViewById(R.id.yy_download_button).isEnabled());
		assertFalse(new File(JDownloadManager.download_path, "ltz_py.zip").exists());
		screen.findViewById(R.id.back_button).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void dictionaryPackInstallsAndItsNewCharactersAreFound() throws Exception {
		startServer();
		JCharactersDictMain main = startMain();
		final JExtendConfigureActivity screen = openDownloads(main);
		// Awarding exactly the dictionary's price of 100 lets the purchase go through and leaves
		// 0, which the check after the install confirms.
		PointsManager.getInstance(screen).awardPoints(100);
		screen.findViewById(R.id.zk_download_button).performClick();
		// The button is disabled as soon as the download starts, before the install has finished.
		assertFalse(screen.findViewById(R.id.zk_download_button).isEnabled());
		waitFor(() -> "字库安装成功。".equals(text(screen, R.id.tip_ziku_text)));
		assertEquals(0, PointsManager.getInstance(screen).queryPoints());

		// 猫狗 now gives two rows, one per character, which is how the test sees the installed
		// dictionary in use.
		search(main, R.id.searchZiRadioBtn, R.id.searchZiFrame, "猫狗");
		assertEquals(2, listOf(main.findViewById(R.id.searchZiFrame), R.id.listView).getCount());
		// Reopening the screen after the install leaves the button disabled, and the tip says no
		// update is needed.
		JExtendConfigureActivity again = openDownloads(main);
		Button button = (Button) again.findViewById(R.id.zk_download_button);
		assertFalse(button.isEnabled());
		assertEquals("当前为最新版，无需更新。", text(again, R.id.tip_ziku_text));
	}

	@Test
	public void voicePackInstallsAndTheReadingPlaysFromIt() throws Exception {
		startServer();
		JCharactersDictMain main = startMain();
		final JExtendConfigureActivity screen = openDownloads(main);
		// 150 is the voice pack's price, so the balance drops to exactly 0 once the install
		// succeeds.
		PointsManager.getInstance(screen).awardPoints(150);
		screen.findViewById(R.id.yy_download_button).performClick();
		waitFor(() -> "离线语音包安装成功。".equals(text(screen, R.id.tip_yuyin_text)));
		File sound = new File(PACK_DIR, soundName("hǎo"));
		assertTrue(sound.isFile());
		assertEquals(0, PointsManager.getInstance(screen).queryPoints());

		// The shadow player needs to know a source before playing it, so the local file is
		// registered with a 400 ms duration and no preparation delay before the tap.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(400, 0));
		JCharacterContentFrame page = CharacterPageTest.openHao(main);
		// Item 0 is hǎo; with the pack installed its sound comes from the local file, and idling
		// runs the posted start.
		shadowOf((AdapterView<?>) page.findViewById(R.id.gridview)).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(page.mediaPlayer).getState());
		assertEquals(DataSource.toDataSource(sound.getAbsolutePath()), shadowOf(page.mediaPlayer).getDataSource());
		// Playback sets the music stream to 80 percent of its maximum with integer division, for
		// example a maximum of 15 gives 15 * 8 / 10 = 12.
		AudioManager audio = (AudioManager) page.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 8 / 10,
				audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void withoutThePackTheReadingStreamsAndWithNeitherTheDownloadIsOffered() throws Exception {
		startServer();
		JCharactersDictMain main = startMain();
		// Item 1 is hào, which is not in PACK_DIR, so its expected source is the server URL built
		// from the same soundName.
		String url = "http://127.0.0.1:" + PORT + "/ltz_py/" + soundName("hào");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(400, 0));
		final JCharacterContentFrame page = CharacterPageTest.openHao(main);
		shadowOf((AdapterView<?>) page.findViewById(R.id.gridview)).performItemClick(1);
		waitFor(() -> shadowOf(page.mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED);
		assertEquals(DataSource.toDataSource(url), shadowOf(page.mediaPlayer).getDataSource());

		// Once the config threads end, the dialog they raised is remembered, so the wait below can
		// tell the new offer dialog apart from it.
		waitForThreads(SearchMoreRunnable.class);
		final android.app.Dialog jump = ShadowAlertDialog.getLatestDialog();
		// With the server stopped and the config reset, tapping hǎo finds neither a local file nor
		// a stream and offers the download; its positive button opens the download screen.
		stopServerAndResetConfig();
		shadowOf((AdapterView<?>) page.findViewById(R.id.gridview)).performItemClick(0);
		waitFor(() -> ShadowAlertDialog.getLatestDialog() != jump);
		AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		startNext(page, JExtendConfigureActivity.class);
	}

	@Test
	public void installRefusesAnArchiveWithTheWrongSumOrAnEntryOutsideTheFolderAndKeepsTheDictionary() throws Exception {
		startServer();
		JExtendConfigureActivity screen = openDownloads(startMain());
		File dir = new File(JDownloadManager.download_path);
		dir.mkdirs();
		File local = new File(dir, "zidian.zip");
		File installed = new File(JSQLiteLoader.getDatabasePath());
		// The installed dictionary is read in full so both refusals can be compared with it byte
		// for byte.
		byte[] dictionary = Files.readAllBytes(installed.toPath());
		// A body that is not a zip fails the sum check: the install is reported as failed, the
		// dictionary bytes stay the same, installZiku returns false and the bad zip is deleted.
		Files.write(local.toPath(), "not the pack".getBytes());
		new ExtendDownloadProgressListener(screen, 12, screen.zikuInfo.url, local).onDownloadSuccess(12);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("字库安装失败，可能sdcard空间不足，检查后重新安装。", text(screen, R.id.tip_ziku_text));
		assertArrayEquals(dictionary, Files.readAllBytes(installed.toPath()));
		assertFalse(screen.installZiku(dir.getPath(), "zidian.zip"));
		assertFalse(local.exists());

		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(local))) {
			zip.putNextEntry(new ZipEntry("../escaped.db"));
			zip.write(1);
		}
		// Setting zipMd5 to the archive's own sum lets it pass the check, so installZiku returns
		// true and extraction is reached.
		screen.zikuInfo.zipMd5 = JMd5.md5sum(local.getPath());
		assertTrue(screen.installZiku(dir.getPath(), "zidian.zip"));
		shadowOf(Looper.getMainLooper()).idle();
		// An entry named ../escaped.db, followed literally, would land in the parent of the
		// database folder; no such file may appear, and the install still reports failure with the
		// dictionary unchanged.
		assertFalse(new File(new File(JSQLiteLoader.getDatabaseDir()).getParentFile(), "escaped.db").exists());
		assertEquals("字库安装失败，可能sdcard空间不足，检查后重新安装。", text(screen, R.id.tip_ziku_text));
		assertArrayEquals(dictionary, Files.readAllBytes(installed.toPath()));
	}
}
