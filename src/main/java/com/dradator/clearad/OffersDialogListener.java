/*
 * Positive button of the low-points dialog: opens the offers wall, where points can be earned,
 * using the activity as context.
 */
package com.dradator.clearad;

import android.content.DialogInterface;

import net.youmi.android.offers.OffersManager;

class OffersDialogListener implements DialogInterface.OnClickListener{
 final JClearAdActivity activity;
	OffersDialogListener(JClearAdActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		 OffersManager.getInstance(activity).showOffersWall();
	}

}
