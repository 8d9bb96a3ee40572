/*
 * Panel that finds characters by stroke count. The typed number is parsed, dbLoader.selectBiHua
 * fills a JItemList, and that list reaches the handler's thread as message 3, where showResults
 * turns each row into a list entry. Tapping an entry opens the content screen with the row's
 * title, id and the panel's navigation title. Showing the panel sets the activity title and input
 * hints and hides the left navigation button, because this panel has only one level.
 */
package com.dradator.dict.charactersdict;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradator.common.engine.JFillStatus;
import com.dradator.common.engine.JItem;
import com.dradator.common.engine.JItemInf;
import com.dradator.common.engine.JItemList;
import com.dradator.ui.JListAdapter;
import com.dradator.ui.LineEditText;

public class JFrameSearchBiHua extends JFrameSearchBase implements AdapterView.OnItemClickListener {

	private ListView resultList;
	private JListAdapter listAdapter;
	
	public JFrameSearchBiHua(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initView(context);
	}
	
	public JFrameSearchBiHua(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView(context);
	}

	public JFrameSearchBiHua(Context context) {
		super(context);
		
		initView(context);
	}
	
	/**
	 * Needs the inflated layout, so it runs after addView in initView; the adapter holds the rows
	 * that onItemClick reads back by position.
	 */
	private void initListView(Context context) {
		resultList = (ListView) findViewById(R.id.listView);
		if (resultList == null) {
			Log.e("FIL_MESSAGE", "findViewById(R.id.listView) is not found.");
		}

		listAdapter = new JListAdapter(context);
		resultList.setAdapter(listAdapter);
		resultList.setOnItemClickListener(this);
	}
	
    /**
     * Runs after the base constructor has set activity. The inflated layout must be attached
     * before initListView and bindButtons look up their views.
     */
    void initView(Context context) {
    	
    	LinearLayout thisLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.search_biwhua_frame, null);
    	addView(thisLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    	
    	initListView(context);
   
    	bindButtons();
    }
    
    /**
     * On an empty result the old list stays and the input is selected for retyping. Otherwise the
     * adapter is cleared and refilled, and the toast reads search_begin + count + search_end. Each
     * title combines the row's bihua, bushou, wubi and pinyin, with the stroke count right-aligned
     * in four characters, so 7 becomes "   7".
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
				// The id is kept so onItemClick can pass it to the content screen; it must be an
				// Integer for the cast there.
				litem.setData("id", dbItem.getData("id"));
				
				listAdapter.addItem(litem);
			}

			listAdapter.notifyDataSetChanged();
		}
    	
    }
	
	@Override
	public void onClickSearchButton(String t) {
		Log.d("FIL_MESSAGE", "JFrameSearchPinYin onClickSearchButton");
		
		// Integer.valueOf accepts only an optional sign and digits: "12" gives 12, while "12 " or
		// "abc" throws NumberFormatException.
		int bihua ;
		try {
			bihua = Integer.valueOf(t) ;
		}catch(NumberFormatException excep) {
			// This runs on the search thread: the refusal is shown on the handler's thread, which
			// also hides the progress bar.
			handler.post(new Runnable() {
				public void run() {
					Toast.makeText(activity, R.string.input_error_is_not_number, Toast.LENGTH_SHORT).show();

					LineEditText myInputEdit = (LineEditText) findViewById(R.id.MyInputEdit);
					if (myInputEdit != null) {
						myInputEdit.selectAll();
					}
					hideProgress();
				}
			});
			return ;
		}
		
		JItemList rstlist = new JItemList() ;
		JFillStatus error ;
		if(dbLoader != null) {
			// Only a fill_sucess status sends message 3 with the list; any other status is just
			// logged.
			error = dbLoader.selectBiHua(bihua, rstlist);
			if(error == JFillStatus.fill_sucess) {
				sendObjectMessage(3, rstlist);
			}else {
				Log.e("FIL_MESSAGE", "db is not open.");
			}
		}else {
			Log.e("FIL_MESSAGE", "db is not initial.");
		}
	}

	/**
	 * The title comes from the tapped row's item_title view and the id from the adapter at the
	 * same position, so the adapter and the list must stay in step.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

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
	 * After the base clears the input, the title and stroke-count hints are set. The left
	 * navigation button is hidden because this panel has no deeper level to go back from.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		
		if(visibility == VISIBLE) {
			activity.setTitle(R.string.search_title_cibiao1);
			
			LineEditText myInputEdit = (LineEditText) findViewById(R.id.MyInputEdit);
			if(myInputEdit != null) {
				myInputEdit.setVisibility(View.VISIBLE);
				myInputEdit.autoScalToScreen(this.getContext(), R.string.hint_search_bihua_normal, R.string.hint_search_bihua_short);
			}
			
			Button leftBtn = (Button) activity.findViewById(R.id.NavgLeftButton);
			if(leftBtn != null) {
				if(leftBtn.getVisibility() == VISIBLE) {
					leftBtn.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
}
