/*
 * Adapts position-keyed items into grid cells that show only each item's title. Items are stored
 * in a HashMap keyed from 0 to count-1, with itemCounter as the next key. addItem, clearAllItem
 * and deleteItem keep these in step.
 */
package com.dradator.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradator.common.engine.JItem;
import com.dradator.common.engine.JItemInf;

import java.util.HashMap;

public class JSoundGridAdapter extends BaseAdapter{
	private Activity				activity;
	private LayoutInflater			inflater;
	private int 					itemCounter;
	HashMap							items			= new HashMap();
	
	public JSoundGridAdapter(Context ctx) {
		// Throws ClassCastException unless the context is an Activity.
		activity	= (Activity) ctx;

		itemCounter	= 0;
		inflater	= activity.getLayoutInflater();
	}
	
	
	public void addItem(JItem item) {
		items.put(itemCounter++, item);
	}

	public void clearAllItem() {
		items.clear();
		itemCounter	= 0;
	}
	
	public void deleteItem(int id) {
		items.remove(id);
		// The later items move down one key, so the keys stay 0 to count-1.
		for (int i = id + 1; i < itemCounter; ++i) {
			items.put(i - 1, items.remove(i));
		}
		// Set to the new size, so the next addItem uses the key just past the last item.
		itemCounter	= items.size();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public Object getData(int pos,String key) {
		// A position with no entry makes this throw NullPointerException.
		return ((JItem) items.get(pos)).getData(key);
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View child, ViewGroup parent) {
		View v = child;
		
		if (v == null) {
			// Inflated without a parent, so the layout's root layout parameters are not applied.
			v = inflater.inflate(R.layout.com_dradator_sound_item, null);
		}

		JItemInf item = (JItemInf) items.get(pos);

		((TextView) v.findViewById(R.id.item_name)).setText((String)item.getData("title"));
		
		return v;
	}
}
