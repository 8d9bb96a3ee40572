/*
 * Dialog button handler that cancels the dialog and then finishes the frame's activity, so the
 * screen behind the dialog closes too.
 */
package com.dradator.dict.charactersdict;

import android.content.DialogInterface;

class FinishSearchMoreListener implements DialogInterface.OnClickListener {
	
	FinishSearchMoreListener(JFrameSearchMore searchMoreFrame){
		this.searchMoreFrame = searchMoreFrame;
	}
	
	final JFrameSearchMore searchMoreFrame;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		searchMoreFrame.activity.finish();
	}

}
