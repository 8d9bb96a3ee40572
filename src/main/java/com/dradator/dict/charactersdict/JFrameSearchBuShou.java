/*
 * Panel that finds characters by radical using three stacked views: a grid of every radical, a sub
 * grid of the radicals for one typed stroke count, and a result list of characters. JBuShouList
 * fills the main grid once at construction. A typed number refills the sub grid, and message 4
 * then shows it. Tapping a radical in either grid starts a query thread, while searchBuShou sends
 * matching characters as message 3, which swaps the grids for the list. handleBack steps back one
 * view at a time, the left navigation button is retitled or hidden to match, and input errors
 * travel as message 5 with a pop_notify text.
 */
package com.dradator.dict.charactersdict;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dradator.common.engine.JBuShouList;
import com.dradator.common.engine.JFillStatus;
import com.dradator.common.engine.JItem;
import com.dradator.common.engine.JItemInf;
import com.dradator.common.engine.JItemList;
import com.dradator.ui.JGridAdapter;
import com.dradator.ui.JListAdapter;
import com.dradator.ui.LineEditText;

import java.util.List;

public class JFrameSearchBuShou extends JFrameSearchBase implements AdapterView.OnItemClickListener {

	private ListView resultList;
	private JListAdapter listAdapter;
	
	/**
	 * Main grid of all radicals, filled once in initGrid.
	 */
	private GridView gridView ;
	private JGridAdapter gridAdapter ;
	
	/**
	 * Radicals for one stroke count; its adapter is cleared on each number search and on back.
	 */
	private GridView subGridView ;
	private JGridAdapter subGridAdapter ;
	
	/**
	 * Shared JBuShouList; if instance() returns null, the main grid stays empty.
	 */
	private JBuShouList buShouList ;
	
	public JFrameSearchBuShou(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initView(context);
	}
	
	public JFrameSearchBuShou(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView(context);
	}

	public JFrameSearchBuShou(Context context) {
		super(context);
		
		initView(context);
	}
	
	/**
	 * Shares onItemClick with the other two views, which tells them apart by parent.
	 */
	private void initSubGrid(Context context) {
		subGridView = (GridView) findViewById(R.id.subgridview);
		if (subGridView == null) {
			Log.e("FIL_MESSAGE", "findViewById(R.id.subgridview) is not found.");
		}

		subGridAdapter = new JGridAdapter(context);
        subGridView.setAdapter(subGridAdapter);
        subGridView.setOnItemClickListener(this);
	}
	
	private void initGrid(Context context) {
		gridView = (GridView) findViewById(R.id.gridview);
		if (gridView == null) {
			Log.e("FIL_MESSAGE", "findViewById(R.id.gridview) is not found.");
		}

		gridAdapter = new JGridAdapter(context);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
        
        fillAllBuShou();
	}
	
	private void initList(Context context) {
		resultList = (ListView) findViewById(R.id.listView);
		if (resultList == null) {
			Log.e("FIL_MESSAGE", "findViewById(R.id.listView) is not found.");
		}

		listAdapter = new JListAdapter(context);
		resultList.setAdapter(listAdapter);
		resultList.setOnItemClickListener(this);
	}
	
	/**
	 * Each cell keeps the radical as its keyword and shows the stroke count padded to four
	 * characters followed by content_character, so 3 gives "   3" plus that text. The keyword is
	 * what onGridItemClick hands to the query thread.
	 */
	private void fillAllBuShou() {
		if(buShouList == null) {
			Log.e("FIL_MESSAGE", "listBuShow is null.");
			return ;
		}
		
		Log.d("FIL_MESSAGE", "start fill all bu shou.");
		List<JItemInf> list = (List<JItemInf>) buShouList.getAllList();
		for(JItemInf item : list) {
			JItem litem = new JItem();
			
            litem.setData("keyword",
            		(String) item.getData("bushou"));

            String fmt = String.format("%4d%s", (Integer) item.getData("bihua"),
            									getStringSafe(R.string.content_character));
            litem.setData("title", fmt);
            
    		gridAdapter.addItem(litem);
		}
		
		gridAdapter.notifyDataSetChanged();
		Log.d("FIL_MESSAGE", "end fill all bu shou.");
	}
	
    void initView(Context context) {
    	
    	LinearLayout thisLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.search_bushou_frame, null);
    	addView(thisLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    	
    	// Fetched before initGrid, because initGrid fills the grid from this list straight away.
    	buShouList = JBuShouList.instance() ;

    	initGrid(context);
    	initList(context);
    	initSubGrid(context);
    	
    	if(buShouList == null) {
    		Log.e("FIL_MESSAGE", "new JBuShouList instance failed.");
    	}
    	
    	bindButtons();
    }
    
    /**
     * Builds rows the same way as the stroke-count panel, then switches to the result list. The
     * left button's title is chosen before the grids are hidden: search_item_result if the sub
     * grid was showing, search_bu_shou otherwise.
     */
    @Override
    protected void showResults(JItemList item) {
   	
    	int num = item.getCount();
		if (num == 0) {
			Toast.makeText(activity, R.string.search_no_result, Toast.LENGTH_SHORT).show();

			LineEditText myInputEdit = (LineEditText) findViewById(R.id.MyInputEdit);
			if (myInputEdit != null) {
				myInputEdit.selectAll();
			}
		} else {
			String messString = getStringSafe(R.string.search_begin) + num + getStringSafe(R.string.search_end);
			Toast.makeText(activity, messString, Toast.LENGTH_SHORT).show();
			listAdapter.clearAllItem();

			for (JItemInf dbItem : item.getList()) {
				JItem litem = new JItem();
				litem.setData("keyword",
						(String) dbItem.getData("zi"));
	
				String fmt = getStringSafe(R.string.content_bihua) + String.format("%4d", (Integer) dbItem.getData("bihua"))
									+ " " + getStringSafe(R.string.content_bushou) + (String) dbItem.getData("bushou")
									+ " " + getStringSafe(R.string.content_wubi) + (String) dbItem.getData("wubi")
									+ " " + getStringSafe(R.string.content_pinyin) + (String) dbItem.getData("pinyin");
				litem.setData("title", fmt);
				litem.setData("id", dbItem.getData("id"));
				
				listAdapter.addItem(litem);
			}
			
			// Must run before the sub grid is hidden below, or this check would always find it
			// invisible.
			if (subGridView.getVisibility() == View.VISIBLE) {
				setNavigateButtonTitle(R.string.characters_dict_navigate_search_item_result);
			} else {
				setNavigateButtonTitle(R.string.characters_dict_navigate_search_bu_shou);
			}

			subGridView.setVisibility(View.INVISIBLE);
			gridView.setVisibility(View.INVISIBLE);
			resultList.setVisibility(View.VISIBLE);

			listAdapter.notifyDataSetChanged();
		}
    	
    }
	
	/**
	 * A non-number sends message 5 with err_edt_format_bushou_bihua. A number with no list in
	 * buShouList sends notify_begin + number + notify_end, so 40 gives that text around "40".
	 * Otherwise the sub grid adapter is refilled and message 4 carries the count.
	 */
	@Override
	public void onClickSearchButton(String t) {
		Log.d("FIL_MESSAGE", "JFrameSearchBuShou onClickSearchButton");
		
		int bushou ;
		try {
			bushou = Integer.valueOf(t) ;
		}catch(NumberFormatException excep) {
			
			Bundle d = new Bundle() ;
			String buffer = getStringSafe(R.string.err_edt_format_bushou_bihua) ;
			d.putString("pop_notify", buffer);

			sendBundleMessage(5, d);
			
			return ;
		}
		
		// getList is keyed by the typed number, and null means there is no entry for it.
		List<JItemInf> rstlist = (List<JItemInf>) buShouList.getList(bushou) ;
		if(rstlist == null){
			Bundle d = new Bundle() ;
			String buffer = getStringSafe(R.string.notify_begin);
			d.putString("pop_notify", buffer + bushou + getStringSafe(R.string.notify_end));

			sendBundleMessage(5, d);
		}else {
			Log.d("FIL_MESSAGE", "list size = " + rstlist.size());
			
			// Cleared first so radicals from a previous number are not kept.
			subGridAdapter.clearAllItem() ;
			for( JItemInf item : rstlist) {
				JItem litem = new JItem();

				litem.setData("keyword",
	            		(String) item.getData("bushou"));

				String fmt = String.format("%4d", (Integer) item.getData("bihua")) + getStringSafe(R.string.content_character) ;
				litem.setData("title", fmt);
	            
	    		subGridAdapter.addItem(litem);
			}
			
			Bundle d = new Bundle() ;
			d.putInt("search_num", rstlist.size());
			// The adapter refresh and view switch wait for message 4 on the handler's thread.
			sendBundleMessage(4, d);
		}
	}
	
	/**
	 * Same payload as the stroke-count panel: the title, the database id and the navigation title
	 * go on the shared content Intent.
	 */
	private void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = getIntent() ;
		Bundle b = new Bundle();
		
		TextView tv = (TextView)view.findViewById(R.id.item_title) ;
		CharSequence cs = tv.getText() ;
		b.putCharSequence("item_title", cs);

		int itemId = (Integer)listAdapter.getData(position, "id");
		b.putInt("item_id", itemId);
		
		b.putCharSequence("navigate_title", getTitle());

		intent.putExtras(b);
		activity.startActivity(intent);
	}
	
	/**
	 * Uses the progress bar as the busy flag, as startSearch does, then hands the radical keyword
	 * to a new BuShouQueryRunnable thread; the soft keyboard is left as it is.
	 */
	private void onGridItemClick(AdapterView<?> parent, View view, int position, long id) {
		String key = (String)gridAdapter.getData(position, "keyword");
		if(key == null) {
			Log.e("FIL_MESSAGE", "error onItemClickGrid: onItemClickGrid key = null .");
			return ;
		}

		ProgressBar searchProgress = (ProgressBar) activity.findViewById(R.id.progressBarLoading);
		if (searchProgress == null
			|| searchProgress.getVisibility() == View.VISIBLE) {
			
			this.buildErrorDialog(R.string.input_error_search_is_doing).show();
		} else {
			searchProgress.setVisibility(View.VISIBLE);

			searchThread = new Thread(new BuShouQueryRunnable(this, key));
			searchThread.start();
		}
		
    }

	/**
	 * Same as onGridItemClick, but reads the keyword from the sub grid and runs
	 * BuShouQueryAltRunnable.
	 */
	private void onSubGridItemClick(AdapterView<?> parent, View view, int position, long id) {
		String key = (String)subGridAdapter.getData(position, "keyword");
		if(key == null) {
			Log.e("FIL_MESSAGE", "error onItemClickSubGrid: onItemClickGrid key = null .");
			return ;
		}

		ProgressBar searchProgress = (ProgressBar) activity.findViewById(R.id.progressBarLoading);
		if (searchProgress == null
			|| searchProgress.getVisibility() == View.VISIBLE) {
			
			this.buildErrorDialog(R.string.input_error_search_is_doing).show();
		} else {
			searchProgress.setVisibility(View.VISIBLE);

			searchThread = new Thread(new BuShouQueryAltRunnable(this, key));
			searchThread.start();
		} 
		
    }
	
	/**
	 * All three views share this listener, and taps from any other AdapterView are ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(parent == resultList) {
			Log.d("FIL_MESSAGE", "onItemClick parent = ListView.");
			onListItemClick(parent, view, position, id);
		}else if(parent == gridView) {
			Log.d("FIL_MESSAGE", "onItemClick parent = GridView.");
			onGridItemClick(parent, view, position, id);
			
		}else if(parent == subGridView) {
			Log.d("FIL_MESSAGE", "onItemClick parent = SubGridView.");
			onSubGridItemClick(parent, view, position, id);
			
		}
	}
    
    /**
     * Looks up characters for one radical key through dbLoader. It returns true after queuing
     * message 3 with the list, and false when the loader is missing or the fill status is anything
     * other than fill_sucess.
     */
    boolean searchBuShou(String key) {
		Log.d("FIL_MESSAGE", "JFrameSearchWuBi onClickSearchButton");
		JItemList rstlist = new JItemList() ;
		JFillStatus error ;
		if(dbLoader != null) {
			error = dbLoader.selectBuShou(key, rstlist);
			if(error == JFillStatus.fill_sucess) {
				sendObjectMessage(3, rstlist);
				
				return true ;
			}else {
				Log.e("FIL_MESSAGE", "db is not open.");
			}
		}else {
			Log.e("FIL_MESSAGE", "db is not initial.");
		}
		
		return false;
	}
    
	/**
	 * Same busy check, empty-input toast and thread start as the base version.
	 */
	@Override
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
				
				searchThread = new Thread(new SearchButtonRunnable(this, pinyinInput));
				searchThread.start();
				
				hideSoftInput();
			}
		}

		return true;
	}
	
	/**
	 * Runs on message 4: it refreshes the sub grid from the adapter filled by onClickSearchButton
	 * and makes that grid the only visible view.
	 */
	private void showSearchResult(int sum) {
		String messString = getStringSafe(R.string.search_begin) + sum + getStringSafe(R.string.search_end);
		Toast.makeText(activity, messString, Toast.LENGTH_SHORT).show();
		
		subGridAdapter.notifyDataSetChanged();

		subGridView.setVisibility(View.VISIBLE);
		resultList.setVisibility(View.INVISIBLE);
		gridView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Shows remind as a toast and selects the input so it can be retyped.
	 */
	private void showErrorAndSelect(String remind) {
		Toast.makeText(activity, remind, Toast.LENGTH_SHORT).show();

		LineEditText myInputEdit = (LineEditText) findViewById(R.id.MyInputEdit);
		if (myInputEdit != null) {
			myInputEdit.selectAll();
		}
	}

	private void hideNavigateButton() {
		if(activity == null) {
			return ;
		}
		
		Button left = (Button) activity.findViewById(R.id.NavgLeftButton);
		if(left != null && left.getVisibility() == View.VISIBLE) {
			left.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Resolves the string id through getStringSafe, so the title is null when there is no
	 * activity.
	 */
	private void setNavigateButtonTitle(int resId) {
		String title = getStringSafe(resId);
		setNavigateButtonTitle(title);
	}
	
	/**
	 * Sets the text even while the panel is hidden, but only makes the button visible while this
	 * panel is visible, so a hidden panel does not reveal it.
	 */
	private void setNavigateButtonTitle(String title) {
		if(activity == null) {
			return ;
		}

		Button left = (Button) activity.findViewById(R.id.NavgLeftButton);
		if(left != null) {
			left.setText(title);
			
			if(left.getVisibility() != VISIBLE) {
				if(this.getVisibility() == VISIBLE) {
					left.setVisibility(View.VISIBLE);
				}
			}
		}
	
	}

	/**
	 * Back from the list goes to the sub grid if it still holds radicals, and otherwise to the
	 * main grid. Back from the sub grid empties it and returns to the main grid. The method
	 * returns true when either step ran, and otherwise keeps the base false so back is not
	 * consumed.
	 */
	@Override
	protected boolean handleBack() {
		boolean rt = super.handleBack();
		
		if(resultList.getVisibility() == View.VISIBLE) {
			resultList.setVisibility(View.INVISIBLE);
			
			if (subGridView.getCount() > 0) {
				subGridView.setVisibility(View.VISIBLE);
				setNavigateButtonTitle(R.string.characters_dict_navigate_search_bu_shou);
			} else {
				gridView.setVisibility(View.VISIBLE);
				hideNavigateButton();
			}
			
			rt = true ;
		} else if (subGridView.getVisibility() == View.VISIBLE) {
			subGridAdapter.clearAllItem();
			subGridAdapter.notifyDataSetChanged();
			subGridView.setVisibility(View.INVISIBLE);
			gridView.setVisibility(View.VISIBLE);

			hideNavigateButton();
			
			rt = true ;
		}

		return rt;
	}
	
	/**
	 * Replaces the base switch instead of calling it, so codes 1 and 3 are repeated here. Codes 5
	 * and 4 also queue message 1 to hide the progress bar, and code 4 then sets the left button's
	 * title to search_bu_shou.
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
		case 5: // pop notify
			Bundle b = msg.getData();
			showErrorAndSelect(b.getString("pop_notify"));
			
			sendBundleMessage(1, null);
			break ;
		case 4: // show sub grid
			Bundle data = msg.getData();
			showSearchResult(data.getInt("search_num"));
			
			sendBundleMessage(1, null);
			setNavigateButtonTitle(R.string.characters_dict_navigate_search_bu_shou);
			break;
		default:
			rt = false ;
		}
		
		return rt ;
	}

	/**
	 * The left button shows whenever the main grid is not visible, so returning to the panel while
	 * it is in the sub grid or the list keeps a way back.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		
		if(visibility == VISIBLE) {
			activity.setTitle(R.string.search_title_cibubushou);
			
			LineEditText myInputEdit = (LineEditText) findViewById(R.id.MyInputEdit);
			if (myInputEdit != null) {
				myInputEdit.setText("");
				
				myInputEdit.setVisibility(View.VISIBLE);
				myInputEdit.autoScalToScreen(this.getContext(), R.string.hint_search_bushou_normal, R.string.hint_search_bushou_short);
			}
			
			Button leftBtn = (Button) activity.findViewById(R.id.NavgLeftButton);
			if(leftBtn != null) {
				if(this.gridView.getVisibility() != VISIBLE) {
					leftBtn.setVisibility(View.VISIBLE);
				}else {
					leftBtn.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
}
