/*
 * Keeps this device's ad-removal flags in a serialized status file on external storage and exposes
 * them through getters and setters. The constructor builds a status from the device and Android
 * IDs and loads the saved one. It keeps the saved flags only when the device-derived UUIDs match;
 * otherwise every flag starts false. Each setter rewrites the whole file at once, so memory and
 * file stay in step.
 */
package com.dradator.configure;

import android.app.Activity;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class JAdClearConfigure {

	private final String appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zidian";
	private final String statusPath = appDir + "/ClearAdStatus";
	private final String spendedPath = appDir + "/is_spended";
	/**
	 * Never null after construction: it holds either the loaded status or a fresh one with all
	 * flags false.
	 */
	private JAdClearStatus status;
	
	public JAdClearConfigure(Activity activity) {
		
		final TelephonyManager tm = (TelephonyManager) activity.getSystemService(activity.TELEPHONY_SERVICE);
		// Concatenating with "" turns a null ID into the text "null", so the status constructor
		// never receives null.
		final String deviceId = "" + tm.getDeviceId();
		final String androidId = "" + Settings.Secure.getString(activity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		JAdClearStatus m_A = new JAdClearStatus(deviceId, androidId);
		JAdClearStatus m_B = readStatus(new File(statusPath));
		// readStatus returns null when the file is missing or unreadable, and equalsUUID then
		// answers false. A file carried over from another device also fails the match.
		if (m_A.equalsUUID(m_B)) {
			status = m_B;
		} else {
			status = m_A;
		}
	}
	
	public boolean isClearSearchAd() {
		return status.isClearSearchAd;
	}
	
	public boolean isClearExplainAd() {
		return status.isClearExplainAd;
	}
	
	public boolean isClearAllAd() {
		return status.isClearAllAd;
	}
	
	public void setClearSearchAd(boolean isClear) {
		status.isClearSearchAd = isClear;
		saveStatus(new File(statusPath));
	}
	
	public void setClearExplainAd(boolean isClear) {
		status.isClearExplainAd = isClear;
		saveStatus(new File(statusPath));
	}
	
	/**
	 * Setting all-ad removal also overwrites both narrower flags, so turning it off clears them
	 * too.
	 */
	public void setClearAllAd(boolean isClear) {
		status.isClearAllAd = isClear;
		status.isClearSearchAd = isClear;
		status.isClearExplainAd = isClear;
		saveStatus(new File(statusPath));
	}

	/**
	 *
	 * @brief read clear ad status object
	 * 
	 * @param status_file
	 */
	private JAdClearStatus readStatus(File status_file) {
		
		JAdClearStatus status = null;
		if (status_file == null || !status_file.isFile()) {
			return status;
		}
		
		try {
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(status_file));
			status = (JAdClearStatus) ois.readObject();
			ois.close();
		} catch (IOException e) {
			Log.e("FIL_MESSAGE", "read clearAd status error:" + e.toString());
		} catch (ClassNotFoundException e) {
			Log.e("FIL_MESSAGE", "read clearAd status error:" + e.toString());
		}
		return status;
	}

	/**
	 *
	 * @brief create directory
	 * 
	 * @param dirpath
	 */
	private void createDirectory(String dirpath) {
		
		File dir = new File(dirpath);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
	}

	/**
	 *
	 * @brief save clear ad status to file.
	 * 
	 * @param f
	 */
	private void saveStatus(File f) {
		
		// The directory must exist before FileOutputStream opens the file, or the open fails with
		// an IOException.
		createDirectory(appDir);
		
		try {
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(f));
			oos.writeObject(status);
			oos.flush();
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
