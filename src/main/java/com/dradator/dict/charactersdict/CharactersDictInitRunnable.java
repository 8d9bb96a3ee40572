/*
 * Startup work for the main screen: records the app's version code, calls the instance methods of
 * JSQLiteLoader and JBuShouList, and then tells the handler with message 1.
 */
package com.dradator.dict.charactersdict;

import android.content.pm.PackageManager;
import android.util.Log;

import com.dradator.common.engine.JBuShouList;
import com.dradator.common.engine.JSQLiteLoader;
import com.dradator.configure.json.JConfigureJson;

class CharactersDictInitRunnable implements Runnable {

    final JCharactersDictMain activity;

    CharactersDictInitRunnable(JCharactersDictMain activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            JConfigureJson.nVersionCode = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the error is logged and nVersionCode keeps whatever
            // value it already had.
            Log.e("FIL_MESSAGE", "getPackageInfo error: " + e.toString());
        }
        JSQLiteLoader.instance(activity);
        JBuShouList.instance();
        // This is sent last, so the handler sees it only after both instance calls have returned.
        activity.handler.sendEmptyMessage(1);
    }

}
