/*
 * Exercises JDownloadManager and FileDownloader against the stub server. The queue test runs with
 * no server, so every task fails; this tests ordering, the duplicate and size limits, and pause
 * and resume without real transfers. The worker test serves real files and expects started,
 * complete and failed events in queue order. The @After release resets the shared queue between
 * tests.
 */
package com.dradator.dict.charactersdict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradator.common.engine.JItemInf;
import com.dradator.download.mp3.DownloadListener;
import com.dradator.download.mp3.JDownloadManager;
import com.dradator.download.mp3.JDownloadStatus;
import com.dradator.download.utils.DownloadProgressListener;
import com.dradator.download.utils.FileDownloader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadQueueTest extends AppTestBase {

	private static final String BASE = "http://127.0.0.1:" + PORT + "/";

	/** Records the queue's reports as "event url". */
	static class Recorder implements DownloadListener {
		/**
		 * Synchronized because the queue's worker thread adds events while the test thread reads
		 * them.
		 */
		final List<String> events = Collections.synchronizedList(new ArrayList<String>());
		public void onDownloadStarted(String url, int fileSize) { events.add("started " + url + " " + fileSize); }
		/**
		 * Progress reports are ignored, so the event count stays predictable.
		 */
		public void onDownloadSize(String url, int size, int fileSize) { }
		public void onDownloadComplete(String url) { events.add("complete " + url); }
		public void onDownloadFalied(String url) { events.add("failed " + url); }
	}

	@After
	public void releaseQueue() {
		JDownloadManager.release();
	}

	/**
	 * Returns the message of the exception the call throws and fails the test if it throws none;
	 * the return after fail is never reached.
	 */
	private static String exceptionOf(Runnable add) {
		try {
			add.run();
		} catch (Exception e) {
			return e.getMessage();
		}
		fail("no exception");
		return null;
	}

	@Test
	public void queueOrdersByBookAndOrderAndRefusesARepeatedUrlAndAFourthTask() throws Exception {
		final JDownloadManager queue = JDownloadManager.instance(startMain());
		Recorder recorder = new Recorder();
		queue.setDownloadListener(recorder);
		// Added out of order: the queue sorts by book and then by order number, giving a1, b1, b2.
		queue.addDownloadTask("b", "b2", BASE + "b2.mp3", 2);
		queue.addDownloadTask("a", "a1", BASE + "a1.mp3", 1);
		queue.addDownloadTask("b", "b1", BASE + "b1.mp3", 1);
		List<String> titles = new ArrayList<String>();
		for (Object task : queue.getDownloadQueue()) {
			titles.add((String) ((JItemInf) task).getData("title"));
		}
		assertEquals(java.util.Arrays.asList("a1", "b1", "b2"), titles);
		// The same URL in a different letter case counts as a repeat: A1.MP3 matches a1.mp3.
		assertEquals("此下载任务，已经添加到下载管理了。",
				exceptionOf(() -> queue.addDownloadTask("c", "c", BASE + "A1.MP3", 1)));
		// Three tasks is the limit, so a fourth distinct URL is refused.
		assertTrue(exceptionOf(() -> queue.addDownloadTask("c", "c", BASE + "c.mp3", 1)).startsWith("下载任务最多支持3条"));

		// With the server down each task fails and stays queued until it is removed.
		waitFor(() -> recorder.events.size() == 3);
		assertTrue(recorder.events.contains("failed " + BASE + "a1.mp3"));
		// A failed task can still be paused, and resuming it runs it again, which produces a
		// fourth failure event.
		assertTrue(queue.pauseDownloadTask(BASE + "b1.mp3"));
		assertEquals(JDownloadStatus.pause, ((JItemInf) queue.getDownloadQueue().get(1)).getData("status"));
		assertTrue(queue.resumeDownloadTask(BASE + "b1.mp3"));
		waitFor(() -> recorder.events.size() == 4);
		// The second remove returns false because the URL is already gone, leaving two tasks.
		assertTrue(queue.removeDownloadTask(BASE + "b2.mp3"));
		assertFalse(queue.removeDownloadTask(BASE + "b2.mp3"));
		assertEquals(2, queue.getTaskCount());
	}

	@Test
	public void workerDownloadsEachWaitingTaskAndReportsFailure() throws Exception {
		startServer();
		JDownloadManager queue = JDownloadManager.instance(startMain());
		final Recorder recorder = new Recorder();
		queue.setDownloadListener(recorder);
		String url = BASE + "zidian.zip";
		// tiny.txt is written before queuing, so the third task finds it on the server.
		serve("tiny.txt", "short");
		queue.addDownloadTask("book", "pack.zip", url, 1);
		queue.addDownloadTask("book", "gone.zip", BASE + "gone.zip", 2);
		queue.addDownloadTask("book", "tiny.txt", BASE + "tiny.txt", 3);
		// Five events: started and complete for the pack, failed for gone.zip, then started and
		// complete for tiny.txt. Index 3 is not checked.
		waitFor(() -> recorder.events.size() == 5);
		byte[] served = Files.readAllBytes(serverRoot.resolve("zidian.zip"));
		assertEquals("started " + url + " " + served.length, recorder.events.get(0));
		assertEquals("complete " + url, recorder.events.get(1));
		assertEquals("failed " + BASE + "gone.zip", recorder.events.get(2));
		assertEquals("complete " + BASE + "tiny.txt", recorder.events.get(4));
		assertArrayEquals(served, Files.readAllBytes(new File(JDownloadManager.download_path, "pack.zip").toPath()));
		// Finished tasks leave the queue while the failed one stays, so one task remains.
		assertEquals(1, queue.getTaskCount());
	}

	@Test
	public void fileDownloaderJoinsItsPartsAndThrowsWhenTheFileIsMissing() throws Exception {
		startServer();
		File dir = Files.createTempDirectory("parts").toFile();
		// Three parts over the served zip; the constructor never reads its context, so null is
		// accepted.
		FileDownloader loader = new FileDownloader(null, BASE + "ltz_py.zip", dir, "voice.zip", 3);
		byte[] served = Files.readAllBytes(serverRoot.resolve("ltz_py.zip"));
		assertEquals(served.length, loader.getFileSize());
		final List<Integer> sizes = new ArrayList<Integer>();
		final int[] done = {0};
		loader.download(new DownloadProgressListener() {
			public void onDownloadSize(int size) { sizes.add(size); }
			public void onDownloadSuccess(int fileSize) { done[0] = fileSize; }
		});
		assertArrayEquals(served, Files.readAllBytes(new File(dir, "voice.zip").toPath()));
		assertEquals(served.length, done[0]);
		// The last progress value equals the file size, because download reports the full size
		// after all parts end.
		assertEquals(Integer.valueOf(served.length), sizes.get(sizes.size() - 1));
		try {
			// A missing file makes the HEAD request get a non-200 answer, so the constructor
			// throws.
			new FileDownloader(null, BASE + "missing.zip", dir, "missing.zip", 2);
			fail("a missing file was accepted");
		} catch (IOException expected) {
		}
	}
}
