/*
 * Builds the "more" page: a list of fixed rows that each open an activity, which is extended at
 * run time by a remote JSON config. initView fills the list and starts a worker thread. loadConfig
 * downloads the config into files/author_apps, parses it and posts the results to handler2.
 * handleMessage runs on the thread that built the view; it appends rows, shows jump or warning
 * dialogs and copies config values into static JConfigureJson fields. The flag file at
 * hideFlagPath is shared between two steps: the download deletes it when the cached config's size
 * stops matching the server's, and the jump dialog is skipped while the file exists.
 */
package com.dradator.dict.charactersdict;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dradator.clearad.JClearAdActivity;
import com.dradator.common.engine.JItem;
import com.dradator.common.engine.JItemInf;
import com.dradator.common.engine.JItemList;
import com.dradator.configure.json.JConfigureJson;
import com.dradator.ui.JListAdapterBase;
import com.dradator.ui.JMoreListAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

//手机版搜索“更多建议”界面
public class JFrameSearchMore extends JFrameSearchBase implements Handler.Callback ,AdapterView.OnItemClickListener{
	//消息：签名错误
	private final int msgSignatureError = 100;
	//消息：显示跳转信息
	private final int msgShowJump = 101;
	//消息：数据加载错误。
	private final int msgLoadError = 102;
	//Adapter
	private JListAdapterBase adapter;
	//列表视图
	private ListView listView;
	//网络相关消息队列
	private Handler handler2;
	//标志文件路径
	String hideFlagPath;
	
       /**
        * 搜索主界面构造器。
        * @param context 程序上下文。
        */
	public JFrameSearchMore(Context context) {
		super(context);
		// handler2 must exist before initView, because initView may post msgSignatureError at
		// once. Handler(this) binds to the constructing thread's looper, so handleMessage runs
		// there even when loadConfig posts from the worker thread.
		handler2 = new Handler(this);
		initView(context);
	}

       /**
        * VIEW XML构造器。
        * @param context 程序上下文。
        * @param attrs 界面属性。
        */
	public JFrameSearchMore(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The order is the same as in the one-argument constructor: the handler is created first,
		// then initView.
		handler2 = new Handler(this);
		initView(context);
	}

       /**
        * VIEW XML构造器。
        * @param context 程序上下文。
        * @param attrs 界面属性。
        * @param defStyle 默认控件属性。
        */
	public JFrameSearchMore(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The order is the same here: the handler is created before initView can post to it.
		handler2 = new Handler(this);
		initView(context);
	}
	
	//创建一个显示可供跳转选项的对话框。
	private AlertDialog buildJumpDialog(String title,String msg,Class jumpClass){
		// The positive button's listener gets jumpClass, while the neutral and negative listeners
		// get only this view. handleMessage passes either JClearAdActivity or
		// JExtendConfigureActivity as jumpClass.
		return new AlertDialog.Builder(activity)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setTitle(title)
		.setMessage(msg)
		.setPositiveButton("前往", 
				new CreateFileThenStartListener(this, jumpClass))
		.setNeutralButton("返回", 
				new DismissDialogListener(this) )
		.setNegativeButton("不再显示", 
				new CreateFileListener(this))
		.create();
	}
	
	//发送消息到handler2.
	private void sendMessage2(Message msg){
		// Posting lets code on the worker thread hand work to handleMessage, which runs on
		// handler2's thread, where dialogs and the adapter are touched.
		handler2.sendMessage(msg);
	}
	
	//下载配置文件
	private void downloadJsonFile() throws IOException
	{
	    	URL url = new URL(JConfigureJson.app_more_list_url);
	    	HttpURLConnection connect = (HttpURLConnection) url.openConnection();
	    	connect.setRequestMethod("GET");
	    	connect.setConnectTimeout(5000);
	    	// Only a 200 reply with a positive Content-Length is used. getContentLength gives -1
	    	// when the header is absent, so such a reply leaves the cached copy as it was.
	    	if(connect.getResponseCode()==200){
	    		int lenth = connect.getContentLength();
	    		if(lenth>0)
	    		{
	    			String absFileDir = activity.getFilesDir().getAbsolutePath();
	    			File authorFile = new File(absFileDir+"/author_apps");
	    			if(!authorFile.isDirectory())
	    			{
	    				authorFile.mkdir();
	    			}
		    		String filePath = absFileDir+"/author_apps/app_more_list.json";
		    		File targetFile = new File(filePath);
		    		// The cache is checked by size only. A cached file of 2048 bytes with
		    		// Content-Length 2048 is kept and nothing is downloaded. With Content-Length
		    		// 3000 the file is deleted, and so is the hide flag, so the jump dialog can
		    		// appear again for the new config.
		    		if(targetFile.isFile() && targetFile.length()!=lenth)
		    		{
						Log.i("FIL_MESSAGE","delete json file - app_more_list.json");
		    			targetFile.delete();
		    			File fh = new File(hideFlagPath);
		    			if(fh.isFile()){
		    				fh.delete();
		    			}
		    		}
		    		// No file is present here either on the first run or after the delete above.
		    		// The body is then copied in 10 KB chunks until read returns -1.
		    		if(!targetFile.isFile())
		    		{
			    		InputStream is = connect.getInputStream();
			    		FileOutputStream fos = new FileOutputStream(targetFile);
			    		byte[] buffdata =new byte[1024*10];
			    		int readbyte = 0;
			    		while(true)
			    		{
			    			readbyte = is.read(buffdata, 0, buffdata.length);
			    			if(readbyte==-1){break;}
			    			fos.write(buffdata, 0, readbyte);
			    		}
			    		is.close();
			    		fos.flush();
			    		fos.close();
		    		}
	    		}
	    	}
	}
	
	//线程,载入配置文件；下载文件；解析文件；调用设置函数设置相应控件
	final void loadConfig(){

			//load file
			try {
				// A failed download is logged and reported but does not stop the method: reading
				// goes on below with whatever copy is already cached.
				downloadJsonFile();
			} catch (IOException e3) {
				Log.e("FIL_MESSAGE","download Json file failed."+e3.toString());
				Message msg = new Message();
				msg.what = msgLoadError;
				msg.obj = "服务器繁忙稍后再试。";
				sendMessage2(msg);
				Log.e("FIL_MESSAGE",e3.toString());
			}
			//read file
			try {
				// Each getX call throws JSONException when its key is missing or has the wrong
				// type, so one bad field rejects the whole config.
				String notifyStr = readJsonFile();
				JSONObject jo = new JSONObject(notifyStr);
				JSONObject joItem = jo.getJSONObject("android_more_app");
				//*****get value******
				Bundle bDate = new Bundle();
				bDate.putBoolean("open_auther_apps", joItem.getBoolean("open_auther_apps"));
				bDate.putBoolean("open_clear_ad", joItem.getBoolean("open_clear_ad"));
				bDate.putInt("jf_clear_readding", joItem.getInt("jf_clear_readding"));
				bDate.putInt("jf_clear_other", joItem.getInt("jf_clear_other"));
				bDate.putInt("jf_clear_all", joItem.getInt("jf_clear_all"));
				bDate.putString("desc_title", joItem.getString("desc_title"));
				bDate.putString("desc_content", joItem.getString("desc_content"));
				bDate.putBoolean("jump_to_clearad", joItem.getBoolean("jump_to_clearad"));
				bDate.putBoolean("jump_to_download", joItem.getBoolean("jump_to_download"));
				bDate.putString("jp_title", joItem.getString("jp_title"));
				bDate.putString("jp_content", joItem.getString("jp_content"));
				bDate.putString("py_url", joItem.getString("py_url"));
				bDate.putBoolean("py_code", joItem.getBoolean("py_code"));
				// This static flag is set directly here, before the signature check below reads
				// it.
				JConfigureJson.isValidSignatures = joItem.getBoolean("valid_signatures");
				
				//如果本地版本不高于配置版本或文件超过一小时未更新，发送消息更新View
		    		String absFileDir = activity.getFilesDir().getAbsolutePath();
				String filePath = absFileDir+"/author_apps/app_more_list.json";
		    		File targetFile = new File(filePath);
		    		// This is the age of the cached copy in milliseconds. Math.abs below also
		    		// treats a modification time in the future as stale.
		    		long maxDirtyTime = System.currentTimeMillis()-targetFile.lastModified();
		        	// Both branches send the same message, so at most one msgShowJump is sent per
		        	// run. This happens when the local version is not above version_code, or when
		        	// the copy is older than version_valid_time (one hour).
		        	if(JConfigureJson.nVersionCode<=joItem.getInt("version_code"))
		        	{
		    			Message msg = new Message();
		    			msg.what = msgShowJump;
		    			msg.setData(bDate);
		    			sendMessage2(msg);
		        	}
		        	else  if(Math.abs(maxDirtyTime)>JConfigureJson.version_valid_time){
		    			Message msg = new Message();
		    			msg.what = msgShowJump;
		    			msg.setData(bDate);
		    			sendMessage2(msg);
		        	}			
			} catch (IOException e2) {
				// This is reached when no cached file exists, for example on a first run where the
				// download also failed. In that case no msgShowJump is sent.
				Log.e("FIL_MESSAGE","josn file read failed. "+e2.toString());
				Message msg = new Message();
				msg.what = msgLoadError;
				msg.obj = "没有找到本地JOSN文件。";
				sendMessage2(msg);
			} catch (JSONException e2) {
				Log.e("FIL_MESSAGE","josn file format error. "+e2.toString());
				Message msg = new Message();
				msg.what = msgLoadError;
				msg.obj = "本地JSON文件格式错误。";
				sendMessage2(msg);
				// The unparsable copy is deleted so that the next downloadJsonFile call finds no
				// file and fetches a new one, instead of keeping it on a size match.
				String absJsonFileDir = activity.getFilesDir().getAbsolutePath();
				String jsonFilePath = absJsonFileDir+"/author_apps/app_more_list.json";
				File ft = new File(jsonFilePath);
				ft.delete();
			}
			
			// isValidSignatures holds the value the parse above set, or its earlier value if
			// parsing failed this time.
			if(JConfigureJson.isValidSignatures)
			{
				//检测签名
				try {				
					//GET_SIGNATURES = 0x00000040 
					PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0x00000040);
					if(pi!=null)
					{
						// Only the first signature is compared, by its hashCode against a fixed
						// constant. A mismatch sets the static signaturesSelf to false, which
						// initView checks on later constructions, and the return skips the
						// permission check below.
						if(pi.signatures[0].hashCode()!=-1863606731)
						{
							JConfigureJson.signaturesSelf = false;
							Message msg = new Message();
							msg.what = msgSignatureError;
							sendMessage2(msg);
							return;
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
					// A missing package is only logged, and the method goes on to the permission
					// check.
					Log.e("FIL_MESSAGE", "package signature error!");
				}
				//检测权限
		        if(activity.getPackageManager().checkPermission("android.permission.INTERNET", activity.getPackageName())==PackageManager.PERMISSION_GRANTED){
		               // Code 2 is posted when this package holds the INTERNET permission.
		               // handleMessage answers it with a dialog that cannot be cancelled.
		               handler2.sendEmptyMessage(2);
		        }
			}
	}
	
	//读指定文件
	private String readJsonFile() throws IOException
	{
		StringBuilder fileStr = new StringBuilder();
		String absFileDir = activity.getFilesDir().getAbsolutePath();
		String filePath = absFileDir+"/author_apps/app_more_list.json";
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
		String readln = null;
		// Lines are joined without their line breaks. JSON parsing tolerates this, since a newline
		// is only whitespace between tokens. The reader uses the platform's default charset.
		while((readln = bufferedReader.readLine())!=null)
		{
			fileStr.append(readln);
		}
		bufferedReader.close();
		return fileStr.toString();
	}
	//UI初始化
	void initView(Context context){
        // signaturesSelf is static, so a failed check from an earlier loadConfig run shows the
        // warning as soon as this view is built. hideFlagPath is set next, before the worker
        // thread that reads it in downloadJsonFile is started.
        if(!JConfigureJson.signaturesSelf)
        {
			Message msg = new Message();
			msg.what = msgSignatureError;
			sendMessage2(msg);
        }

		//自动隐藏标记文件
		hideFlagPath = activity.getFilesDir().getAbsolutePath()+"/hide_jump_clear_ad";
		
		// The layout must be added before findViewById below, which searches this view's children.
		LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.jf_search_more,null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT);
		
		//应用View
		addView(layout,params);
		
		//列表
		listView = (ListView)findViewById(R.id.listView);
		//Adapter
		adapter = new JMoreListAdapter(context);
		// Each row stores the class that onItemClick launches for its position.
		JItem item = new JItem();
		item.setData("title", "更多建议");
		item.setData("activity_class", JAboutActivity.class);
		adapter.addItem(item);
		item = new JItem();
		item.setData("title", "生字本");
		item.setData("activity_class", JSZBActivity.class);
		adapter.addItem(item);
		item = new JItem();
		item.setData("title", "检索历史");
		item.setData("activity_class", JHistoryActivity.class);
		adapter.addItem(item);
		
		// Rows from a newly constructed JItemList follow the three fixed rows.
		JItemList itList = new JItemList();
		for(JItemInf it:itList.getList())
		{
			adapter.addItem(it);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The worker thread started below, after initLocalParams, may append more rows later
		// through msgShowJump.
		adapter.notifyDataSetChanged();	
		//initial local params
		JConfigureJson.initLocalParams(context);
		//load config file and initial local params
		new Thread(new SearchMoreRunnable(this)).start();	
	}
	
	@Override
	protected void showResults(JItemList itemList) {
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Codes not listed return false, so the Handler falls back to its own handleMessage.
		boolean bResult = true;
		switch(msg.what)
		{
		case msgSignatureError:
			// The dialog cannot be cancelled, so the only way out is the OK button with
			// OpenAuthorAppsListener.
			new AlertDialog.Builder(this.activity)
			.setIcon(android.R.drawable.ic_dialog_info)
			.setTitle("警告")
			.setMessage("软件检测到您的应用签名错误，为了您的自身利益，请不要使用非法途径获得的软件，确认后跳转到作者相关应用下载。")
			.setPositiveButton("确定", new OpenAuthorAppsListener(this))
			.setCancelable(false)
			.show();
			break;
		case msgLoadError:
			// Load errors carry a text in msg.obj, but it is not shown here.
			break;
		// Code 2 comes from the permission check at the end of loadConfig.
		case 2:
			new AlertDialog.Builder(this.activity)
			.setMessage("请不要使用第三方软件修改软件权限,软件将自动退出。")
			.setPositiveButton(R.string.str_ok,new FinishSearchMoreListener(this))
			.setCancelable(false)
			.create().show();
			break;
		case msgShowJump:
			//显示更新信息
			Bundle reDate = msg.getData();
			if(reDate!=null)
			{
				// jump_to_clearad takes priority over jump_to_download: when both are true, only
				// the JClearAdActivity dialog can appear. Either dialog is skipped while the hide
				// flag file exists.
				boolean bJumpToClearAD = reDate.getBoolean("jump_to_clearad");
				if(bJumpToClearAD)
				{
					//检查是否已写入隐藏标记文件
					if(new File(hideFlagPath).isFile())
					{
					}else{
						AlertDialog dlgJump = buildJumpDialog(
								reDate.getString("jp_title"),
								reDate.getString("jp_content"), 
								JClearAdActivity.class);
						dlgJump.show();
					}
				}else if(reDate.getBoolean("jump_to_download"))
				{
					if(new File(hideFlagPath).isFile())
					{}else{
						AlertDialog dlgJump = buildJumpDialog(
								reDate.getString("jp_title"),
								reDate.getString("jp_content"), 
								JExtendConfigureActivity.class);
						dlgJump.show();
					}
				}
				// These static values are applied whether or not a dialog was shown.
				JConfigureJson.nClearExplain = reDate.getInt("jf_clear_readding");
				JConfigureJson.nClearSearch = reDate.getInt("jf_clear_other");
				JConfigureJson.nClearAll = reDate.getInt("jf_clear_all");
				JConfigureJson.szDescTitle = reDate.getString("desc_title");
				JConfigureJson.szDescContent = reDate.getString("desc_content");
				JConfigureJson.py_url = reDate.getString("py_url");
				JConfigureJson.py_need_code = reDate.getBoolean("py_code");
				// Rows are appended after the existing ones. With both flags true, three rows are
				// added: one for author apps and two for the extension pages.
				if(reDate.getBoolean("open_auther_apps"))
				{
					JItem item = new JItem();		
					item.setData("title", "作者相关应用");
					item.setData("activity_class", JAuthorAppsActivity.class);
					adapter.addItem(item);
				}
				if(reDate.getBoolean("open_clear_ad"))
				{
					JItem item = new JItem();
					item.setData("title", "扩展功能");
					item.setData("activity_class", JClearAdActivity.class);
					adapter.addItem(item);
					item = new JItem();
					item.setData("title", "详细字库与语音包下载");
					item.setData("activity_class", JExtendConfigureActivity.class);
					adapter.addItem(item);
				}
				adapter.notifyDataSetChanged();	
			}
			break;
		default:
			bResult = false;
		}
		return bResult;
	}

	@Override
	public void onClickSearchButton(String sourceStr) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The class stored under activity_class for the tapped position is started directly.
		Intent it = new Intent(activity,(Class)adapter.getData(position, "activity_class"));
		activity.startActivity(it);
		
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// INVISIBLE, unlike GONE, keeps the button's space in the navigation bar, so the other
		// controls do not shift.
		if(visibility==View.VISIBLE){
			activity.setTitle(R.string.app_more_name);
			Button btnList = (Button)activity.findViewById(R.id.NavgLeftButton);
			if(btnList!=null){
				if(btnList.getVisibility()==View.VISIBLE){
					btnList.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
}
