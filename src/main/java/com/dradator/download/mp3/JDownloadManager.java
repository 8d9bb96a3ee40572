/*
 * Process-wide download queue. instance lazily creates one manager, and its constructor starts a
 * DownloadWorker thread that polls it. Tasks are JItem maps matched by url case-insensitively and
 * kept sorted by book title, then sub_order. Each carries a JDownloadStatus value that take,
 * pause, resume and fail change, while finishing or removing a task drops it from the list. Every
 * method that touches taskList is synchronized on the manager, and release clears the worker's
 * loop flag and empties the queue.
 */
package com.dradator.download.mp3;

import android.content.Context;

import com.dradator.common.engine.JItem;
import com.dradator.common.engine.JItemInf;
import com.dradator.common.engine.JSQLiteLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class JDownloadManager implements Serializable {
	
	private static final long serialVersionUID = -6674498485143856675L;

	private static final String databaseDir = JSQLiteLoader.getDatabaseDir();
	/**
	 * DownloadWorker reads this path for every task, so changing it affects only downloads started
	 * afterwards.
	 */
	public static String download_path = databaseDir + "/Downloads";

	protected static JDownloadManager sharedInstance = null;

	/**
	 * Capacity checked by addTask against all listed tasks; finished tasks are removed, but paused
	 * and failed ones still count.
	 */
	protected int MAX_TASK_NUM = 3;
	
	/**
	 * Raw list of JItemInf maps with keys book_title, title, url, sub_order and status, accessed
	 * only under this manager's lock.
	 */
	protected ArrayList taskList;
	
	/**
	 * Polled by the worker loop on each pass; only stop sets it to false.
	 */
	public boolean threadRunning = true;	
	protected Thread downlaodThread;
	protected Context context;
	protected DownloadListener downloadListener = null;
	
	protected JDownloadLimitConfigure limitConfigure = null;
	
	protected JDownloadManager(Context context) {
		super();
		this.context = context;
		
		this.taskList = new ArrayList();		
		Thread t = new Thread(new DownloadWorker(this));
        t.start();
	}
	
	private void sortTasks() {
		Collections.sort(taskList, new TaskComparator(this));
	}
	
	/**
	 * The context from the first call is kept and later ones are ignored until release resets the
	 * instance.
	 */
	public static JDownloadManager instance(Context context) {
		if (sharedInstance == null) {
			sharedInstance = new JDownloadManager(context);
		}
		return sharedInstance;
	}
	
	/**
	 * After release, the next instance call builds a new manager with its own worker thread.
	 */
	public static void release() {
		if (sharedInstance != null) {
			sharedInstance.stop();
			sharedInstance = null;
		}	
	}
	
	protected synchronized void stop() {
		threadRunning = false;
		taskList.clear();
	}
	
	/**
	 * Checks for a duplicate url first, then capacity: with MAX_TASK_NUM 3 and three tasks listed,
	 * a fourth throws. Checked exceptions escape unchecked through sneakyThrow.
	 */
	protected synchronized boolean addTask(JItemInf task) {
		try {
			// 检查url是否已经添加在下载队列中
			Iterator it = taskList.iterator();
			while (it.hasNext()) {
				JItemInf t = (JItemInf)it.next();
				if (((String)t.getData("url")).equalsIgnoreCase((String)task.getData("url"))) {
					throw new Exception("此下载任务，已经添加到下载管理了。");
				}
			}
			
			if (taskList.size() >= MAX_TASK_NUM) {
				// Below 50 the message suggests raising the limit; at 50 or more it only asks the
				// user to wait.
				if (MAX_TASK_NUM < 50) {
					throw new Exception("下载任务最多支持" + MAX_TASK_NUM + "条，请等待下载任务完成或扩展任务下载限制。");				
				} else {
					throw new Exception("下载任务最多支持" + MAX_TASK_NUM + "条，请等待下载任务完成后，再次添加。");
				}
			}
			
			if (taskList.add(task)) {
				// Re-sorting after each add makes takeNextTask claim the earliest book title and
				// sub_order first.
				sortTasks();
				return true;
			}
			throw new Exception("任务添加失败，内存不足，请等待下载任务完成。");
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	protected synchronized boolean removeTask(String url) {
		Iterator it = taskList.iterator();
		while (it.hasNext()) {
			JItemInf task = (JItemInf)it.next();
			if (!url.equalsIgnoreCase((String)task.getData("url"))) {
				continue;
			}
			// Returning right after the removal means the iterator is never advanced over the
			// changed list.
			taskList.remove(task);
			sortTasks();
			return true;
		}
		return false;
	}
	
	public boolean addDownloadTask(String book, String title, String url, int subOrder) {		
		JItemInf task = new JItem();
		task.setData("book_title", book);
		task.setData("title", title);
		task.setData("url", url);
		task.setData("sub_order", Integer.valueOf(subOrder));
		// New tasks start as waiting, so the worker claims them on a later poll.
		task.setData("status", Integer.valueOf(JDownloadStatus.waitting));		

		return addTask(task);
	}
	
	/**
	 * Claims the first waiting task in sorted order and marks it downloading while still holding
	 * the lock. Returns a copy of its fields, or null when nothing is waiting.
	 */
	protected synchronized JDownloadTask takeNextTask() {
		JDownloadTask r = null;
		Iterator it = taskList.iterator();
		while (it.hasNext()) {
			JItemInf task = (JItemInf)it.next();
			if (((Integer)task.getData("status")).intValue() != JDownloadStatus.waitting) {
				continue;
			}			
						
			task.setData("status", Integer.valueOf(JDownloadStatus.downloading));
			// The status is read back after the update, so the copy always says downloading.
			r = new JDownloadTask((String)task.getData("book_title"), (String)task.getData("title"), (String)task.getData("url"), ((Integer)task.getData("sub_order")).intValue(), ((Integer)task.getData("status")).intValue());
			break;			
		}
		return r;
	}

	
	/**
	 * Sets the first url match back to waiting, whatever its current status, so a later poll
	 * claims it again.
	 */
	protected synchronized boolean resumeTask(String url) {
		Iterator it = taskList.iterator();
		while (it.hasNext()) {
			JItemInf task = (JItemInf)it.next();
			if (!url.equalsIgnoreCase((String)task.getData("url"))) {
				continue;
			}
			
			task.setData("status", Integer.valueOf(JDownloadStatus.waitting));
			return true;
		}
		return false;
	}
	
	/**
	 * Only the status changes; takeNextTask skips a paused task until it is resumed.
	 */
	protected synchronized boolean pauseTask(String url) {
		Iterator it = taskList.iterator();
		while (it.hasNext()) {
			JItemInf task = (JItemInf)it.next();
			if (!url.equalsIgnoreCase((String)task.getData("url"))) {
				continue;
			}
			task.setData("status", Integer.valueOf(JDownloadStatus.pause));
			return true;
		}
		return false;
	}

	/**
	 * Marking complete and then removing frees a slot for addTask.
	 */
	protected synchronized boolean finishTask(String url) {
		Iterator it = taskList.iterator();
        while (it.hasNext()) {
            JItemInf task = (JItemInf)it.next();
            if (!url.equalsIgnoreCase((String)task.getData("url"))) {
                continue;
            }
            task.setData("status", Integer.valueOf(JDownloadStatus.complete));
            taskList.remove(task);
            sortTasks();
            return true;
        }
        return false;
	}
	
	/**
	 * Failed tasks stay listed with status error and still count toward MAX_TASK_NUM.
	 */
	protected synchronized boolean failTask(String url) {
		Iterator it = taskList.iterator();
        while (it.hasNext()) {
            JItemInf task = (JItemInf)it.next();
            if (!url.equalsIgnoreCase((String)task.getData("url"))) {
                continue;
            }
            task.setData("status", Integer.valueOf(JDownloadStatus.error));            
            return true;
        }
        return false;
	}

	public synchronized ArrayList getDownloadQueue() {
		// A shallow copy: callers can iterate without the lock, but the JItemInf entries are
		// shared, so their status keeps changing.
		return (ArrayList)taskList.clone();
	}
	
	/**
	 * Claims a task just as the worker does, so a task returned here is marked downloading and the
	 * worker will skip it.
	 */
	public JDownloadTask getDownloadTask() {
		return takeNextTask();
	}
	
	public synchronized int getTaskCount() {
		return taskList.size();
	}

	public boolean pauseDownloadTask(String url) {
		return pauseTask(url);
	}

	public boolean removeDownloadTask(String url) {
		return removeTask(url);
	}

	public boolean resumeDownloadTask(String url) {
		return resumeTask(url);
	}

	public synchronized void setDownloadListener(DownloadListener l) {
		this.downloadListener = l;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable propagates unchanged. The return type
		// only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
