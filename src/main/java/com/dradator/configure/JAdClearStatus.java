/*
 * Serializable record of a device-derived UUID and three ad-removal flags, written and read by
 * hand as two longs followed by three booleans.
 */
package com.dradator.configure;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.UUID;

public class JAdClearStatus implements Serializable {

	private static final long serialVersionUID = 4679048620468929531L;

	// 判断设备是否支付的UUID
	UUID					 devUuid;
	// 判断是否清除
	// 清除词典内容广告
	boolean					 isClearSearchAd	= false;
	// 清除释义内容广告
	boolean					 isClearExplainAd	= false;
	// 清除所有广告
	boolean					 isClearAllAd		= false;

	public JAdClearStatus(String szDeviceID, String szAndroidID) {

		// Each hash is bit-inverted as an int, then sign-extended to long, and the OR below sets
		// the upper 32 bits. Example: a hash of -1 inverts to 0 and becomes just the mask, while a
		// hash of 0 inverts to -1, whose upper bits are already all ones.
		long times_l = ~szDeviceID.hashCode();
		long times_h = ~szAndroidID.hashCode();

		times_l = times_l | 0x40EF51ED00000000L;
		times_h = times_h | 0xFDD503FB00000000L;

		devUuid = new UUID(times_l, times_h);
	}

	/**
	 * Fields must be read in exactly the order writeObject writes them.
	 */
	private void readObject(ObjectInputStream in) throws IOException {
		
		long times_l = in.readLong();
		long times_h = in.readLong();
		
		devUuid = new UUID(times_l, times_h);
		isClearSearchAd = in.readBoolean();
		isClearExplainAd = in.readBoolean();
		isClearAllAd = in.readBoolean();
	}
	
	private void writeObject(ObjectOutputStream out) throws IOException {
		
		out.writeLong(devUuid.getMostSignificantBits());
		out.writeLong(devUuid.getLeastSignificantBits());
		out.writeBoolean(isClearSearchAd);
		out.writeBoolean(isClearExplainAd);
		out.writeBoolean(isClearAllAd);
	}

	public boolean equalsUUID(JAdClearStatus A) {
		
		boolean isEqual = false;
		if (A == null) {
			return isEqual;
		}
		
		// Only the high half, built from the device ID, is compared; the Android ID half is
		// ignored.
		Long Al = Long.valueOf(devUuid.getMostSignificantBits());
		Long Bl = Long.valueOf(A.devUuid.getMostSignificantBits());
		
		if (Al.equals(Bl)) {
			isEqual = true;
		}
		
		return isEqual;
	}

}
