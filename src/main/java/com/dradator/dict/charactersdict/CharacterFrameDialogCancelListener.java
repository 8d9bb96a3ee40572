/*
 * Dialog button handler for the character screen that cancels the dialog it was clicked in and
 * does nothing else.
 */
package com.dradator.dict.charactersdict;

import android.content.DialogInterface;

class CharacterFrameDialogCancelListener implements DialogInterface.OnClickListener {

    final JCharacterContentFrame frame;

    CharacterFrameDialogCancelListener(JCharacterContentFrame f) {
        frame = f;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
