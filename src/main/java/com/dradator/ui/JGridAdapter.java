/*
 * Adapts items for a grid and binds each cell's keyword and title text. Items are stored in a
 * HashMap keyed by position, and itemCounter holds the next free key. addItem, clearAllItem and
 * deleteItem keep the keys running from 0 to count-1, which getItem and getView rely on to look
 * items up by position.
 */
package com.dradator.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradator.common.engine.JItem;
import com.dradator.common.engine.JItemInf;

import java.util.HashMap;

public class JGridAdapter extends BaseAdapter {
	private Activity				activity;
	private LayoutInflater			inflater;
	/**
	 * Next key that addItem will use; reset to zero by clearAllItem and set to the size after
	 * deleteItem.
	 */
	private int 					itemCounter;
	HashMap							items			= new HashMap();
	private Typeface typeface;
	
	public JGridAdapter(Context ctx) {
		// The context must be an Activity, or this cast throws ClassCastException.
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
	
	/**
	 * Removes the item at the position. The later keys and the counter move down one, so later
	 * adds continue after the last item.
	 */
	public void deleteItem(int id) {
		items.remove(id);
		// The later items move down one key, so the keys stay 0 to count-1.
		for (int i = id + 1; i < itemCounter; ++i) {
			// Example: with keys 0:A, 1:B, 2:C, deleteItem(0) moves B to 0 and C to 1, leaving
			// itemCounter at 2.
			items.put(i - 1, items.remove(i));
		}
		itemCounter	= items.size();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public Object getData(int pos,String key) {
		// A position with no entry makes the map return null, and the call then throws
		// NullPointerException.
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
			v = inflater.inflate(R.layout.com_dradator_item, null);
		}

		JItemInf item = (JItemInf) items.get(pos);

		TextView iname = (TextView) v.findViewById(R.id.item_name);
		iname.setTypeface(typeface);
		iname.setText((String)item.getData("keyword"));
		TextView ititle = (TextView) v.findViewById(R.id.item_title);
		ititle.setTypeface(typeface);
		ititle.setText((String)item.getData("title"));
		
		return v;
	}
}
