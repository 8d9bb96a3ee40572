/*
 * Dialog button handler that creates an empty file at the frame's hideFlagPath when no regular
 * file is there yet, then cancels the dialog.
 */
package com.dradator.dict.charactersdict;

import android.content.DialogInterface;
import android.util.Log;

import java.io.File;
import java.io.IOException;

class CreateFileListener implements DialogInterface.OnClickListener {
	
	CreateFileListener(JFrameSearchMore searchMoreFrame){
		this.searchMoreFrame = searchMoreFrame;
	}

	final JFrameSearchMore searchMoreFrame;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		File hideFlag = new File(searchMoreFrame.hideFlagPath);
		// isFile is also false when a directory sits at the path, in which case createNewFile does
		// not create anything.
		if(! hideFlag.isFile()) {
			try {
				hideFlag.createNewFile();
			}catch (IOException ex) {
				// A failed create is only logged, and the dialog is still cancelled below.
				Log.e("FIL_MESSAGE", ex.toString());
			}
		}
		dialog.cancel();
	}

}
