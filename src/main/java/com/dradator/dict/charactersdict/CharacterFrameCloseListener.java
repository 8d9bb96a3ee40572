/*
 * Finishes the character screen when its close view is clicked.
 */
package com.dradator.dict.charactersdict;

import android.view.View;

class CharacterFrameCloseListener implements View.OnClickListener {

    final JCharacterContentFrame frame;

    CharacterFrameCloseListener(JCharacterContentFrame f) {
        frame = f;
    }

    public void onClick(View v) {
        frame.finish();
    }

}
