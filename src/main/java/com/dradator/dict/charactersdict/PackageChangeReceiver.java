package com.dradator.dict.charactersdict;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives package-change broadcasts and returns without acting on them.
 */
public class PackageChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Nothing to do on package changes
	}

}
