/*
 * Page callbacks for the character screen's WebView: link navigation is swallowed, and a finished
 * load replaces the progress bar with the add button.
 */
package com.dradator.dict.charactersdict;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.dradator.common.engine.JSQLiteLoader;
import com.dradator.common.engine.JSQLiteLoaderInf;

class CharacterWebViewClient extends WebViewClient {

    final JCharacterContentFrame frame;

    CharacterWebViewClient(JCharacterContentFrame f) {
        frame = f;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("FIL_MESSAGE", "shouldOverrideUrlLoading");
        // Returning true tells the WebView that the host handled the URL, so a clicked link loads
        // nothing.
        return true;
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d("FIL_MESSAGE", "onPageFinished");
        ProgressBar pgb = (ProgressBar) frame.findViewById(R.id.progressBarPageLoad);
        pgb.setVisibility(View.INVISIBLE);
        JSQLiteLoaderInf dbLoader = JSQLiteLoader.instance(frame);
        Button btn = (Button) frame.findViewById(R.id.btnAdd);
        btn.setVisibility(View.VISIBLE);
        // The button is shown, but it is enabled only when the loader says the current character
        // can be inserted.
        btn.setEnabled(dbLoader.canInsertSzb(frame.currentChar));
    }

}
