/*
 * Stand-in for the YouMi ad SDK, which can't be had here: init does nothing.
 */
package net.youmi.android;

import android.content.Context;

public class AdManager {

	private static AdManager instance;

	public static synchronized AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	/**
	 * The app id, secret and test flag are all ignored.
	 */
	public void init(String appId, String appSecret, boolean testMode) {
	}
}
