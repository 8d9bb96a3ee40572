/*
 * Closes the author-apps screen by finishing the activity it was given whenever the clicked view
 * fires.
 */
package com.dradator.dict.charactersdict;

import android.view.View;

class AuthorAppsCloseListener implements View.OnClickListener {

    final JAuthorAppsActivity activity;

    AuthorAppsCloseListener(JAuthorAppsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }

}
