/*
 * Checks that an audio URL answers before handing it to the character screen's shared media
 * player, and signals the screen's handler when it does not.
 */
package com.dradator.dict.charactersdict;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

class CharacterAudioLoadTask implements Runnable {

    final JCharacterContentFrame frame;
    final String url;
    final File file;

    CharacterAudioLoadTask(JCharacterContentFrame f, String u, File fi) {
        frame = f;
        url = u;
        file = fi;
    }

    public void run() {
        HttpURLConnection connection = null;
        try {
            // 创建URL对象
            URL url = new URL(this.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(3 * 1000);
            // Only a 200 reply reaches the player, so any other code, such as 404, falls through
            // to the message below.
            if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
                // The player is reset first so that a new source can be set whatever state it was
                // in. prepareAsync returns at once, so this thread does not wait for the audio.
                frame.mediaPlayer.reset();
                frame.mediaPlayer.setDataSource(connection.getURL().toString());
                frame.mediaPlayer.prepareAsync();
                return;
            }
        } catch (IOException e) {
            Log.e("FIL_MESSAGE", e.toString());
        } catch (IllegalStateException e) {
            // The screen was closed meanwhile and released its player.
            return;
        } finally {
            // The player opens its own connection, so this one is released on every path.
            if (connection != null) {
                connection.disconnect();
            }
        }
        // This is reached after a non-200 reply or an IOException, and message 1 is sent unless
        // file is a directory.
        if (!file.isDirectory()) {
            frame.handler.sendEmptyMessage(1);
        }
    }

}
