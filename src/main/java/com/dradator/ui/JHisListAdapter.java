/*
 * Adapts an ArrayList of history items into list rows showing keyword and title, with an optional
 * remove button on each row. The methods that change or read the list are synchronized on the
 * adapter, though getView reads it without that lock. The editable flag decides whether each bound
 * row shows its remove button.
 */
package com.dradator.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dradator.common.engine.JItemInf;

import java.util.ArrayList;

public class JHisListAdapter extends BaseAdapter{
	protected Activity				activity;
	protected LayoutInflater		inflater;
	protected boolean editable		= false;
	ArrayList items			= new ArrayList();
	OnClickRemoveButtonListener removeListener	= null;
	
	public JHisListAdapter(Context ctx,OnClickRemoveButtonListener listener) {
		activity	= (Activity) ctx;
		inflater	= activity.getLayoutInflater();
		removeListener = listener;
	}
	
	public synchronized void addItem(JItemInf obj) {
		items.add(obj);
	}
	
	public boolean canEdit() {
		return this.editable;
	}
	
	public synchronized void clearAllItem() {
		items.clear();
	}
	
	public synchronized void deleteItem(int id) {
		// Removes by index and shifts later items down; an index outside 0 to size-1 throws
		// IndexOutOfBoundsException.
		items.remove(id);
	}

	@Override
	public synchronized int getCount() {
		return items.size();
	}
	
	public synchronized Object getData(int pos,String key) {
		return ((JItemInf) items.get(pos)).getData(key);
	}
	
	@Override
	public synchronized Object getItem(int pos) {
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
			v = inflater.inflate(R.layout.com_dradator_list_item_his, parent, false);
		}

		JItemInf item = (JItemInf) items.get(pos);
		TextView ititle = (TextView) v.findViewById(R.id.item_name);
		ititle.setText((String)item.getData("keyword"));
		ititle = (TextView) v.findViewById(R.id.item_title);
		ititle.setText((String)item.getData("title"));
		
		if (pos % 2 == 1) {
			v.setBackgroundResource(R.drawable.ic_list_even);
		} else {
			v.setBackgroundResource(R.drawable.ic_list_odd);
		}
		
		Button mRemove = (Button) v.findViewById(R.id.remove_button);
		if (mRemove != null) {
			// Each item bound here must carry an Integer under id; a missing value fails on
			// unboxing.
			int id = (Integer) item.getData("id");
			mRemove.setVisibility(editable? View.VISIBLE : View.GONE);
			// A new listener is attached on each bind, because a recycled row may now stand for a
			// different position and id.
			mRemove.setOnClickListener(new RowClickListener(this,pos,id));
		}
		
		return v;
	}
	
	public void setEditable(boolean editable) {
		// Rows pick up the change only when getView binds them again; this method does not refresh
		// the list itself.
		this.editable	= editable;
	}

}
