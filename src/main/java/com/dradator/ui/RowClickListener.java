/*
 * Click listener bound to one row and id that forwards clicks to the adapter's removeListener,
 * doing nothing when none is set.
 */
package com.dradator.ui;

import android.view.View;

class RowClickListener implements View.OnClickListener {
	final int row;
	final int id;
	final JHisListAdapter adapter;

	RowClickListener(JHisListAdapter adapter, int row, int id) {
	  this.adapter = adapter;
	  this.row     = row;
	  this.id	   = id;
	}
	@Override
	public void onClick(View v) {
		if(adapter.removeListener != null) {
			adapter.removeListener.onClick(row, id, v);
		}
	}
}
