/*
 * Dialog button handler that first cancels the dialog and then opens the extension configuration
 * screen from the character screen, so the dialog is closed before the new activity starts.
 */
package com.dradator.dict.charactersdict;

import android.content.DialogInterface;
import android.content.Intent;

class CharacterFrameExtendListener implements DialogInterface.OnClickListener {

    final JCharacterContentFrame frame;

    CharacterFrameExtendListener(JCharacterContentFrame f) {
        frame = f;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent(frame, JExtendConfigureActivity.class);
        frame.startActivity(intent);
    }

}
