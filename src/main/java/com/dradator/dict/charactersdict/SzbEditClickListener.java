/*
 * Switches the Szb screen's adapter between editable and not editable on each click, then has the
 * list redraw in the new mode.
 */
package com.dradator.dict.charactersdict;

import android.view.View;

class SzbEditClickListener implements View.OnClickListener {

    final JSZBActivity activity;

    SzbEditClickListener(JSZBActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.historyAdapter.setEditable(!activity.historyAdapter.canEdit());
        activity.historyAdapter.notifyDataSetChanged();
    }

}
