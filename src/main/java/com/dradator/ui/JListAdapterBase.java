/*
 * Holds the item store shared by list adapters: a HashMap keyed from 0 to count-1, plus
 * itemCounter, the next key to assign. Subclasses add getView and read items, inflater and
 * activity directly.
 */
package com.dradator.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.dradator.common.engine.JItemInf;

import java.util.HashMap;

public abstract class JListAdapterBase extends BaseAdapter{
	protected Activity				activity;
	protected int 					itemCounter;
	protected LayoutInflater		inflater;
	HashMap							items			= new HashMap();
	
	public JListAdapterBase(Context ctx) {
		// Throws ClassCastException unless the context is an Activity.
		activity	= (Activity) ctx;

		itemCounter	= 0;
		inflater	= activity.getLayoutInflater();
	}
	
	
	public void addItem(JItemInf item) {
		items.put(itemCounter++, item);
	}

	public void clearAllItem() {
		items.clear();
		itemCounter	= 0;
	}
	
	public void deleteItem(int id) {
		// An id at or beyond the count removes nothing, and itemCounter ends equal to the
		// unchanged size.
		items.remove(id);
		// The later items move down one key, so the keys stay 0 to count-1.
		for (int i = id + 1; i < itemCounter; ++i) {
			items.put(i - 1, items.remove(i));
		}
		itemCounter	= items.size();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public Object getData(int pos,String key) {
		return ((JItemInf) items.get(pos)).getData(key);
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
