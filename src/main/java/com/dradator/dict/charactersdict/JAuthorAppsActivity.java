/*
 * Shows a list of the author's apps, fetched as JSON from JConfigureJson.app_list_url. onCreate
 * shows a progress bar and starts a background thread. loadAppList downloads the file into a local
 * cache, parses it into a JItemList and posts the result to the handler. The handler fills the
 * adapter on the main thread and hides the progress bar. Tapping an item opens a web page or a
 * store listing.
 */
package com.dradator.dict.charactersdict;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradator.clearad.JAdAuthorActivity;
import com.dradator.common.engine.JItem;
import com.dradator.common.engine.JItemInf;
import com.dradator.common.engine.JItemList;
import com.dradator.configure.json.JConfigureJson;
import com.dradator.ui.JAppsListAdapter;
import com.dradator.ui.JListAdapterBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JAuthorAppsActivity extends JAdAuthorActivity implements Handler.Callback, AdapterView.OnItemClickListener {

	private ListView    listView;
	private JListAdapterBase adapter;
	/**
	 * Set from the JSON's main_url; each icon_url is appended to it.
	 */
	private String mainUrl = null;
	
	private final int messageSuccess = 1;
	private final int messageError = 2;
	/**
	 * Created while the activity is built on the main thread, so its messages are handled there
	 * through handleMessage.
	 */
	private Handler handler = new Handler(this);

	/**
	 * Caches the response in files/author_apps/app_list.json. Nothing is written unless the server
	 * answers 200 with a positive Content-Length, so an unknown length of -1 leaves the cache
	 * untouched. A cached file is discarded when its size differs from that length or it is older
	 * than valid_time. A new copy is downloaded only when no file remains.
	 */
	private void downloadJson() throws IOException {
		String urlPath = JConfigureJson.app_list_url;
		HttpURLConnection conn = (HttpURLConnection) new URL(urlPath).openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(5000);
		if (conn.getResponseCode() == 200) {
			
			int read_count = 0;

			int lenth = conn.getContentLength();
			
			if (lenth > 0) {
				
				String szAppDirPath = getFilesDir().getAbsolutePath();
				File dir_files = new File(szAppDirPath + "/author_apps");
				if (!dir_files.isDirectory()) {
					dir_files.mkdir();
				}
				
				File file = new File(szAppDirPath + "/author_apps/app_list.json");
				// Example: a cached 5,000-byte file against a Content-Length of 5,200 is deleted
				// and fetched again.
				if (file.isFile() && file.length() != lenth) {
					Log.i("FIL_MESSAGE", "delete json file - app_list.json");
					file.delete();
				}
		
				// abs also treats a modification time far in the future as expired.
				if (file.isFile() && Math.abs(System.currentTimeMillis() - file.lastModified()) > JConfigureJson.valid_time) {
					Log.i("FIL_MESSAGE", "delete json file - app_list.json T");
					file.delete();
				}
				
				if (!file.isFile()) {
					
					try (InputStream is = conn.getInputStream();
					     FileOutputStream fos = new FileOutputStream(file)) {
						byte[] buffer = new byte[1024*10];
						while ((read_count = is.read(buffer, 0, buffer.length)) != -1) {
							fos.write(buffer, 0, read_count);
						}
						fos.flush();
					}
				}
			}
		}
		conn.disconnect();
	}
	
	private void postMessage(Message msg) {
		handler.sendMessage(msg);
	}
	
	/**
	 * Does network and file I/O, so it must run off the main thread. Results reach the UI only
	 * through postMessage.
	 */
	final void loadAppList() {
		try {
			downloadJson();
		} catch (IOException e) {
			Log.e("FIL_MESSAGE", "download Json file failed." + e.toString());
			
			Message msg = new Message();
			msg.what = messageError;
			msg.obj = "服务器繁忙稍后再试。";
			postMessage(msg);
			
			Log.e("FIL_MESSAGE", e.toString());
		}
		
		// Parsing runs even after a failed download, so an existing cache can still post a success
		// right after the error message. Both messages hide the progress bar.
		try {
			
			JItemList itemList = new JItemList();
			String strJSON = readJsonFile();
			
			JSONObject jsonObject = new JSONObject(strJSON);
			// Expected shape: an "android_app" object holding "main_url" and an "app_list" array.
			// Its entries carry title, version, size, icon_url, pname, type, url and desc strings,
			// and any missing key throws JSONException.
			JSONObject androidJson = jsonObject.getJSONObject("android_app");
			
			mainUrl = androidJson.getString("main_url");
			JSONArray app_list = androidJson.getJSONArray("app_list");
			
			for (int i = 0 ; i <app_list.length() ; i++) {
				JSONObject appObj = (JSONObject) app_list.opt(i);
				JItem  item = new JItem();
				
				item.setData("title", appObj.getString("title"));
				item.setData("version", appObj.getString("version"));
				item.setData("size", appObj.getString("size"));
				item.setData("icon_url", mainUrl + appObj.getString("icon_url"));
				item.setData("pname", appObj.getString("pname"));
				item.setData("type", appObj.getString("type"));
				item.setData("url", appObj.getString("url"));
				item.setData("desc", appObj.getString("desc"));
				
				itemList.add(item);
			}
			
			Message msg = new Message();
			msg.what = messageSuccess;
			msg.obj = itemList;
			postMessage(msg);
			
		} catch (IOException e) {
			// Also reached when the cache file does not exist, since opening it throws
			// FileNotFoundException.
			Log.e("FIL_MESSAGE", "josn file read failed. " + e.toString());
			Message msg = new Message();
			msg.what = messageError;
			msg.obj = "没有找到本地JOSN文件。";
			postMessage(msg);
			
		} catch (JSONException e) {
			Log.e("FIL_MESSAGE", "josn file format error. " + e.toString());
			Message msg = new Message();
			msg.what = messageError;
			msg.obj = "本地JSON文件格式错误。";
			postMessage(msg);
			
			// delete json file
			String szAppDirPath = getFilesDir().getAbsolutePath();
			// Deleting the malformed cache makes the next load download a fresh copy.
			File dfile = new File(szAppDirPath + "/author_apps/app_list.json");
			dfile.delete();
		}
	}
	
	private String readJsonFile() throws IOException {

		StringBuilder strBuffer = new StringBuilder();
		String szAppDirPath = getFilesDir().getAbsolutePath();
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(szAppDirPath + "/author_apps/app_list.json")));
		String line = null;
		// Lines are joined without separators; JSON treats line breaks as whitespace, so parsing
		// is unaffected.
		while ((line = reader.readLine()) != null) {
			strBuffer.append(line);
		}
		reader.close();
		
		return strBuffer.toString();
	}
	

	@Override
	public boolean handleMessage(Message msg) {
		
		boolean isSolved = false;
		
		switch (msg.what) {
		case messageSuccess: {
			JItemList itemList = (JItemList) msg.obj;
			
			// A null or empty list leaves the items already shown in place.
			if (itemList != null && !itemList.isEmpty()) {
				adapter.clearAllItem();
				for (JItemInf item : itemList.getList()) {
					adapter.addItem(item);
				}
				adapter.notifyDataSetChanged();
			}
			
			ProgressBar pBar = (ProgressBar) findViewById(R.id.fil_pbar_loadapplist);
			pBar.setVisibility(View.INVISIBLE);
			isSolved = true;
			break;
		}
		
		case messageError :
			ProgressBar pBar = (ProgressBar) findViewById(R.id.fil_pbar_loadapplist);
			pBar.setVisibility(View.INVISIBLE);
			isSolved = true;
			break;
		}
		
		return isSolved;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.layout_a_authorapps);
		
		TextView title = (TextView) findViewById(R.id.fil_textview_title);
		title.setText("作者软件");
		
		Button btnclose = (Button) findViewById(R.id.fil_btn_close);
		btnclose.setOnClickListener(new AuthorAppsCloseListener(this));
		
		listView = (ListView) findViewById(R.id.fil_lv_applist);
		adapter = new JAppsListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		adapter.notifyDataSetChanged();
		
		// show progress bar
		ProgressBar pBar = (ProgressBar) findViewById(R.id.fil_pbar_loadapplist);
		pBar.setVisibility(View.VISIBLE);
		
		// The load runs on its own thread so the network request does not block the main thread.
		// The progress bar stays visible until handleMessage receives a result.
		Thread thread = new Thread(new AuthorAppsLoadRunnable(this));
		thread.start();
		
		
		super.onCreate(savedInstanceState);
	}
	
	// set click event handler
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JItemInf item = (JItemInf) adapter.getItem(position);
		String type = (String) item.getData("type");
		if (type.equalsIgnoreCase("web")) {
			Intent browsintent = new Intent(Intent.ACTION_VIEW);
			browsintent.setData(Uri.parse((String) item.getData("url")));
			startActivity(browsintent);
		}
		
		// "market" and "userdef" both open the store details page for pname; any other type does
		// nothing.
		if (type.equalsIgnoreCase("market")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(  "market://details?id="+(String) item.getData("pname")));
			startActivity(intent);
		}
		
		if (type.equalsIgnoreCase("userdef")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(  "market://details?id="+(String) item.getData("pname")));
			startActivity(intent);
		}
		
	}
}
