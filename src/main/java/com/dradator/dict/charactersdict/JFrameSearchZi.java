/*
 * Search frame for single characters. It inflates its own layout, looks characters up through the
 * inherited database loader and fills a list with one row per match. onClickSearchButton queries
 * dbLoader.selectZi and, on success, hands the result list to the base class as message 3.
 * showResults and hideProgress are overrides that present that result. setVisibility resets the
 * frame to its placeholder image with the list hidden each time it is shown, and hideProgress
 * swaps the two back. Each row keeps the match's id, so a tap can pass it to the next screen.
 */
package com.dradator.dict.charactersdict;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.Iterator;

public class JFrameSearchZi extends JFrameSearchBase implements
		AdapterView.OnItemClickListener {

	private ListView listView = null;
	private JListAdapter adapter = null ;

	@SuppressWarnings("unchecked")
	public JFrameSearchZi(Context context) {
		super(context);
		initView(context);
	}

	@SuppressWarnings("unchecked")
	public JFrameSearchZi(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressWarnings("unchecked")
	public JFrameSearchZi(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = activity.getLayoutInflater();
		// Inflated with no parent, the root loses its own layout attributes, so fill-parent params
		// are supplied explicitly when it is added to this frame.
		LinearLayout linearLayout = (LinearLayout) inflater.inflate(
				R.layout.character_frame_search, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		addView(linearLayout, layoutParams);

		// Must follow addView: findViewById searches this frame's children, which exist only once
		// the inflated layout is attached.
		initListView(context);
		
		bindButtons();
	}
	
	private void initListView(Context context) {
		
		// Retrieve the ListView
		listView = (ListView) findViewById(R.id.listView);
		if (listView == null) {
			Log.e("FIL_MESSAGE", "findViewById(R.id.listView) is not found.");
		}
		// The adapter belongs to this frame; showResults refills it and onItemClick reads each
		// row's stored id back by position.
		adapter = new JListAdapter(context);
		listView.setAdapter(adapter);		
		listView.setOnItemClickListener(this);
		
	}

	@Override
	protected void showResults(JItemList result) {
		int resultNum = result.getCount();
		// With no matches the previous rows stay in the list, and the input text is selected so
		// the next keystrokes replace the failed query.
		if (resultNum == 0) {
			Toast.makeText(activity, R.string.zi_not_found,
					Toast.LENGTH_SHORT).show();
            LineEditText lineEditView = (LineEditText) findViewById(R.id.MyInputEdit);
            if (lineEditView != null){
            	lineEditView.selectAll();
            }				
		} else {
			// The count sits between two resource strings, so 12 matches gives zi_found1, then
			// "12", then zi_found2.
			String message = getStringSafe(R.string.zi_found1)
					+ resultNum + getStringSafe(R.string.zi_found2);
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			
			// Old rows are cleared only here, once there is something to replace them with.
			adapter.clearAllItem();

			ArrayList<JItemInf> resultList = result.getList();
			Iterator<JItemInf> iterator = resultList.iterator();

			while (iterator.hasNext()) {
				JItemInf itemInf = iterator.next();
				JItem item = new JItem();
				item.setData("keyword", (String) itemInf.getData("zi"));
				// Builds one detail line in which each resource prefix is followed by its value;
				// the stroke count is right-aligned in four characters, so 7 becomes "   7" and 12
				// becomes "  12".
				item.setData("title", getStringSafe(R.string.bihua)
						+ String.format("%4d", (Integer) itemInf.getData("bihua"))
						+ " " + getStringSafe(R.string.bushou)
						+ (String) itemInf.getData("bushou") + " "
						+ getStringSafe(R.string.wubi) + (String) itemInf.getData("wubi")
						+ " " + getStringSafe(R.string.pinyin)
						+ (String) itemInf.getData("pinyin")
				);
				// Stored for onItemClick, which unboxes it as an Integer to send as item_id.
				item.setData("id", itemInf.getData("id"));
				adapter.addItem(item);
			}

			// Called once after every row is added, so the list redraws a single time.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void hideProgress() {
		super.hideProgress();
		
		if (listView != null & listView.getVisibility() != View.VISIBLE) {
			listView.setVisibility(View.VISIBLE);
		}

    	// Results replace the placeholder image; setVisibility does the reverse when the frame is
    	// shown again.
    	ImageView imageView = (ImageView) findViewById(R.id.selectViewImage);
    	if (imageView != null && imageView.getVisibility() != View.INVISIBLE) {
    		imageView.setVisibility(View.INVISIBLE);
    	}
	}

	@Override
	public void onClickSearchButton(String v) {
		Log.d("FIL_MESSAGE", "JFrameSearchZi onClickSearchButton");
		JItemList resItemList = new JItemList() ;
		
		if (dbLoader != null) {
			// selectZi fills resItemList in place, and any status other than fill_sucess is logged
			// with nothing shown.
			JFillStatus status = dbLoader.selectZi(v, resItemList);
			if (status == JFillStatus.fill_sucess){
				// 3: show the search results
				this.sendObjectMessage(3, resItemList);
			} else {
				Log.e("FIL_MESSAGE", "db is not open.");
			}
		} else {
			Log.e("FIL_MESSAGE", "db is not initial.");			
		}
		
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, 
			long id) {

		// Get the intent
		Intent intent = getIntent();

		// Add extras to the bundle
		Bundle bundle = new Bundle();
		// The title is read from the tapped row's own view, so it is the label built in
		// showResults.
		TextView textView = (TextView) view.findViewById(R.id.item_title);
		bundle.putCharSequence("item_title", textView.getText());
		bundle.putInt("item_id", (Integer) adapter.getData(position, "id"));
		bundle.putCharSequence("navigate_title", this.getTitle());

		// Attach the extras to the intent
		intent.putExtras(bundle);

		// Start the new activity with the contextual data
		activity.startActivity(intent);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			activity.setTitle(R.string.search_zi_buttion);

			LineEditText editText = (LineEditText) findViewById(R.id.MyInputEdit);
			if (editText != null) {
				editText.setVisibility(View.VISIBLE);
		        editText.autoScalToScreen(getContext(), R.string.search_ideog_font_size,
		        		R.string.search_ideog_line_space);
			}

			// Looked up across the whole activity window, not just this frame, and hidden only if
			// it is currently visible.
			Button nextButton = (Button) activity.findViewById(R.id.NavgLeftButton);
			if (nextButton != null && nextButton.getVisibility() == View.VISIBLE) {
				nextButton.setVisibility(View.INVISIBLE);
			}

			// Each showing starts from the placeholder state, with the list hidden and the image
			// shown, until hideProgress reverses it.
			if (listView != null && listView.getVisibility() != View.INVISIBLE) {
				listView.setVisibility(View.INVISIBLE);
			}

	    	ImageView imageView = (ImageView) findViewById(R.id.selectViewImage);
	    	if (imageView != null && imageView.getVisibility() != View.VISIBLE) {
	    		imageView.setVisibility(View.VISIBLE);
	    	}
		}
	}

}
