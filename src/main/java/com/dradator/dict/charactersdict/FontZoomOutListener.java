/*
 * Click handler that forwards each click to zoomOut on the previewText of the font setting
 * activity it holds.
 */
package com.dradator.dict.charactersdict;

import android.view.View;

class FontZoomOutListener implements View.OnClickListener {
	
	FontZoomOutListener(JFontSettingActivity activity){
		this.fontSettingActivity = activity;
	}
	
	final JFontSettingActivity fontSettingActivity;

	@Override
	public void onClick(View v) {
		fontSettingActivity.previewText.zoomOut();			
	}

}
