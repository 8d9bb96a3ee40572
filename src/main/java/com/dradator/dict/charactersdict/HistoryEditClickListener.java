/*
 * Switches the history adapter between editable and not editable on each click, then has the list
 * redraw in the new mode.
 */
package com.dradator.dict.charactersdict;

import android.view.View;

class HistoryEditClickListener implements View.OnClickListener {

    final JHistoryActivity activity;

    HistoryEditClickListener(JHistoryActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.historyAdapter.setEditable(!activity.historyAdapter.canEdit());
        activity.historyAdapter.notifyDataSetChanged();
    }

}
