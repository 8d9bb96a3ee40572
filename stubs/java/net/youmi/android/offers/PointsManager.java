/*
 * Stand-in for the YouMi points account, which can't be had here. The balance starts at 0 and
 * nothing in the app adds to it: only a test's own call to awardPoints does.
 */
package net.youmi.android.offers;

import android.content.Context;

public class PointsManager {

	private static final PointsManager instance = new PointsManager();

	/**
	 * Kept only in memory, unlike the real account, which the service stores.
	 */
	private int points = 0;

	public static PointsManager getInstance(Context context) {
		return instance;
	}

	public synchronized int queryPoints() {
		return points;
	}

	public synchronized boolean spendPoints(int amount) {
		if (amount < 0 || amount > points) {
			return false;
		}
		points -= amount;
		return true;
	}

	public synchronized boolean awardPoints(int amount) {
		if (amount < 0) {
			return false;
		}
		points += amount;
		return true;
	}
}
