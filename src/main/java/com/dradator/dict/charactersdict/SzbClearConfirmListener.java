/*
 * Confirm handler that clears all Szb entries in the database, then empties and redraws the
 * screen's historyAdapter, and cancels the dialog last.
 */
package com.dradator.dict.charactersdict;

import android.content.DialogInterface;

import com.dradator.common.engine.JSQLiteLoader;

class SzbClearConfirmListener implements DialogInterface.OnClickListener {

    final JSZBActivity activity;

    SzbClearConfirmListener(JSZBActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        JSQLiteLoader.instance(activity).clearAllSzb();
        activity.historyAdapter.clearAllItem();
        activity.historyAdapter.notifyDataSetChanged();
        dialog.cancel();
    }

}
