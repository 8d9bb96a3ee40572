/*
 * Click handler for a view on the extension screen that opens the OffersManager offers wall, the
 * same action the dialog button listener takes.
 */
package com.dradator.dict.charactersdict;

import android.view.View;

import net.youmi.android.offers.OffersManager;

class ExtendOffersListener implements View.OnClickListener {

    final JExtendConfigureActivity activity;

    ExtendOffersListener(JExtendConfigureActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        OffersManager.getInstance(activity).showOffersWall();
    }

}
