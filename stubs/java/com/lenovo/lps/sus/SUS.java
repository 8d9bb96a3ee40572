/*
 * Stand-in for the Lenovo update service, which can't be had here: it records that the check was
 * started and never offers an update.
 */
package com.lenovo.lps.sus;

import android.content.Context;

public class SUS {

	private static boolean started = false;

	public static boolean isVersionUpdateStarted() {
		return started;
	}

	/**
	 * Ignores context and only sets the flag.
	 */
	public static void AsyncStartVersionUpdate(Context context) {
		started = true;
	}
}
