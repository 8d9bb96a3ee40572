/*
 * Wraps an ArrayList of JItemInf rows; queries add to it, and callers read rows by index through
 * getList.
 */
package com.dradator.common.engine;

import java.util.ArrayList;

/**
 * The rows a query fills, in the order they were added.
 */
public class JItemList {
	private ArrayList<JItemInf> list = new ArrayList<JItemInf>();

	public void add(JItemInf item) {
		list.add(item);
	}

	public void clear() {
		list.clear();
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the backing list itself, so edits made through it change getCount and isEmpty too.
	 */
	public ArrayList<JItemInf> getList() {
		return list;
	}

	public boolean isEmpty() {
		return list.isEmpty();
	}
}
