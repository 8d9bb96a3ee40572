/*
 * Handles the back button on the ad-clearing screen by finishing the owning JClearAdActivity.
 */
package com.dradator.clearad;

import android.view.View;

class FinishClickListener implements View.OnClickListener{
 final JClearAdActivity activity;
	FinishClickListener(JClearAdActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View arg0) {
		activity.finish();
		
	}
   
}
