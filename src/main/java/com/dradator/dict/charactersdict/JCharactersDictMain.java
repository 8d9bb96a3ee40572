package com.dradator.dict.charactersdict;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lenovo.lps.sus.SUS;
import com.dradator.clearad.JAdHomeActivity;
import com.dradator.common.engine.JSQLiteLoader;
import com.dradator.common.engine.JSQLiteLoaderInf;

/**
 * 生字本主界面Activity
 * 在本文件中，重要内容包括：
 * 1.构造主界面及格式设置；
 * 2.在后台线程中进行数据初始化；
 * 3.返回键、导航按钮的相关点击监听以及退出确认。
 */
public class JCharactersDictMain extends JAdHomeActivity implements
		Handler.Callback, OnClickListener {
	private JTabGroup tabGroup = null;
	/**
	 * Static, so it holds the most recently created main screen until that screen is destroyed.
	 */
	private static Activity instance = null;

	/**
	 * Returns the bytes of this package's first signing certificate. Returns null when no main
	 * screen exists or the package lookup fails.
	 */
	public static byte[] getStatusCode() {
		if (instance!=null){
			PackageInfo pinfo;
			try {
				// 取得本程序的签名信息
				pinfo = instance.getPackageManager().getPackageInfo(instance.getPackageName(), PackageManager.GET_SIGNATURES);
				return pinfo.signatures[0].toByteArray();
			} catch (NameNotFoundException e) {				
				Log.e("FIL_MESSAGE", "getStatusCode package signature error!");
			}						
		}
		return null;
	}
	
	/**
	 * 生字本界面以Handler来处理异步消息。
	 * 消息由本类的handleMessage进行处理。
	 */
	Handler handler = new Handler(this);

	@Override
	public boolean handleMessage(Message msg) {
		/*
		 * 1.对语句块进行分析： (a).目的意图：语句块是对Handler中消息队列中捕获的Message
		 * 	对象的消息类型进行区分，以不同的分支语句来处理不同类型的消息。
		 * (b).主要步骤：在handleMessage(Message msg)函数中，通过对msg中消息码进行区分处理，
		 * 	通过case语句实现消息处理。
		 * 	其中处理均是应用程序界面初始化。
		 */
		boolean bRet=false;
				
		switch(msg.what){
		case 1:
			initMainFrame();
			bRet = true;
		default:
			break;
		}
		
		return bRet;
	}
	
	/**
	 * 对生字本应用程序菜单的初始化显示。
	 */
	public void initMainFrame(){
		/*
		 * 1.初始化部首查字，使用RadioButton的setChecked（）使其处于选中状态。
		 */
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// This replaces the loading layout, and the tab group, home button and ad view are looked
		// up only after it.
		setContentView(R.layout.activity_zidian_main);		
		
		RadioButton rb = (RadioButton) findViewById(R.id.searchZiRadioBtn);

		if (null != rb) {
			rb.setChecked(true);
		} else {
			Log.e("FIL_MESSAGE", "R.id.searchZiRadioBtn is not found.");
		}

		/*
		 *2.页签界面TabGroup初始化: 通过findViewById（）方法。
		 */
		tabGroup = (JTabGroup) findViewById(R.id.tabGroup);
		if (null == tabGroup) {
			Log.e("FIL_MESSAGE", "R.id.tabGroup is not found.");
		}
		
		Button homeButton = (Button) findViewById(R.id.NavgLeftButton);
		if(homeButton!=null){
			homeButton.setOnClickListener(this);
		}
		
		addAdView();
		
		// 版本更新检查在进程内只启动一次
		if (!versionCheckStarted){
			versionCheckStarted=true;
			if (SUS.isVersionUpdateStarted()==false){				
				SUS.AsyncStartVersionUpdate(this);							
			}
		}
	}
	
	/**
	 * Static, so the update check starts at most once per process even when the screen is
	 * recreated.
	 */
	static boolean versionCheckStarted=false;
	
			
	
	/**
	 * 对字本应用程序启动相关数据工作：
	 *	显示载入界面，并在后台线程中进行数据初始化。
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		instance = this;		
		// The loading layout is shown while CharactersDictInitRunnable runs on its own thread. Views such as the
		// tab group exist only after initMainFrame sets the main layout.
		setContentView(R.layout.activity_loading);
		
		CharactersDictInitRunnable dataInitTask=new CharactersDictInitRunnable(this);
		Thread dataInitThread=new Thread(dataInitTask);
		dataInitThread.start();	
		
		super.onCreate(savedInstanceState);
	}

	/**
	 * 创建退出确认对话框，目的为减少程序冗余、增加可读性。
	 * @return:返回一个AlertDialog类型的变量
	 */
	private AlertDialog createExitDialog(int iMessage) {
		return new AlertDialog.Builder(this)
				.setMessage(iMessage)

				.setNegativeButton(R.string.zidian_exit_cancel_buttong_prompt,new CharactersDictDialogCancelListener(this))

				.setPositiveButton(R.string.zidian_exit_confirm_buttong_prompt,new CharactersDictExitListener(this))
				.create();
	}

	/**
	 * 事件监听：该处理对返回键（手机物理键）进行监听处理。
	 * 点击返回键时，若当前页签无法处理返回，则显示退出确认对话框；
	 * 对于其他按键，调用父类处理。
	 * @param event：按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/*
		 * 1.有关该语句块的分析： (a)目的意图：处理返回键。 (b)主要步骤：判断其返回键在当前激活的tab的界面中是否有界面可以返回，
		 * 	若有，则退到该界面中；若无，则显示退出确认对话框。
		 */
		boolean bRet = false;
		/*
		 * keyCode == KeyEvent.KEYCODE_BACK 判断按下的是返回键
		 */
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The selected tab handles Back first. Only when it cannot go back is the exit dialog
			// shown, and the key is always consumed.
			bRet = handleBackKey();
			if (bRet == false) {
				createExitDialog(R.string.zidian_exit_alert_dialog_message).show();

				bRet = true;
			}
		} else {
			Log.d("FIL_MESSAGE", "key down.");

			Log.d("FIL_MESSAGE", "key down on.");
			bRet = super.onKeyDown(keyCode, event);
		}

		return bRet;
	}

	/**
	 * 交由当前选中页签的界面处理返回操作。
	 * @return bRet:当前页签已处理返回时为true，否则为false
	 */
	private boolean handleBackKey() {
		boolean bRet = false;

		// Looked up again on each call. Before the main layout exists this finds nothing and
		// returns false, so Back shows the exit dialog.
		JTabGroup tabGroup = (JTabGroup) findViewById(R.id.tabGroup);
		if (null != tabGroup) {
			int checkedId = tabGroup.getCheckedFrameId();

			// A negative id means no tab is selected.
			if (checkedId < 0) {
				Log.e("FIL_MESSAGE", "tab is not selected.");
			} else {
				// Every tab frame id must refer to a JFrameSearchBase for this cast.
				JFrameSearchBase searchFrame = (JFrameSearchBase) findViewById(checkedId);
				if (null != searchFrame) {
					bRet = searchFrame.handleBack();
				} else {
					Log.e("FIL_MESSAGE", "select tab is not found.");
				}
			}
		}
		return bRet;
	}

	/**
	 * 释放数据库资源。
	 */
	@Override
	protected void onDestroy() {
		Log.d("FIL_MESSAGE", "release sqliteloader instance.");

		// The instance returned here is the same accessor the content screen uses, so its
		// resources are released for both.
		JSQLiteLoaderInf sqliteLoader = JSQLiteLoader.instance(this);
		if (null != sqliteLoader) {
			sqliteLoader.release();
		}
		if (instance == this) {
			instance = null;
		}

		super.onDestroy();
	}

	@Override
	public void setTitle(CharSequence title) {
		/*
		 * 1.有关语句块的分析： (a)目的意图：设置标题，将指定的TextView的文本进行更新。 (b)主要步骤： 对所需操作的TextView进行判断；非空时更新其文本；若为空则不处理。
		 */
		TextView textView = (TextView) findViewById(R.id.navigatorTextView);
		// Writes into the navigatorTextView view rather than the window title. Does nothing while the
		// current layout has no such view.
		if (null != textView) {
			textView.setText(title);
		}
	}

	@Override
	public void setTitle(int titleId) {
		/*
		 * 取得资源中的字符串后设置标题。
		 */
		setTitle(getString(titleId));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.NavgLeftButton:
			// Same tab navigation as Back, but the result is ignored, so nothing happens when the
			// tab cannot go back.
			handleBackKey();
			break;
		}
	}
}
