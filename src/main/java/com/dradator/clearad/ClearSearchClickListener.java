/*
 * Handles the clear-search button by trying to buy removal of the main-screen ad at the
 * JConfigureJson.nClearSearch price, and refreshes only on success.
 */
package com.dradator.clearad;

import android.view.View;

import com.dradator.configure.json.JConfigureJson;

class ClearSearchClickListener implements View.OnClickListener{
 final JClearAdActivity activity;
	ClearSearchClickListener(JClearAdActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View arg0) {
		if(activity.tryClearSearchAd(JConfigureJson.nClearSearch)){
			activity.refreshView();			
		}
	}
   
}
