package com.dradator.ui;

import android.view.View;

class RowClickListener implements View.OnClickListener {
	final int row;
	final int index;
	final JHisListAdapter adapter;

	RowClickListener(JHisListAdapter adapter, int row, int index) {
	  this.adapter = adapter;
	  this.row     = row;
	  this.index	   = index;
	}
	@Override
	public void onClick(View v) {
		if(adapter.removeListener != null) {
			adapter.removeListener.onClick(row, index, v);
		}
	}
}
