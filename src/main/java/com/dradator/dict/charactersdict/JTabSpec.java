/*
 * Radio button styled as a tab: each constructor applies the same 15-pixel padding on every side
 * and black text, so tabs match however they are created.
 */
package com.dradator.dict.charactersdict;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class JTabSpec extends RadioButton {

	public JTabSpec(Context context) {
		super(context);
		init(context);
	}

	public JTabSpec(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public JTabSpec(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setPadding(15, 15, 15, 15);
		setTextColor(Color.BLACK);
	}

}
