/*
 * Base for the character dictionary's search panels. It is a FrameLayout that reads a query from
 * the MyInputEdit field, runs the search on a new background thread, and gets results back through
 * a Handler built on the constructing thread. The activity's progressBarLoading bar serves as a
 * busy flag: startSearch refuses to start while the bar is visible, and message 1 hides it again.
 * Subclasses supply showResults, which message 3 feeds with a JItemList, and onClickSearchButton.
 * They also share the content Intent, the title lookup and the handleBack hook.
 */
package com.dradator.dict.charactersdict;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dradator.common.engine.JItemList;
import com.dradator.common.engine.JSQLiteLoader;
import com.dradator.common.engine.JSQLiteLoaderInf;

abstract public class JFrameSearchBase extends FrameLayout implements Handler.Callback , View.OnClickListener {
	protected Activity activity ;

	/**
	 * Set to the thread most recently started by startSearch; each new search replaces it.
	 */
	protected Thread searchThread ;
	/**
	 * Created on the constructor's thread with this as the callback, so messages sent from search
	 * threads reach handleMessage on that thread.
	 */
	protected Handler handler ;
	/**
	 * Set from JSQLiteLoader.instance and may be null when that call fails, which is why subclass
	 * queries check it before use.
	 */
	protected JSQLiteLoaderInf dbLoader ;

	public JFrameSearchBase(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		handler = new Handler(this);
		// The context must be an Activity, or this cast throws ClassCastException; string lookups,
		// inflation and progress-bar lookups all go through it.
		activity = (Activity)context ;
		
		dbLoader = JSQLiteLoader.instance(context);
		if(dbLoader == null) {
			Log.e("FIL_MESSAGE", "JSQLiteLoader.instance(context) Init falied.");
		}
		
		// A single Intent for the character content screen, built once and reused by every item
		// click, so the extras from a later click overwrite the same keys.
		contentIntent = new Intent(this.getContext(), JCharacterContentFrame.class);
	}
	
	/**
	 * Same setup as the three-argument constructor.
	 */
	public JFrameSearchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		handler = new Handler(this);
		activity = (Activity)context ;
		
		dbLoader = JSQLiteLoader.instance(context);
		if(dbLoader == null) {
			Log.e("FIL_MESSAGE", "JSQLiteLoader.instance(context) Init falied.");
		}
		
		contentIntent = new Intent(this.getContext(), JCharacterContentFrame.class);
	}

	/**
	 * Same setup as the three-argument constructor.
	 */
	public JFrameSearchBase(Context context) {
		super(context);
		
		handler = new Handler(this);
		activity = (Activity)context ;
		
		dbLoader = JSQLiteLoader.instance(context);
		if(dbLoader == null) {
			Log.e("FIL_MESSAGE", "JSQLiteLoader.instance(context) Init falied.");
		}
		
		contentIntent = new Intent(this.getContext(), JCharacterContentFrame.class);
	}
	
	/**
	 * Returns null and logs an error when no activity is set; a caller that concatenates the
	 * result would then get the text "null".
	 */
	protected String getStringSafe(int id) {
		String rt = null ;
		if(activity == null) {
			Log.e("FIL_MESSAGE", "JFrameSearchZi getString(int): parent is null.");
		}else {
			rt = activity.getString(id);
		}
		
		return rt ;
	}
	
	abstract protected void showResults(JItemList item) ;
	
	/**
	 * Connects the search and clear buttons to onClick. The clear button is only looked up once
	 * the search button is found, and false is returned if either is missing.
	 */
	protected boolean bindButtons() {
		boolean rt = true ;
		
		Button btnSearch = (Button) findViewById(R.id.ButtonSearch);
		if (btnSearch != null) {
			btnSearch.setOnClickListener(this);

			Button btnClear = (Button) findViewById(R.id.ButtonClear);
			if (btnClear != null) {
				btnClear.setOnClickListener(this);
			} else {
				Log.e("FIL_MESSAGE", "R.id.ButtonClear is not found.");
				rt = false ;
			}
		} else {
			Log.e("FIL_MESSAGE", "R.id.ButtonSearch is not found.");
			rt = false ;
		}
		
		return rt ;
	}
	
    /**
     * Both helpers queue the message instead of handling it directly, so it is processed later on
     * the handler's thread even when called from that thread; they return Handler.sendMessage's
     * result.
     */
    protected boolean sendBundleMessage(int what, Bundle data) {
    	Log.d("FIL_MESSAGE", "boolean sendMessage(int what, Bundle data);");
    	
    	Message msg = handler.obtainMessage(what);
    	msg.setData(data);
    	
    	return handler.sendMessage(msg);
    }
    
    protected boolean sendObjectMessage(int what, Object obj) {
    	Log.d("FIL_MESSAGE", "boolean sendMessage(int what, Bundle data);");
    	
    	Message msg = handler.obtainMessage(what);
    	msg.obj = obj ;
    	
    	return handler.sendMessage(msg);
    }
    
	protected AlertDialog buildErrorDialog(int msg) {
		return new AlertDialog.Builder(this.getContext())
				.setMessage(msg)
			    .setNegativeButton(R.string.error_notify_ok_button, new SearchBaseDialogCancelListener(this))
				.create();
	}

	/**
	 * A visible progress bar means a search is already running, so a second request gets an error
	 * dialog; a missing bar is treated the same way. Empty input only shows a toast. The method
	 * always returns true.
	 */
	protected boolean startSearch() {
		ProgressBar searchProgress = (ProgressBar) activity.findViewById(R.id.progressBarLoading);
		if (searchProgress == null
			|| searchProgress.getVisibility() == View.VISIBLE) {
			
			buildErrorDialog(R.string.input_error_search_is_doing).show();
			return true ;
		}

		EditText myInputEdit = (EditText) findViewById(R.id.MyInputEdit);
		if (myInputEdit != null) {
			String pinyinInput = myInputEdit.getText().toString();
			if (pinyinInput.length() == 0) {
				Log.d("FIL_MESSAGE", "Edit content is null");
				
				Toast.makeText(this.getContext(), R.string.input_error_is_not_pinyin,
						Toast.LENGTH_SHORT).show();
			} else {
				if (searchProgress != null) {
					searchProgress.setVisibility(View.VISIBLE);
				}
				
				// The raw text goes to SearchButtonRunnable on a new thread, and the progress bar
				// stays visible until message 1 arrives.
				searchThread = new Thread(new SearchButtonRunnable(this, pinyinInput));
				searchThread.start();
				
				hideSoftInput();
			}
		}

		return true;
	}

	protected void hideProgress() {
		ProgressBar searchProgress = (ProgressBar) activity.findViewById(R.id.progressBarLoading);
		if (searchProgress != null) {
			searchProgress.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Returns false, meaning back was not consumed; subclasses with more than one view level
	 * override it.
	 */
	protected boolean handleBack() {
		return false ;
	}
	
	private Intent contentIntent ;
	
	protected Intent getIntent() {
		return contentIntent ;
	}

	/**
	 * Prefers the text of the activity's navigatorTextView and falls back to search_result_title,
	 * which is itself null when there is no activity.
	 */
	protected CharSequence getTitle() {
		CharSequence title = null ;
		
		if(activity != null) {
			TextView tv = (TextView)activity.findViewById(R.id.navigatorTextView);
			if(tv != null) {
				title = tv.getText() ;
			}
		}
		
		if(title == null) {
			title = getStringSafe(R.string.search_result_title) ;
		}
		
		return title ;
	}
	
	/**
	 * Message 3 carries the JItemList in obj. After the list is drawn, message 1 is queued so the
	 * progress bar hides after the results appear. Any other code returns false, so the Handler
	 * falls through to its own handleMessage.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		boolean rt = true ;
		
		switch (msg.what) {
		case 1: // hide progress
			hideProgress();
			break ;
		case 3: // show result list
			showResults((JItemList)msg.obj);
			
			sendBundleMessage(1, null);
			break ;
		default:
			rt = false ;
		}
		
		return rt ;
	}
	
	// 隐藏输入法
	public void hideSoftInput() {
		EditText edit = (EditText) findViewById(R.id.MyInputEdit);
		if (edit != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromInputMethod(edit.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		}

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.ButtonSearch:
			startSearch();
			break ;
		case R.id.ButtonClear:
			onClickClearButton();
			break ;
		default:
			break ;
		}
	}

	abstract public void onClickSearchButton(String t) ;

	public void onClickClearButton() {
		EditText myInputEdit = (EditText) findViewById(R.id.MyInputEdit);
		if (myInputEdit != null) {
			myInputEdit.setText("");
		}
	}

	/**
	 * Every time the panel is shown, the input field is emptied so a query from an earlier visit
	 * is not kept.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		
		if(visibility == View.VISIBLE) {
			EditText myInputEdit = (EditText) findViewById(R.id.MyInputEdit);
			if (myInputEdit != null) {
				myInputEdit.setText("");
			}
		}
	}
}
