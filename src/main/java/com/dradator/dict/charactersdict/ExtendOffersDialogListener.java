/*
 * Dialog button handler that opens the OffersManager offers wall for the extension screen; unlike
 * the cancel listeners, it does not call cancel on the dialog.
 */
package com.dradator.dict.charactersdict;

import android.content.DialogInterface;

import net.youmi.android.offers.OffersManager;

class ExtendOffersDialogListener implements DialogInterface.OnClickListener {

    final JExtendConfigureActivity activity;

    ExtendOffersDialogListener(JExtendConfigureActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        OffersManager.getInstance(activity).showOffersWall();
    }

}
