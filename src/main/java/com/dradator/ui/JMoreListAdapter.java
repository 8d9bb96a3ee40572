/*
 * Binds each inherited item's title into a list row and alternates row backgrounds by position
 * parity.
 */
package com.dradator.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradator.common.engine.JItemInf;

public class JMoreListAdapter extends JListAdapterBase{
	
	public JMoreListAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public View getView(int pos, View child, ViewGroup parent) {
		View v = child;
		
		if (v == null) {
			// A recycled row is reused as given, so its title and background are both set again
			// below.
			v = inflater.inflate(R.layout.com_dradator_list_item_more, parent, false);
		}
		
		JItemInf item = (JItemInf) items.get(pos);
		TextView ititle = (TextView) v.findViewById(R.id.item_app_title);
		ititle.setText((String)item.getData("title"));
		
		if (pos % 2 == 1) {
			v.setBackgroundResource(R.drawable.ic_list_even);
		} else {
			v.setBackgroundResource(R.drawable.ic_list_odd);
		}
		
		return v;
	}

}
