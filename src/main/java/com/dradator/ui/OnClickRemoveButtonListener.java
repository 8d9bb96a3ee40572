/*
 * Callback receiving the row, id and clicked view of a remove button.
 */
package com.dradator.ui;

import android.view.View;

public interface OnClickRemoveButtonListener {
	void onClick(int row, int id, View v);
}
