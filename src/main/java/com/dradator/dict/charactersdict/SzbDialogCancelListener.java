/*
 * Button handler for the Szb screen's dialogs that only cancels the dialog it was clicked in.
 */
package com.dradator.dict.charactersdict;

import android.content.DialogInterface;

class SzbDialogCancelListener implements DialogInterface.OnClickListener {

    final JSZBActivity activity;

    SzbDialogCancelListener(JSZBActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
