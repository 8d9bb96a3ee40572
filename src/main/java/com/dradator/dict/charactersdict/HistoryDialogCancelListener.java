/*
 * Button handler for the history screen's dialogs that only cancels the dialog and leaves the
 * history untouched.
 */
package com.dradator.dict.charactersdict;

import android.content.DialogInterface;

class HistoryDialogCancelListener implements DialogInterface.OnClickListener {

    final JHistoryActivity activity;

    HistoryDialogCancelListener(JHistoryActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
