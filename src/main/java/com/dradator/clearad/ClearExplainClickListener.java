/*
 * Handles the clear-explain button by trying to buy removal of the explanation-screen ad at the
 * JConfigureJson.nClearExplain price, and refreshes only on success.
 */
package com.dradator.clearad;

import android.view.View;

import com.dradator.configure.json.JConfigureJson;

class ClearExplainClickListener implements View.OnClickListener{
 final JClearAdActivity activity;
	ClearExplainClickListener(JClearAdActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View arg0) {
		if(activity.tryClearExplainAd(JConfigureJson.nClearExplain)){
			activity.refreshView();			
		}
	}
   
}
