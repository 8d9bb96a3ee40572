/*
 * Stores tagged values in a HashMap: re-setting a tag replaces it, and unknown tags return null.
 */
package com.dradator.common.engine;

import java.util.HashMap;

public class JItem implements JItemInf{
	HashMap data = new HashMap();
	@Override
	public Object getData(String tag) {
		return(data.get(tag));
	}

	@Override
	public void setData(String tag, Object value) {
		data.put(tag, value);
	}
	
}
