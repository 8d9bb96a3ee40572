/*
 * Screen that lists saved search-history entries from the shared SQLite loader and lets the user
 * open or remove them, with a confirmation dialog for clearing. Each onResume shows a progress
 * bar, hides the two action buttons and starts a thread running HistoryRefreshRunnable.
 * loadHistory touches no views: it queries the database and posts the rows to a Handler bound to
 * the activity's creating thread. handleMessage then rebuilds the adapter and restores the buttons
 * on that thread, where views may be changed. Tapping a row opens JCharacterContentFrame for that
 * entry's character.
 */
package com.dradator.dict.charactersdict;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradator.clearad.JAdExplainActivity;
import com.dradator.common.engine.JItem;
import com.dradator.common.engine.JItemInf;
import com.dradator.common.engine.JItemList;
import com.dradator.common.engine.JSQLiteLoader;
import com.dradator.common.engine.JSQLiteLoaderInf;
import com.dradator.ui.JHisListAdapter;
import com.dradator.ui.OnClickRemoveButtonListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

public class JHistoryActivity extends JAdExplainActivity implements Handler.Callback, AdapterView.OnItemClickListener, OnClickRemoveButtonListener {
 
    private ListView listView;
    JHisListAdapter historyAdapter;
	
	/**
	 * Message codes for handleMessage; loadHistory posts msgLoaded with the result list as the
	 * message object.
	 */
	private final int msgLoaded = 1;
	private final int msgFailed = 2;    

    /**
     * Created during construction, so it binds to the looper of the thread building the activity,
     * and messages posted from any thread are handled there.
     */
    private Handler handler = new Handler(this);    

	/**
	 * Takes string resource ids for the title and message. The positive button goes to
	 * HistoryClearConfirmListener and the negative one to HistoryDialogCancelListener.
	 */
	final void showDialog(int title, int msg) {
		new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_info)
			.setTitle(title)
			.setMessage(msg)
			.setNegativeButton(R.string.no_answer, new HistoryDialogCancelListener(this))
			.setPositiveButton(R.string.yes_answer, new HistoryClearConfirmListener(this))
			.create()
			.show();
	}

	private void postMessage(Message msg) {
		handler.sendMessage(msg);
	}
	
    void loadHistory() {
    
    	JItemList resItemList = new JItemList();
    	JSQLiteLoaderInf db = JSQLiteLoader.instance(this);
    	// selectHistory fills resItemList in place. The list is posted even when it stays empty,
    	// so the screen still clears and the spinner still stops.
    	db.selectHistory(resItemList);

    	// show results
    	Message msg = new Message();
    	msg.what = msgLoaded;
    	msg.obj = resItemList;
    	postMessage(msg);
    }
    
	@Override
	public boolean handleMessage(Message msg) {
		boolean res = false;

		switch(msg.what) {
			case msgLoaded : {
				JItemList resItemList = (JItemList) msg.obj;
				
				if (resItemList != null) {
					
					// The earlier rows go first, so an empty result empties the list.
					historyAdapter.clearAllItem();
					if (!resItemList.isEmpty()) {
	
						ArrayList<JItemInf> resultList = resItemList.getList();
						Iterator<JItemInf> iterator = resultList.iterator();
	
						while (iterator.hasNext()) {
							JItemInf itemInf = iterator.next();
							JItem item = new JItem();
							// Row label: the character, its bushou value with a suffix, then its
							// bihua count with a suffix, separated by spaces.
							item.setData("keyword", (String) itemInf.getData("zi") 
									+ " " + (String) itemInf.getData("bushou") + "部 "
									+ itemInf.getData("bihua") + "画");
							// insertdate is epoch milliseconds, and the GregorianCalendar uses the
							// device's default time zone, so the day shown follows local time.
							Calendar c = new GregorianCalendar();
							c.setTimeInMillis((Long)itemInf.getData("insertdate"));
							item.setData("title", DateFormat.format("yyyy-MM-dd",c));
							// id is kept for the remove button, and zi for onItemClick, which
							// opens the entry by character.
							item.setData("id", itemInf.getData("id"));
							item.setData("zi", itemInf.getData("zi"));
							historyAdapter.addItem(item);
						}
					}
					historyAdapter.notifyDataSetChanged();
				}

				// The loaded and failed cases end the loading state the same way: the spinner is
				// hidden and the clear and remove buttons are shown again.
				ProgressBar progressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
				progressBar.setVisibility(View.INVISIBLE);
		    	Button cleanButton = (Button) findViewById(R.id.clearButton);
		    	cleanButton.setVisibility(View.VISIBLE);
		    	Button rmZiButton = (Button) findViewById(R.id.rmZiButton);
		    	rmZiButton.setVisibility(View.VISIBLE);				
		    			
		    	res = true;
			} break;
			case msgFailed : {
		    	ProgressBar progressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
		    	progressBar.setVisibility(View.INVISIBLE);
		    	Button cleanButton = (Button) findViewById(R.id.clearButton);
		    	cleanButton.setVisibility(View.VISIBLE);
		    	Button rmZiButton = (Button) findViewById(R.id.rmZiButton);
		    	rmZiButton.setVisibility(View.VISIBLE);

		    	res = true;
			} break;		
		}
		
		// Any other code returns false, which lets the Handler pass the message on to its own
		// handleMessage.
		return res;
	}
	
	@Override
	public void onClick(int position, int id, View v) {
		// The database row is removed first, by its id; the list row is then removed by position
		// and the list redrawn.
		JSQLiteLoader.instance(this).removeHistoryEntry(id);
		historyAdapter.deleteItem(position);	
		historyAdapter.notifyDataSetChanged();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	setContentView(R.layout.character_history);
    	
    	TextView caption = (TextView)findViewById(R.id.title_text);
    	caption.setText("检索历史");

    	Button button = (Button)findViewById(R.id.backhomeButton);
    	button.setOnClickListener(new HistoryCloseListener(this));
    	
    	// Retrieve the activity's ListView
    	listView = (ListView) findViewById(R.id.listView);
		
		historyAdapter = new JHisListAdapter(this, this);
    	listView.setAdapter(historyAdapter);
    	listView.setOnItemClickListener(this);
          
        historyAdapter.notifyDataSetChanged();
        
        Button cleanButton = (Button) findViewById(R.id.clearButton);
        cleanButton.setOnClickListener(new HistoryConfirmClickListener(this));
        Button rmZiButton = (Button) findViewById(R.id.rmZiButton);
        rmZiButton.setOnClickListener(new HistoryEditClickListener(this));    
    	
    	super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Create an intent
		Intent intent = new Intent(this,JCharacterContentFrame.class);
		
		// Add extras to the bundle
		Bundle bundle = new Bundle();
		TextView textView = (TextView) view.findViewById(R.id.item_title);
		bundle.putCharSequence("item_title", textView.getText());
		// Sends the stored character, not the row id, as item_zi, with the row's visible label as
		// item_title.
		bundle.putString("item_zi", (String) historyAdapter.getData(position, "zi"));
		bundle.putCharSequence("navigate_title", this.getTitle());
		
		// Attach the extras to the intent
		intent.putExtras(bundle);
		
		// Start the new activity
		startActivity(intent);
	}

	@Override
	protected void onResume() {
    	// Every return to the screen reloads. The buttons stay hidden until handleMessage shows
    	// them, so they cannot act on a list that is still loading.
    	ProgressBar progressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
    	progressBar.setVisibility(View.VISIBLE);
    	Button cleanButton = (Button) findViewById(R.id.clearButton);
    	cleanButton.setVisibility(View.INVISIBLE);
    	Button rmZiButton = (Button) findViewById(R.id.rmZiButton);
    	rmZiButton.setVisibility(View.INVISIBLE);
        (new Thread(new HistoryRefreshRunnable(this))).start();    	
        
		super.onResume();
	}
        
}
