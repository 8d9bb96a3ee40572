/*
 * Dialog button handler that makes sure an empty file exists at the frame's hideFlagPath, cancels
 * the dialog, and then starts the activity class given at construction, using the frame's activity
 * as the context.
 */
package com.dradator.dict.charactersdict;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.IOException;

class CreateFileThenStartListener implements DialogInterface.OnClickListener {
	
	CreateFileThenStartListener(JFrameSearchMore searchMoreFrame,Class targetActivity){
		this.searchMoreFrame = searchMoreFrame;
		this.targetActivity = targetActivity;
	}

	final JFrameSearchMore searchMoreFrame;

	final Class targetActivity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		File hideFlag = new File(searchMoreFrame.hideFlagPath);
		if(! hideFlag.isFile()) {
			try {
				hideFlag.createNewFile();
			} catch (IOException ex) {
				// Creation errors are only logged, so the target activity still starts even when
				// the file could not be made.
				Log.e("FIL_MESSAGE", ex.toString());
			}
		}
		dialog.cancel();
		Intent jActivity = new Intent(searchMoreFrame.activity,targetActivity);
		searchMoreFrame.activity.startActivity(jActivity);
	}

}
