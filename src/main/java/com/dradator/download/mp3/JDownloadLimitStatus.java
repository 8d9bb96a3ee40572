/*
 * Serializable daily download counter whose custom serialization stores only nLimist as a single
 * int.
 */
package com.dradator.download.mp3;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class JDownloadLimitStatus implements Serializable {

	private static final long serialVersionUID = 3265682061891078371L;

	int nLimist;

	public JDownloadLimitStatus() {
		nLimist = 0;
	}

	private void readObject(ObjectInputStream is) throws IOException {
		int c = is.readInt();
		// A negative count read from disk is clamped to zero.
		if (c < 0) {
			nLimist = 0;
		} else {
			nLimist = c;
		}
	}

	private void writeObject(ObjectOutputStream os) throws IOException {
		os.writeInt(nLimist);
	}
}
