/*
 * Points-wall button handler that opens the offers wall directly, without first showing the
 * low-points dialog.
 */
package com.dradator.clearad;

import android.view.View;

import net.youmi.android.offers.OffersManager;

class OffersWallClickListener implements View.OnClickListener{
 final JClearAdActivity activity;
	OffersWallClickListener(JClearAdActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View arg0) {
		OffersManager.getInstance(activity).showOffersWall();
	}
   
}
