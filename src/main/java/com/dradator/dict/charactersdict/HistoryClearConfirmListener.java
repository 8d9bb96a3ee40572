/*
 * Confirm handler for clearing history: it wipes the history in the database first, then empties
 * and redraws the on-screen adapter, and closes the dialog last.
 */
package com.dradator.dict.charactersdict;

import android.content.DialogInterface;

import com.dradator.common.engine.JSQLiteLoader;

class HistoryClearConfirmListener implements DialogInterface.OnClickListener {

    final JHistoryActivity activity;

    HistoryClearConfirmListener(JHistoryActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        JSQLiteLoader.instance(activity).clearAllHistory();
        activity.historyAdapter.clearAllItem();
        activity.historyAdapter.notifyDataSetChanged();
        dialog.cancel();
    }

}
