/*
 * Finishes the extension configuration screen when its close view is clicked.
 */
package com.dradator.dict.charactersdict;

import android.view.View;

class ExtendCloseListener implements View.OnClickListener {

    final JExtendConfigureActivity activity;

    ExtendCloseListener(JExtendConfigureActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }

}
