/*
 * Holds the history activity and forwards each click to its showDialog with the message and
 * cancel-label string ids; no clearing happens in this class.
 */
package com.dradator.dict.charactersdict;

import android.view.View;

/**
 * Opens the clear-history confirmation dialog instead of clearing right away.
 */
class HistoryConfirmClickListener implements View.OnClickListener {

    final JHistoryActivity activity;

    HistoryConfirmClickListener(JHistoryActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.showDialog(R.string.his_clear_confirm_msg,
                R.string.his_clear_confirm_cancel);
    }

}
