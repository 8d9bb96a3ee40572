/*
 * Shows the pinyin search page. onClickSearchButton queries dbLoader and posts the filled list
 * with code 3. showResults turns each hit into a row showing the character and its pinyin. Tapping
 * a row starts the intent from getIntent with the row title, the character and the navigation
 * title as extras. setVisibility adjusts the activity title and the navigation bar each time the
 * page is shown.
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

//搜索拼音界面,标题变化功能
public class JFrameSearchPinYin extends JFrameSearchBase implements AdapterView.OnItemClickListener{
	//列表Adapter
	JListAdapter adapter;
	//列表视图
	private ListView listView;	

	public JFrameSearchPinYin(Context context) {
		super(context);
		initView(context);
	}

	public JFrameSearchPinYin(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public JFrameSearchPinYin(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
            //初始化列表视图
	private void initList(Context context)
	{
		// The layout must already be added, because findViewById searches this view's children.
		listView = (ListView)findViewById(R.id.listView);
		if(listView==null){
			Log.e("FIL_MESSAGE", "findViewById(R.id.listView) is not found." );
		}
		adapter = new JListAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
           //主界面初始化。
	void initView(Context context){
		LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.jframe_search_pinyin,null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT);
		//应用View
		addView(layout,params);
		
		// initList needs the inflated layout in place, so it runs after addView.
		initList(context);
		bindButtons();
		
		//监听输入框文字变化
		LineEditText editText = (LineEditText)findViewById(R.id.MyInputEdit);
		// Unlike JFrameSearchWuBi, this page also watches edits through SearchTextWatcher.
		editText.addTextChangedListener(new SearchTextWatcher(this));
	}

	@Override
	protected void showResults(JItemList itemList) {
		//显示结果
		int n = itemList.getCount();
		// The count toast is built as start text plus number plus end text; 12 hits give the start
		// string, "12" and the end string. Old rows are cleared only when there are new ones.
		if(n>0){
			String result = getStringSafe(R.string.str_result_count_start) + n + getStringSafe(R.string.str_result_count_end);
			Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
			adapter.clearAllItem();
			for(JItemInf i:itemList.getList())
			{
				JItem item = new JItem();
				// keyword joins the character and its pinyin with a space, so 中 and zhong give "中
				// zhong". The title stays empty, and zi is kept for onItemClick.
				item.setData("keyword", (String)i.getData("zi")+" "+(String)i.getData("pinyin"));
				item.setData("title", "");
				item.setData("zi", i.getData("zi"));
				adapter.addItem(item);
			}
			adapter.notifyDataSetChanged();
		}else{
			Toast.makeText(activity, R.string.toast_select_zero, Toast.LENGTH_SHORT).show();			
			// With no hits, the earlier rows stay and the input text is selected, so typing
			// replaces it.
			LineEditText editText = (LineEditText)findViewById(R.id.MyInputEdit);
			if(editText!=null){
				editText.selectAll();
			}
		}
	}

	//拼音搜索
	@Override
	public void onClickSearchButton(String sourceStr) {
		//搜索拼音；传入参数；将结果列表发送到消息处理函数
		Log.d("FIL_MESSAGE", "JFrameSearchPinYin onClickSearchButton");
		JItemList it = new JItemList();
		if(dbLoader!=null)
		{
			// The input is passed with a trailing % wildcard, so "zh" becomes "zh%".
			if(dbLoader.selectPinYin(sourceStr+"%",it)==JFillStatus.fill_sucess)
			{
				//标记msg.what来确定msg.obj
				sendObjectMessage(3,it);
			}
			else
			{
				// Any status other than fill_sucess is only logged, and nothing is shown to the
				// user.
				Log.e("FIL_MESSAGE", "db is not open.");
			}
		}else
		{
			Log.e("FIL_MESSAGE", "db is not initial.");
		}
	}

	//列表点击响应
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The intent comes from the base class. The extras carry the tapped row's visible title,
		// the character stored under zi and this page's title.
		Intent it = getIntent();
		Bundle bl = new Bundle();
		//设置标题
		bl.putCharSequence("item_title", ((TextView)view.findViewById(R.id.item_title)).getText());
		//设置汉字
		bl.putString("item_zi", (String) adapter.getData(position, "zi"));
		bl.putCharSequence("navigate_title", getTitle());
		it.putExtras(bl);
		activity.startActivity(it);	
	}

	//标题变化,搜索按钮隐藏
	@Override
	public void setVisibility(int visibility) {
		// On becoming visible, this sets the title, shows and scales the edit box, and hides
		// NavgLeftButton.
		super.setVisibility(visibility);
		if(visibility==View.VISIBLE){
			activity.setTitle(R.string.str_search_pinyin);
			//设置自动缩放.
			LineEditText editText = (LineEditText)findViewById(R.id.MyInputEdit);
			if(editText!=null){
				editText.setVisibility(View.VISIBLE);
				editText.autoScalToScreen(getContext(), R.string.hint_search_pinyin_normal, R.string.hint_search_pinyin_short);
			}
			Button btnList = (Button)activity.findViewById(R.id.NavgLeftButton);
			if(btnList!=null){
				if(btnList.getVisibility()==View.VISIBLE){
					//使用隐藏而非消失.
					btnList.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	
}
