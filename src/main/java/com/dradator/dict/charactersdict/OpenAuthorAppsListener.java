/*
 * Dialog button handler that starts JAuthorAppsActivity from the frame's activity, finishes that
 * activity, and then cancels the dialog.
 */
package com.dradator.dict.charactersdict;

import android.content.DialogInterface;
import android.content.Intent;

class OpenAuthorAppsListener implements DialogInterface.OnClickListener {
	
	OpenAuthorAppsListener(JFrameSearchMore searchMoreFrame){
		this.searchMoreFrame = searchMoreFrame;
	}
	
	final JFrameSearchMore searchMoreFrame;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent authorAppsIntent = new Intent(searchMoreFrame.activity,JAuthorAppsActivity.class);
		searchMoreFrame.activity.startActivity(authorAppsIntent);
		// The new activity is started before finish, so the current screen is replaced rather than
		// left behind in the back stack.
		searchMoreFrame.activity.finish();
		dialog.cancel();
	}

}
