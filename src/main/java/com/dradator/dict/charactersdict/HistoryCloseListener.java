/*
 * Finishes the history screen when its close view is clicked.
 */
package com.dradator.dict.charactersdict;

import android.view.View;

class HistoryCloseListener implements View.OnClickListener {

    final JHistoryActivity activity;

    HistoryCloseListener(JHistoryActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }

}
