/*
 * Finishes the font setting screen when its close view is clicked.
 */
package com.dradator.dict.charactersdict;

import android.view.View;

class FontSettingCloseListener implements View.OnClickListener {

    final JFontSettingActivity activity;

    FontSettingCloseListener(JFontSettingActivity f) {
        activity = f;
    }

    public void onClick(View v) {
        activity.finish();
    }

}
