/*
 * Dialog button handler that just cancels its dialog; the search base passed in is stored, but
 * onClick never uses it.
 */
package com.dradator.dict.charactersdict;

import android.content.DialogInterface;

class SearchBaseDialogCancelListener implements DialogInterface.OnClickListener {
	
	SearchBaseDialogCancelListener(JFrameSearchBase searchBase){
		this.searchBase = searchBase;
	}
	
	final JFrameSearchBase searchBase;

	@Override
    public void onClick(DialogInterface dialog, int which) {
       dialog.cancel();
    }

}
