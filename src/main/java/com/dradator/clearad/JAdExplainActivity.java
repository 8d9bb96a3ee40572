/*
 * Follows the same banner flow as the author screens, but addAdView reads two stored purchases, so
 * either the explain-only removal or the all-ad removal hides the banner. The check runs once per
 * creation, so a purchase made elsewhere shows on the next screen built.
 */
package com.dradator.clearad;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.dradator.configure.JAdClearConfigure;

/**
 * Base of the explanation screens: the character page, history and word book. Subclasses set
 * their layout, then call super.onCreate last, so the banner finds main_frame_ad_main.
 */
@SuppressLint("Registered")
public class JAdExplainActivity extends JAdHomeActivity {
	/**
	 * Adds the banner only if neither explain-ad nor all-ad removal has been bought.
	 */
	@Override
	protected void addAdView(){
		JAdClearConfigure configure=new JAdClearConfigure(this);
		if((!configure.isClearExplainAd())&&(!configure.isClearAllAd())){
			showAdView();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addAdView();
	}
}
