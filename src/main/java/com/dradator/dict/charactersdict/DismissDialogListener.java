/*
 * Dialog button handler that only cancels its dialog; the frame reference is stored, but onClick
 * never reads it.
 */
package com.dradator.dict.charactersdict;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	
	DismissDialogListener(JFrameSearchMore searchMoreFrame){
		this.searchMoreFrame = searchMoreFrame;
	}
	
	final JFrameSearchMore searchMoreFrame;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
