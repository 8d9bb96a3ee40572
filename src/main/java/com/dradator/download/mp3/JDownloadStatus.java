/*
 * Integer task states shared across the download code, with a Chinese label for each state and
 * predicates for which actions a state allows.
 */
package com.dradator.download.mp3;

public class JDownloadStatus {
	public static final int downloading = 0;
	public static final int waitting = 1;
	public static final int pause = 2;
	public static final int complete = 3;
	public static final int error = 4;
	public static final int over_limit = 5;
	
	public static String statusDesciption(int status) {
		String s = "";
		switch (status) {
		case downloading:
			s = "正在下载";
			break;
		case waitting:
			s = "等待下载";
			break;			
		case pause:
			s = "暂停下载";
			break;
		case complete:
			s = "下载完成";
			break;
		case error:
			s = "下载失败";
			break;
		case over_limit:
			s = "达到上限";
			break;
		// Any value outside 0 to 5 gets the unknown-state label.
		default:
			s = "未知状态";
		}
		return s;
	}
	
	/**
	 * True for pause, error, over_limit and any undefined value.
	 */
	public static boolean statusCanStart(int status) {
		if ((status == downloading) || (status == waitting) ||  (status == complete))
			return false;
		return true;
	}
	
	/**
	 * True only for waitting or an undefined value.
	 */
	public static boolean statusCanPause(int status) {
		if ((status == downloading) || (status == pause) ||  (status == complete)
			|| (status == error) || (status == over_limit))
			return false;
		return true;
	}
	
	public static boolean statusCanDelete(int status) {
		if (status == downloading)
			return false;
		return true;		
	}
}
