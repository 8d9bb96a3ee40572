/*
 * Finishes the Szb screen when its close view is clicked.
 */
package com.dradator.dict.charactersdict;

import android.view.View;

class SzbCloseListener implements View.OnClickListener {

    final JSZBActivity activity;

    SzbCloseListener(JSZBActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }

}
