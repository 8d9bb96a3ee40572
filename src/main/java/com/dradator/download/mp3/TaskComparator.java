/*
 * Orders tasks by book_title, then by sub_order within a book, which sets the order in which
 * takeNextTask claims them.
 */
package com.dradator.download.mp3;

import com.dradator.common.engine.JItemInf;

import java.util.Comparator;

class TaskComparator implements Comparator {
	final JDownloadManager manager;

	TaskComparator(JDownloadManager manager) {
		this.manager = manager;
	}

	public int compare(JItemInf lhs, JItemInf rhs) {
		int r = ((String) lhs.getData("book_title")).compareTo((String) rhs.getData("book_title"));
		if (r == 0) {
			// Compared as Integers: sub_order 2 sorts before 10 within the same book.
			r = ((Integer) lhs.getData("sub_order")).compareTo((Integer) rhs.getData("sub_order"));
		}
		return r;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compare((JItemInf) lhs, (JItemInf) rhs);
	}

}
