/*
 * Decides for each author-side screen whether to show the banner: onCreate finishes the parent's
 * setup, then calls addAdView, which reads the stored removal flags, and only the all-ad purchase
 * hides the banner here.
 */
package com.dradator.clearad;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.dradator.configure.JAdClearConfigure;

/**
 * Base of the about, author apps, ad removal, download and font screens. Subclasses set their
 * layout, then call super.onCreate last, so the banner finds main_frame_ad_main.
 */
@SuppressLint("Registered")
public class JAdAuthorActivity extends JAdHomeActivity {
	/**
	 * Adds the banner only if all-ad removal has not been bought.
	 */
	@Override
	protected void addAdView(){
		if(!new JAdClearConfigure(this).isClearAllAd()){
			showAdView();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addAdView();
	}
}
