/*
 * Serializable holder for the persisted text size; its custom readObject and writeObject store
 * only the single float, and the fixed serialVersionUID keeps stored files loadable.
 */
package com.dradator.ui;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

class JTextViewFontSize implements Serializable {

	private static final long serialVersionUID = -7351363698345226808L;
	public float textSize;

	public JTextViewFontSize(float _size) {
		textSize = _size;
	}

	private void readObject(ObjectInputStream stream)
			throws IOException {
		textSize = stream.readFloat();
	}

	private void writeObject(ObjectOutputStream stream)
			throws IOException {
		stream.writeFloat(textSize);
	}
}
