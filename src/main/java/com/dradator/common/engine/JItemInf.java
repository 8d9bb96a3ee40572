/*
 * Declares reading and writing arbitrary values by string tag.
 */
package com.dradator.common.engine;

public interface JItemInf {
	public Object getData(String tag);
	public void setData(String tag,Object value);
}
