/*
 * Confirms nothing: the negative button of the low-points dialog in JClearAdActivity only cancels
 * the dialog.
 */
package com.dradator.clearad;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener{
 final JClearAdActivity activity;
	CancelDialogListener(JClearAdActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();		
	}

}
