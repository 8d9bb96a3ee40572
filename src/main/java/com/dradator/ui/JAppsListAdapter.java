/*
 * Binds app entries held in the inherited item map into list rows that show an asynchronously
 * loaded icon, title, description, size and version. getView reuses a recycled row when it is
 * given one, so each field is set again on every bind to keep data from an earlier position from
 * showing.
 */
package com.dradator.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradator.common.engine.JItemInf;

public class JAppsListAdapter extends JListAdapterBase implements Handler.Callback {

	public JAppsListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.com_dradator_list_item_app, parent, false);
		}
		
		JItemInf item = (JItemInf) items.get(position);
		
		JImageView v = (JImageView) convertView.findViewById(R.id.item_app_icon);
		// setImageSource shows a placeholder and starts a background load, so the icon appears
		// later.
		v.setImageSource((String) item.getData("pname"), (String) item.getData("icon_url"));
		((TextView) convertView.findViewById(R.id.item_app_title)).setText((String)item.getData("title"));
		((TextView) convertView.findViewById(R.id.item_app_desc)).setText((String)item.getData("desc"));
		((TextView) convertView.findViewById(R.id.item_app_size)).setText((String)item.getData("size")+"MB");
		((TextView) convertView.findViewById(R.id.item_app_version)).setText("ver:"+(String)item.getData("version"));

		// Row backgrounds alternate by position parity.
		if (position % 2 == 1) {
			convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_list_even));
		} else {
			convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_list_odd));
		}

		return convertView;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

}
