/*
 * Lets the user spend offer-wall points to turn off ads for good. Each of the three buttons calls
 * a tryClear method with its price from JConfigureJson. On success the method spends the points
 * and saves a flag in JAdClearConfigure, and refreshView then disables that button. When the
 * balance is short, a dialog offers to open the offers wall. onCreate must set configure and the
 * button fields before onResume runs refreshView, which reads them.
 */
package com.dradator.clearad;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.dradator.configure.JAdClearConfigure;
import com.dradator.configure.json.JConfigureJson;
import com.umeng.analytics.MobclickAgent;

import net.youmi.android.AdManager;
import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsManager;

public class JClearAdActivity  extends JAdAuthorActivity{
    /**
     * Created in onCreate, and both refreshView and the tryClear methods dereference it.
     */
    JAdClearConfigure configure;
	private Button searchButton,explainButton,allButton;
	
	
    
    /**
     * Rewrites the balance, the three prices and the tip text, then disables each purchased
     * option; in this class a button is only ever disabled, never re-enabled.
     */
    final void refreshView(){
    	//设置文字
		TextView pointView=(TextView)this.findViewById(R.id.text_clear_author_points);
		// If the points query throws, only the error is logged, and the prices and buttons below
		// are still updated.
		try{
			// A balance of 120 is shown as "120分".
			pointView.setText(String.format("%d分",PointsManager.getInstance(this).queryPoints()));
		}catch(Exception ex){
			Log.e("FIL_MESSAGE","show points error:"+ex.toString());
		}

		
		((TextView)this.findViewById(R.id.text_clear_author_search)).setText(String.format("%d分",JConfigureJson.nClearSearch));

		((TextView)this.findViewById(R.id.text_clear_author_explain)).setText(String.format("%d分",JConfigureJson.nClearExplain));

		((TextView)this.findViewById(R.id.text_clear_author_all)).setText(String.format("%d分",JConfigureJson.nClearAll));

		((TextView)this.findViewById(R.id.text_clear_ad_tip_title)).setText(JConfigureJson.szDescTitle);
		((TextView)this.findViewById(R.id.text_clear_ad_tip_content)).setText(JConfigureJson.szDescContent);		
    	
		//更新功能按钮
		if(configure.isClearSearchAd()){
			searchButton.setEnabled(false);
			searchButton.setText("清除成功");
		}

		if(configure.isClearExplainAd()){
			explainButton.setEnabled(false);
			explainButton.setText("清除成功");
		}
		
		if(configure.isClearAllAd()){
			allButton.setEnabled(false);
			allButton.setText("清除成功");
		}
    	
    }
    
    /**
     * Builds the dialog without showing it: "是的" opens the offers wall and "取消" cancels it;
     * callers must call show().
     */
    private AlertDialog showDialog(String szTip) {
		return new AlertDialog.Builder(this).   
		   setIcon(android.R.drawable.ic_dialog_info).   
		   setTitle("温馨提示").   
		   setMessage(szTip).   
		   setPositiveButton("是的", new OffersDialogListener(this)).   
		   setNegativeButton("取消", new CancelDialogListener(this)).   
		   create(); 
    }
    
    /**
     * An equal balance is enough, so 100 points against a price of 100 returns true.
     */
    private boolean hasEnoughPoints(int nPoint) {
    	int nMyPoints = PointsManager.getInstance(this).queryPoints();
    	return nMyPoints >= nPoint;
    }
	
    /**
     * Returns true only after spending, so the listener refreshes; on false the dialog shows a
     * freshly queried balance and the view is left unchanged.
     */
    final boolean tryClearSearchAd(int nPoints){
    	if(hasEnoughPoints(nPoints)){
    		// Points are deducted before the flag is saved and the completion event is reported.
    		PointsManager.getInstance(this).spendPoints(nPoints);
    		configure.setClearSearchAd(true);
    		MobclickAgent.onEvent(this, "complete_clearad_main");
    		return true;
    	}else{
			showDialog(String.format("你的积分为%d，余额不足，永久去除主界面广告需要消耗%d积分，是否马上免费获取积分？", PointsManager.getInstance(this).queryPoints(), nPoints)).show();
    	}
    	
    	return false;
    }
	
    /**
     * Same flow as tryClearSearchAd, but for the explanation-screen ad.
     */
    final boolean tryClearExplainAd(int nPoints){
    	if(hasEnoughPoints(nPoints)){
    		PointsManager.getInstance(this).spendPoints(nPoints);
    		configure.setClearExplainAd(true);
    		MobclickAgent.onEvent(this, "complete_clearad_explain");
    		return true;
    	}else{
			showDialog(String.format("你的积分为%d，余额不足，永久去除汉字解释界面广告需要消耗%d积分，是否马上免费获取积分？", PointsManager.getInstance(this).queryPoints(), nPoints)).show();
    	}
    	
    	return false;
    }
	
    /**
     * Same flow as tryClearSearchAd, but the saved flag removes every ad, including the banner in
     * JAdHomeActivity.addAdView.
     */
    final boolean tryClearAllAd(int nPoints){
    	if(hasEnoughPoints(nPoints)){
    		PointsManager.getInstance(this).spendPoints(nPoints);
    		configure.setClearAllAd(true);
    		MobclickAgent.onEvent(this, "complete_clearad_all");
    		return true;
    	}else{
			showDialog(String.format("你的积分为%d，余额不足，永久去除应用内所有广告需要消耗%d积分，是否马上免费获取积分？", PointsManager.getInstance(this).queryPoints(), nPoints)).show();
    	}
    	return false;
    }
	
    /** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // Created first because onResume calls refreshView, which reads configure.
	    configure=new JAdClearConfigure(this);
		AdManager.getInstance(this).init("YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET", false);
		
		// 开启统计，在 onAppExit 方法必须调用 OffersManager.getInstance(this).onAppExit();
		OffersManager.getInstance(this).onAppLaunch();

		setContentView(R.layout.activity_clearad);
		((TextView)this.findViewById(R.id.clear_ad_text_title)).setText("扩展功能");
		Button nButton = (Button) this.findViewById(R.id.check_clear_ad_back);
		// The back button is optional in the layout, while the points-wall button and the three
		// clear buttons are used without a null check.
		if(nButton != null){
			nButton.setOnClickListener(new FinishClickListener(this));
		}
		
		nButton = (Button) this.findViewById(R.id.check_clear_ad_to_points_wall);
		nButton.setOnClickListener(new OffersWallClickListener(this));
		
		// Kept in fields so refreshView can disable and relabel them after a purchase.
		searchButton=(Button)this.findViewById(R.id.text_clear_author_search_button);
		searchButton.setOnClickListener(new ClearSearchClickListener(this));
		explainButton=(Button)this.findViewById(R.id.text_clear_author_explain_button);
		explainButton.setOnClickListener(new ClearExplainClickListener(this));
		allButton=(Button)this.findViewById(R.id.text_clear_author_all_button);
		allButton.setOnClickListener(new ClearAllClickListener(this));
		
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "enter_clearad_page");
	}
	
    @Override
    protected void onDestroy() {
    	OffersManager.getInstance(this).onAppExit();
    	super.onDestroy();
    }
	@Override
	protected void onResume() {
		// Runs on every resume, so points earned on the offers wall appear when the user comes
		// back.
		refreshView();
		super.onResume();
	}
}
