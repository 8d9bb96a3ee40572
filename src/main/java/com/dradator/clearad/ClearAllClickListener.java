/*
 * Handles the clear-all button by trying to buy removal of all ads at the JConfigureJson.nClearAll
 * price, and refreshes the screen only when the purchase succeeds.
 */
package com.dradator.clearad;

import android.view.View;

import com.dradator.configure.json.JConfigureJson;

class ClearAllClickListener implements View.OnClickListener{
 final JClearAdActivity activity;
	ClearAllClickListener(JClearAdActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View arg0) {
		if(activity.tryClearAllAd(JConfigureJson.nClearAll)){
			activity.refreshView();			
		}
	}
   
}
