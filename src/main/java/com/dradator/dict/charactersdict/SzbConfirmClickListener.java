/*
 * On click, asks the Szb screen to show its dialog, passing the string resources for the
 * clear-confirmation message and the cancel label.
 */
package com.dradator.dict.charactersdict;

import android.view.View;

class SzbConfirmClickListener implements View.OnClickListener {

    final JSZBActivity activity;

    SzbConfirmClickListener(JSZBActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.showDialog(R.string.szb_clear_confirm_msg,
                R.string.szb_clear_confirm_cancel);
    }

}
