/*
 * Cancels the dialog on a button press and leaves the character screen open, the same as the
 * cancel listener does.
 */
package com.dradator.dict.charactersdict;

import android.content.DialogInterface;

class CharacterFrameDialogDismissListener implements DialogInterface.OnClickListener {

    final JCharacterContentFrame frame;

    CharacterFrameDialogDismissListener(JCharacterContentFrame f) {
        frame = f;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
