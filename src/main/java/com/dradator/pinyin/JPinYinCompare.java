/*
 * Looks a key up, ignoring case, among the lines of the bundled asset py_null_list.plist, reading
 * the asset afresh on every call.
 */
package com.dradator.pinyin;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JPinYinCompare {
	public static boolean isExists(String key, Context context) {
		AssetManager assetManager = context.getAssets();
		
		InputStream inst = null;
		InputStreamReader isreader = null;
		BufferedReader br = null;
		try {
			
			inst = assetManager.open("py_null_list.plist");
			isreader = new InputStreamReader(inst);
			br = new BufferedReader(isreader);
			
			String line;
			while ((line = br.readLine()) != null) {
				// Only a whole-line match counts, so surrounding spaces prevent a hit; a null key
				// never matches.
				if (line.equalsIgnoreCase(key)) {
					br.close();
					inst.close();
					return true;
				}
			}
			
			br.close();
			inst.close();
		} catch (IOException e) {
			// An open or read failure is logged and treated as not found.
			Log.e("FIL_MESSAGE", "compare pinyin failed." + e.toString());
		}
		
		return false;
	}
}
