/*
 * Shows the WuBi search page. onClickSearchButton queries dbLoader.selectWuBi and posts the filled
 * list with code 3. showResults turns each hit into a row showing the character with its stroke
 * count, radical, code and pinyin. Tapping a row starts the intent from getIntent with the row's
 * database id as an extra. setVisibility sets the title and hides the navigation button each time
 * the page is shown.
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

//搜索五笔界面,标题变化功能
public class JFrameSearchWuBi extends JFrameSearchBase implements AdapterView.OnItemClickListener{
	//列表Adapter
	private JListAdapter adapter;
	//列表视图
	private ListView listView;	
	
	public JFrameSearchWuBi(Context context) {
		super(context);
		initView(context);
	}

	public JFrameSearchWuBi(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public JFrameSearchWuBi(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	//列表初始化
	private void initList(Context context)
	{
		// The layout is already added by initView, so findViewById can find the list.
		listView = (ListView)findViewById(R.id.listView);
		if(listView==null){
			Log.e("FIL_MESSAGE", "findViewById(R.id.listView) is not found." );
		}
		adapter = new JListAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	//主界面初始化
	void initView(Context context){
		LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.jframe_search_wubi,null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT);
		addView(layout,params);
		initList(context);
		// Unlike the pinyin page, no text watcher is attached here, so searches run only through
		// the base class's button binding.
		bindButtons();
	}

	@Override
	protected void showResults(JItemList itemList) {
		//显示结果集
		int n = itemList.getCount();
		// A non-empty result shows a count toast and replaces every row; an empty result keeps the
		// old rows.
		if(n>0){
			String result = getStringSafe(R.string.str_result_count_start) + n + getStringSafe(R.string.str_result_count_end);
			Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
			adapter.clearAllItem();
			for(JItemInf i:itemList.getList())
			{
				JItem item = new JItem();
				// keyword holds only the character. The other fields go into the title line.
				item.setData("keyword", (String)i.getData("zi"));
				// %4d pads the stroke count to four characters, so 5 becomes "   5" and 12 becomes
				// "  12", which keeps the later fields aligned.
				String content = getStringSafe(R.string.str_wubi_bishu)+String.format("%4d", (Integer)i.getData("bihua"))+" " 
				+ getStringSafe(R.string.str_wubi_bushou)+ (String)i.getData("bushou") + " "
		        + getStringSafe(R.string.str_wubi_zu) + (String)i.getData("wubi") + " "
				+ getStringSafe(R.string.str_wubi_pinyin)+ (String)i.getData("pinyin");
				item.setData("title", content);
				// The id is kept so onItemClick can pass it as item_id; it must be an Integer for
				// that cast.
				item.setData("id", i.getData("id"));
				adapter.addItem(item);
			}
			adapter.notifyDataSetChanged();
		}else{
			// With no hits, the input text is selected so the next typing replaces it.
			Toast.makeText(activity, R.string.toast_select_zero, Toast.LENGTH_SHORT).show();
			LineEditText editText = (LineEditText)findViewById(R.id.MyInputEdit);
			if(editText!=null){
				editText.selectAll();
			}
		}
	}

	@Override
	public void onClickSearchButton(String sourceSTr) {
		Log.d("FIL_MESSAGE", "JFrameSearchWuBi onClickSearchButton");
		JItemList it = new JItemList();
		if(dbLoader!=null)
		{
			// The input is passed with a trailing % wildcard, so "trn" becomes "trn%".
			if(dbLoader.selectWuBi(sourceSTr+"%",it)==JFillStatus.fill_sucess)
			{
				sendObjectMessage(3,it);
			}else
			{
				// Any status other than fill_sucess is only logged.
				Log.e("FIL_MESSAGE", "db is not open.");
			}
		}else
		{
			Log.e("FIL_MESSAGE", "db is not initial.");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Unlike the pinyin page, this page passes a numeric id rather than the character.
		Intent it = getIntent();
		Bundle bl = new Bundle();
		//设置标题
		bl.putCharSequence("item_title", ((TextView)view.findViewById(R.id.item_title)).getText());
		//设置ID；手机字典，ID与ListAdapter中对应：“id”；Key
		bl.putInt("item_id", (Integer) adapter.getData(position, "id"));
		bl.putCharSequence("navigate_title", getTitle());
		it.putExtras(bl);
		activity.startActivity(it);			
	}

	//标题变化，搜索按钮隐藏
	@Override
	public void setVisibility(int visibility) {
		// On becoming visible, this sets the title, shows and scales the edit box, and hides
		// NavgLeftButton.
		super.setVisibility(visibility);
		// The button is made INVISIBLE rather than GONE, so it keeps its space in the navigation
		// bar layout.
		if(visibility==View.VISIBLE){
			activity.setTitle(R.string.str_search_wubi);
			LineEditText editText = (LineEditText)findViewById(R.id.MyInputEdit);
			if(editText!=null){
				editText.setVisibility(View.VISIBLE);
				editText.autoScalToScreen(getContext(), R.string.hint_search_wubi_normal, R.string.hint_search_wubi_short);
			}
			Button btnList = (Button)activity.findViewById(R.id.NavgLeftButton);
			if(btnList!=null){
				if(btnList.getVisibility()==View.VISIBLE){
					btnList.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

}
