/*
 * Caches typefaces loaded from app assets behind one shared instance. That instance is rebuilt,
 * and the asset font reloaded, whenever instance is called with a different Context object.
 */
package com.dradator.ui;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class JTypefaceBuilder {
	protected static JTypefaceBuilder sharedInstance = null;
	Context context;
	HashMap typefaces;
	protected JTypefaceBuilder(Context context) {
		this.context = context;
		typefaces = new HashMap();
		Typeface dynFantasy = Typeface.createFromAsset(context.getAssets(), "fantasydict.dat");
		typefaces.put("ltz_fantasy", dynFantasy);
	}
	public static JTypefaceBuilder instance(Context context) {
		if(sharedInstance == null) {
			sharedInstance = new JTypefaceBuilder(context);
		} else if(sharedInstance.context != context) {
			sharedInstance = new JTypefaceBuilder(context);
		}
		return sharedInstance;
	}
	public Typeface getTypeface(String name) {
		// Returns null for any name not in the map; only "ltz_fantasy" is registered.
		return (Typeface)typefaces.get(name);
	}
}
