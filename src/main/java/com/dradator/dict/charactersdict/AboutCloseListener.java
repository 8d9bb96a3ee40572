/*
 * Click handler that closes the about screen by calling finish on the activity passed to its
 * constructor.
 */
package com.dradator.dict.charactersdict;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {

    final JAboutActivity aboutActivity;

    AboutCloseListener(JAboutActivity aboutActivity) {
        this.aboutActivity = aboutActivity;
    }

    @Override
    public void onClick(View v) {
        aboutActivity.finish();
    }

}
