/*
 * Dialog button handler that cancels the dialog and then finishes the main activity, which ends
 * that screen.
 */
package com.dradator.dict.charactersdict;

import android.content.DialogInterface;

class CharactersDictExitListener implements android.content.DialogInterface.OnClickListener {

    final JCharactersDictMain activity;

    CharactersDictExitListener(JCharactersDictMain activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }

}
