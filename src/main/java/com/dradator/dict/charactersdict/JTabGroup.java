/*
 * Radio group used as a tab bar. Each radio button id maps to a frame id, and checking a button
 * shows its frame and hides the rest. The context must be an Activity, because frames are looked
 * up through it.
 */
package com.dradator.dict.charactersdict;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class JTabGroup extends RadioGroup implements RadioGroup.OnCheckedChangeListener {

	private Activity activity = null;
	/**
	 * Raw map from radio button id to frame id, both boxed Integers; an int key is autoboxed and
	 * matches by value.
	 */
	private HashMap frameIdMap = null;

	public JTabGroup(Context context) {
		super(context);
		init(context);
	}

	public JTabGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}   
	
	private void init(Context context) {
		activity = (Activity) context;

		frameIdMap = new HashMap();
		frameIdMap.put(R.id.searchZiRadioBtn, R.id.searchZiFrame);
		frameIdMap.put(R.id.searchCiRadioBtn, R.id.searchCiFrame);
		frameIdMap.put(R.id.searchFJXRadioBtn, R.id.searchFJXFrame);
		frameIdMap.put(R.id.searchBiHuaRadioBtn, R.id.searchBiHuaFrame);
		frameIdMap.put(R.id.zidianmuluRadioBtn, R.id.menuFrame);
		frameIdMap.put(R.id.moreRadioBtn, R.id.moreFrame);
		setOnCheckedChangeListener(this);
	}

	public int getCheckedFrameId() {
		int rbid = getCheckedRadioButtonId();
		// getCheckedRadioButtonId gives -1 when nothing is checked, and that -1 is returned
		// unchanged; otherwise the mapped frame id is returned.
		return ( (rbid > 0) ? ((Integer)frameIdMap.get(rbid)).intValue() : rbid );
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Log.d("FIL_MESSAGE", "checkedId = " + checkedId);
		
		Set frames = frameIdMap.entrySet();
		Iterator iterator = frames.iterator();
		
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			FrameLayout frame = (FrameLayout) activity
					.findViewById((Integer) entry.getValue());
			// Every mapped frame is visited, so after checking a mapped button exactly one frame
			// is visible. Hidden frames are INVISIBLE, not GONE.
			if (((Integer) entry.getKey()).intValue() == checkedId) {
				frame.setVisibility(View.VISIBLE);
			} else {
				frame.setVisibility(View.INVISIBLE);
			}
		}
	}

}
