/*
 * Button handler for the main screen's dialogs that simply cancels the dialog and leaves the main
 * activity running.
 */
package com.dradator.dict.charactersdict;

import android.content.DialogInterface;

class CharactersDictDialogCancelListener implements DialogInterface.OnClickListener {

    final JCharactersDictMain activity;

    CharactersDictDialogCancelListener(JCharactersDictMain activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
