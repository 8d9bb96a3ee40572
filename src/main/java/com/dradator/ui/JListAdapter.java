/*
 * Adapts position-keyed items into list rows that show keyword and title over alternating
 * backgrounds. Items are stored in a HashMap whose keys run from 0 to count-1, and itemCounter
 * holds the next key. addItem, clearAllItem and deleteItem keep this so that getItem and getView
 * can look items up by position.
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

import com.dradator.common.engine.JItemInf;

import java.util.HashMap;

public class JListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * Next key that addItem will use; zero after clearAllItem and the size after deleteItem.
	 */
	private int itemCounter;
	HashMap items = new HashMap();
	private Typeface typeface;

	public JListAdapter(Context ctx) {
		// Throws ClassCastException unless the context is an Activity.
		activity = (Activity) ctx;

		itemCounter = 0;
		inflater = activity.getLayoutInflater();
	}

	public void addItem(JItemInf item) {
		items.put(itemCounter++, item);
	}

	public void clearAllItem() {
		items.clear();
		itemCounter = 0;
	}

	/**
	 * Removes the item at the position; the remaining keys are renumbered to match positions.
	 */
	public void deleteItem(int id) {
		items.remove(id);
		// The later items move down one key, so the keys stay 0 to count-1.
		for (int i = id + 1; i < itemCounter; ++i) {
			// Example: with keys 0:A, 1:B, 2:C, deleteItem(1) drops B and moves C to key 1, so
			// itemCounter becomes 2.
			items.put(i - 1, items.remove(i));
		}
		itemCounter = items.size();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public Object getData(int pos, String key) {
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

	@Override
	public View getView(int pos, View child, ViewGroup parent) {
		View v = child;

		if (v == null) {
			// Inflating against the parent without attaching keeps the layout's root layout
			// parameters.
			v = inflater.inflate(R.layout.com_dradator_list_item, parent, false);
		}

		JItemInf item = (JItemInf) items.get(pos);

		TextView iname = (TextView) v.findViewById(R.id.item_name);
		iname.setTypeface(typeface);
		iname.setText((String) item.getData("keyword"));
		TextView ititle = (TextView) v.findViewById(R.id.item_title);
		ititle.setTypeface(typeface);
		ititle.setText((String) item.getData("title"));

		if (pos % 2 == 1) {
			v.setBackgroundResource(R.drawable.ic_list_even);
		} else {
			v.setBackgroundResource(R.drawable.ic_list_odd);
		}

		return v;
	}
}
