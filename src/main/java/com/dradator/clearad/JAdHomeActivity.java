/*
 * Base activity that places a banner ad and reports pause and resume to analytics. Subclasses
 * should call addAdView after setting their layout, because showAdView looks up the frame in the
 * current content view. The banner is skipped once the user has bought removal of main-screen ads
 * or of all ads.
 */
package com.dradator.clearad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.kyview.AdViewLayout;
import com.dradator.configure.JAdClearConfigure;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("Registered")
public class JAdHomeActivity extends Activity {
    protected void addAdView(){
    	JAdClearConfigure configure=new JAdClearConfigure(this);
    	// Either saved flag alone suppresses the banner, and the explain-screen flag is not
    	// checked here.
    	if((!configure.isClearSearchAd())&&(!configure.isClearAllAd())){
	    	showAdView();
    	}
    }

    /**
     * Puts the banner into main_frame_ad_main. A layout without it gets no banner.
     */
    protected void showAdView(){
	    	FrameLayout main_frame_ad=(FrameLayout)this.findViewById(R.id.main_frame_ad_main);	    
	    	if(main_frame_ad!=null){
	    		AdViewLayout adViewLayout = new AdViewLayout(this,"YOUR_ADVIEW_SDK_KEY");
	    		main_frame_ad.addView(adViewLayout);
	    	}
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Analytics counts a session from paired onResume and onPause calls, so each override
		// reports one side of the pair.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
