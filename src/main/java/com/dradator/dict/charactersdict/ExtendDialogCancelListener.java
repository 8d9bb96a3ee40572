/*
 * Button handler for the extension screen's dialogs that cancels the clicked dialog and changes
 * nothing else on the screen.
 */
package com.dradator.dict.charactersdict;

import android.content.DialogInterface;

class ExtendDialogCancelListener implements DialogInterface.OnClickListener {

    final JExtendConfigureActivity activity;

    ExtendDialogCancelListener(JExtendConfigureActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
