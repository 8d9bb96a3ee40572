/*
 * Runs a screen that shows and installs two downloadable extensions: a character database and a
 * voice pack. fetchConfig caches a config JSON from JConfigureJson.zip_url in the app's files
 * directory, parses it into a Bundle and posts it as MSG_JSON_READY. handleMessage then calls
 * populateViews, which pairs the config with install dates and sizes read from disk and wires a
 * download listener for each part whose item reports needUpdate. Download progress and install
 * results travel the same way, as messages to the single handler, which updates tips, spinners and
 * buttons. installZiku and installYuyin check the archive's MD5 and entry paths, set the old data
 * aside, unpack, and put the old data back if unpacking fails.
 */
package com.dradator.dict.charactersdict;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradator.clearad.JAdAuthorActivity;
import com.dradator.common.engine.JSQLiteLoader;
import com.dradator.configure.json.JConfigureJson;
import com.dradator.download.utils.FileDownloader;
import com.dradator.utils.JFileUtils;
import com.dradator.utils.JMd5;
import com.dradator.utils.zip.JZipUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import net.youmi.android.AdManager;
import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class JExtendConfigureActivity extends JAdAuthorActivity implements Handler.Callback
{
	/**
	 * Codes in the 100s report one-off loading and install states. Codes in the 200s carry a
	 * percent in the message Bundle under "percent". Each code is matched in handleMessage.
	 */
	private final int MSG_JSON_READY = 101;
	private final int MSG_JSON_ERROR = 102;
	private final int MSG_ZIKU_UNZIPPING = 103;
	private final int MSG_YUYIN_UNZIPPING = 104;
	private final int MSG_ZIKU_INSTALLED = 105;
	private final int MSG_YUYIN_INSTALLED = 106;
	private final int MSG_ZIKU_INSTALL_FAILED = 107;
	private final int MSG_YUYIN_INSTALL_FAILED = 108;
	private final int MSG_ZIKU_PROGRESS = 201;
	private final int MSG_YUYIN_PROGRESS = 202;
	
	/**
	 * Filled from the parsed config in populateViews. installZiku, installYuyin and
	 * setDownloadRatio read these, so they must not run before MSG_JSON_READY has been handled.
	 */
	ExtendZidianItem zikuInfo;
	ExtendYuyinItem yuyinInfo;
	/**
	 * Interrupted in onDestroy when non-null.
	 */
	ExtendDownloadThread downloadThread = null;
 
	/**
	 * Built with this activity as its callback, so every message posted here ends in handleMessage
	 * on the looper of the thread that constructed the activity.
	 */
	Handler handler = new Handler(this);
	
	/**
	 * Builds the dialog without showing it. The positive button goes to ExtendOffersDialogListener
	 * and the negative one to ExtendDialogCancelListener, and both hold this activity.
	 */
	AlertDialog getExchangeDialog(String message)
	{
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setIcon(android.R.drawable.ic_dialog_info)//AlertDialog图标
		.setTitle("温馨提示") //AlertDialog标题
		.setMessage(message)  //AlertDialog内容
		.setPositiveButton("是的", new ExtendOffersDialogListener(this))  //AlertDialog确定选项按钮
		.setNegativeButton("取消", new ExtendDialogCancelListener(this)) //AlertDialog取消选项按钮
		;
		return adb.create();
	}
	
    /**
     * Writes the config JSON to files/zip_url.json only when no usable cached copy exists. A
     * non-200 reply or a content length of -1 or 0 leaves the cache as it is. It also creates
     * files/author_apps as a side step.
     */
    private void downloadJson() throws IOException
    {
        URL url = new URL(JConfigureJson.zip_url);

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(3000);
        if (conn.getResponseCode() == 200) {
        	int server_file_size = conn.getContentLength();
        	if (server_file_size > 0) {
        		String path = getFilesDir().getAbsolutePath();
        		
        		//create author_apps directory
        		File dir_author_apps = new File(path + "/author_apps");
        		if (dir_author_apps.isDirectory() != true) {
        			dir_author_apps.mkdir();
        		}
        		
                File file = new File(path + "/zip_url.json");
                // A cached file whose length differs from the server's content length counts as
                // outdated. For example, 2,048 bytes cached against 2,100 served triggers a fresh
                // download.
                if (file.isFile() && file.length() != server_file_size) {
                	Log.i("FIL_MESSAGE","delete json file - zip_url.json");
                	file.delete();
                }
                // cached json older than six hours is fetched again
                if (file.isFile() && Math.abs(System.currentTimeMillis() - file.lastModified()) > JConfigureJson.valid_time) {
                	Log.i("FIL_MESSAGE","delete json file - zip_url.json T");
                	file.delete();
                }
                // The file is absent here either because it never existed or because a check above
                // deleted it. A fresh cache of the same length skips the read entirely.
                if (!file.isFile()) {
	                try (InputStream is = conn.getInputStream();
	                     FileOutputStream fos = new FileOutputStream(file)) {
		                byte[] buf = new byte[10240];
		                int len = 0;
		                // Copies in 10 KB chunks until end of stream. Try-with-resources closes
		                // both streams even if the read fails, and the IOException then reaches
		                // fetchConfig.
		                while ((len = is.read(buf,0,buf.length)) != -1) {
		                    fos.write(buf, 0, len);
		                }
		                fos.flush();
	                }
	            }
            }
        }
        conn.disconnect();
    }
    
    /**
     * Both items are recreated on every call, which drops their previous state. With a null Bundle
     * they keep whatever their constructors set and are still shown.
     */
    private void populateViews(Bundle data) {
    	zikuInfo = new ExtendZidianItem(this);
    	yuyinInfo = new ExtendYuyinItem(this);
    	
    	if (data != null) {
       		// Local install state comes from the files on disk, not from the config: the database
       		// file's modification time and length, or the placeholder text and 0 when the file is
       		// absent.
       		File host_file = new File(JSQLiteLoader.getDatabasePath());
       		int zikuRemoteSize = 0;
       		String zikuPubDate = "尚未安装";
       		
       		if (host_file.isFile() == true) {
       			zikuPubDate = DateFormat.format("yyyy-MM-dd HH:mm:ss", host_file.lastModified()).toString();
       			zikuRemoteSize = (int)host_file.length();
       		}
       		
        	zikuInfo.setData(data.getInt("jf_ziku"),
        		    		 data.getInt("zk_ver"),
        		    		 data.getInt("zk_size"),
        		    		 zikuRemoteSize,
        		    		 data.getInt("zk_ins_size"),
        		    		 data.getString("zk_md5"),
        		    		 data.getString("zk_zip_md5"),
        		    		 data.getString("zk_pub_date"),
        		    		 zikuPubDate,
        		    		 data.getString("zk_url"));

        	// The voice pack counts as installed when the ltz_py directory exists under the
        	// database directory. Its modification time is shown as the install date.
        	File yuyin_dir = new File(JSQLiteLoader.getDatabaseDir(), "ltz_py");
        	String yuyinPubDate = "尚未安装";
        	if (yuyin_dir.isDirectory() == true) {
        		yuyinPubDate = DateFormat.format("yyyy-MM-dd HH:mm:ss", yuyin_dir.lastModified()).toString();
        	}
        	yuyinInfo.setData(data.getInt("jf_yuyin"),
        					  data.getInt("yy_ver"),
        					  data.getInt("yy_size"),
        					  data.getInt("yy_ins_size"),
        					  data.getInt("yy_mp3_num"),
        					  data.getString("yy_md5"),
        					  data.getString("yy_pub_date"),
        					  yuyinPubDate,
        					  data.getString("yy_url"));
    	}
        
        showInfo(zikuInfo,yuyinInfo);
        
    	// Both download sections are made visible only after showInfo has filled them.
    	LinearLayout zikuLayout = (LinearLayout)findViewById(R.id.zk_download_layout);
    	zikuLayout.setVisibility(View.VISIBLE);
    	
    	LinearLayout yuyinLayout = (LinearLayout)findViewById(R.id.yy_download_layout);
    	yuyinLayout.setVisibility(View.VISIBLE);
	}

	private void sendMessage(Message msg) {
		handler.sendMessage(msg);
	}

	/**
	 * Each field is skipped if its view is missing. Sizes are shown in MB with three decimals,
	 * e.g. 5,242,880 bytes gives 5.000M.
	 */
	private void showYuyinInfo(ExtendYuyinItem info) {
    	TextView textView = null;
    	
    	textView = (TextView)findViewById(R.id.yy_jf);
    	if (textView != null)
    		textView.setText(String.valueOf(info.points));
    	
    	textView = (TextView)findViewById(R.id.yy_size);
    	if (textView != null) {
    		textView.setText(String.format("%.3fM", info.zipSize / 1024.0f / 1024.0f));
    	}
    	
    	textView = (TextView)findViewById(R.id.yy_mp3_num);
    	if (textView != null) {
    		textView.setText(String.format("%d", info.mp3Count));
    	}
    	
    	textView = (TextView)findViewById(R.id.yy_ver);
    	if (textView != null) {
    		textView.setText(String.format("%d", info.version));
    	}
    	
    	textView = (TextView)findViewById(R.id.yy_pub_date);
    	if (textView != null) {
    		textView.setText(String.valueOf(info.pubDate));
    	}
    	
    	textView = (TextView)findViewById(R.id.yy_ins_date);
    	if (textView != null) {
    		textView.setText(String.valueOf(info.installDate));
    	}
    	
    	textView = (TextView)findViewById(R.id.tip_yuyin_text);
    	
    	Button button = (Button)findViewById(R.id.yy_download_button);
    	
       	// When an update is needed, the tip is hidden and the button gets a listener holding the
       	// item, the button and the tip. Otherwise the button is disabled and the tip says the
       	// installed version is current.
       	if (info.needUpdate == true) {
       		textView.setVisibility(View.INVISIBLE);
       		button.setOnClickListener(new ExtendYuyinDownloadListener(this,info,button,textView));
       	} else {
       		button.setEnabled(false);
       		textView.setText("当前为最新版，无需更新。");
       	}
	}

	/**
	 * Same pattern as showYuyinInfo for the character database, showing both the packed and the
	 * unpacked size in MB.
	 */
	private void showZikuInfo(ExtendZidianItem info) {
		TextView textView = null;
    	
    	textView = (TextView)findViewById(R.id.zk_jf);
    	if (textView != null)
    		textView.setText(String.valueOf(info.points));
    	
    	textView = (TextView)findViewById(R.id.zk_zip_size);
    	if (textView != null) {
    		textView.setText(String.format("%.3fM", info.zipSize / 1024.0f / 1024.0f));
    	}
    	
    	textView = (TextView)findViewById(R.id.zk_unzip_size);
    	if (textView != null) {
    		textView.setText(String.format("%.3fM", info.unzipSize / 1024.0f / 1024.0f));
    	}
    	
    	textView = (TextView)findViewById(R.id.zk_ver);
    	if (textView != null) {
    		textView.setText(String.valueOf(info.version));
    	}
    	
    	textView = (TextView)findViewById(R.id.zk_pub_date);
    	if (textView != null) {
    		textView.setText(String.valueOf(info.pubDate));
    	}
    	
    	textView = (TextView)findViewById(R.id.zk_ins_date);
    	if (textView != null) {
    		textView.setText(String.valueOf(info.installDate));
    	}
    	
    	textView = (TextView)findViewById(R.id.tip_ziku_text);
    	
    	Button button = (Button)findViewById(R.id.zk_download_button);
    	if (info.needUpdate == true) {
    		textView.setVisibility(View.INVISIBLE);
    		button.setOnClickListener(new ExtendZidianDownloadListener(this, info,button,textView));
    	} else {
    		button.setEnabled(false);
    		textView.setText("当前为最新版，无需更新。");
    	}
	}

	private void showInfo(ExtendZidianItem ziku, ExtendYuyinItem yuyin) {
		showZikuInfo(ziku);
		showYuyinInfo(yuyin);
	}

	/**
	 * Applies every UI change sent by the other methods. Returns false for unknown codes so the
	 * Handler falls back to its own handleMessage.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_JSON_READY:
			populateViews(msg.getData());
			// progress is declared in this first case and reused by the later ones, because a
			// switch shares one scope. Moving this case or the declaration breaks the later
			// assignments. The TextView and Button blocks use braces to avoid the same clash.
			ProgressBar progress = (ProgressBar)findViewById(R.id.wait_running);
			if (progress != null) {
				progress.setVisibility(View.INVISIBLE);
			}
			break;
		case MSG_JSON_ERROR:
			progress = (ProgressBar)findViewById(R.id.wait_running);
			if (progress != null) {
				progress.setVisibility(View.INVISIBLE);
			}
			break;
		// During unpacking the download bar is removed from the layout (GONE) and the tip shows a
		// wait message in its place.
		case MSG_ZIKU_UNZIPPING:
			progress = (ProgressBar)findViewById(R.id.zk_download_bar);
			if (progress != null) {
				progress.setVisibility(View.GONE);
			}
			{
				TextView textView = (TextView)findViewById(R.id.tip_ziku_text);
				textView.setText("正在解压，请稍侯，大约需要数十秒...");
			}
			break;
		case MSG_YUYIN_UNZIPPING:
				progress = (ProgressBar)findViewById(R.id.yy_download_bar);
				if (progress != null) {
					progress.setVisibility(View.GONE);
				}
				{
					TextView textView = (TextView)findViewById(R.id.tip_yuyin_text);
					textView.setText("正在解压，请稍后，大约需要数分钟...");
				}
			break;
		case MSG_ZIKU_INSTALLED:
			progress = (ProgressBar)findViewById(R.id.wait_running);
			if (progress != null) {
				progress.setVisibility(View.INVISIBLE);
			}
			{
				TextView textView = (TextView)findViewById(R.id.tip_ziku_text);
				textView.setText("字库安装成功。");
				MobclickAgent.onEvent(this, "complete_install_ziku");
			}
			break;
		case MSG_YUYIN_INSTALLED:
			progress = (ProgressBar)findViewById(R.id.wait_running);
			if (progress != null) {
				progress.setVisibility(View.INVISIBLE);
			}
			{
				TextView textView = (TextView)findViewById(R.id.tip_yuyin_text);
				textView.setText("离线语音包安装成功。");
				MobclickAgent.onEvent(this, "complete_install_yuyin");
			}
			break;
		// After a failed install the download button is re-enabled so the user can start again.
		case MSG_ZIKU_INSTALL_FAILED:
			progress = (ProgressBar)findViewById(R.id.wait_running);
			if (progress != null) {
				progress.setVisibility(View.INVISIBLE);
			}
			{
				TextView textView = (TextView)findViewById(R.id.tip_ziku_text);
				textView.setText("字库安装失败，可能sdcard空间不足，检查后重新安装。");
				Button button = (Button)findViewById(R.id.zk_download_button);
				if (button != null) {
					button.setEnabled(true);
				}
			}
			break;
		case MSG_YUYIN_INSTALL_FAILED:
			progress = (ProgressBar)findViewById(R.id.wait_running);
			if (progress != null) {
				progress.setVisibility(View.INVISIBLE);
			}
			{
				TextView textView = (TextView)findViewById(R.id.tip_yuyin_text);
				textView.setText("语音包安装失败，可能sdcard空间不足，检查后重新安装。");
			
				Button button = (Button)findViewById(R.id.yy_download_button);
				if (button != null) {
					button.setEnabled(true);
				}
			}
			break;
		// Progress codes only update the tip with the percent. setDownloadRatio has already moved
		// the bar itself.
		case MSG_ZIKU_PROGRESS:
			{
				Bundle data = msg.getData();
				TextView textView = (TextView)findViewById(R.id.tip_ziku_text);
				textView.setText(String.valueOf(data.getInt("percent")) + "%");
			}
			break;
		case MSG_YUYIN_PROGRESS:
			{
				Bundle data = msg.getData();
				TextView textView = (TextView)findViewById(R.id.tip_yuyin_text);
				textView.setText(String.valueOf(data.getInt("percent")) + "%");
			}
			break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * Sets up the ad and offers services, wires the buttons, and starts ExtendLoadRunnable on a
	 * new thread while the wait spinner shows. MSG_JSON_READY or MSG_JSON_ERROR hides the spinner
	 * again. Every view lookup here needs setContentView to have run first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AdManager.getInstance(this).init("YOUMI_APP_ID", "YOUMI_APP_SECRET", false);
		OffersManager.getInstance(this).onAppLaunch();
		setContentView(R.layout.download_info);
		
		Button button = (Button) findViewById(R.id.back_button);
		if (button != null) {
			button.setOnClickListener(new ExtendCloseListener(this));
		}
		button = (Button) findViewById(R.id.offers_download);
		button.setOnClickListener(new ExtendOffersListener(this));
		ProgressBar progress = (ProgressBar)findViewById(R.id.wait_running);
		if (progress != null) {
			progress.setVisibility(View.VISIBLE);
		}
		Thread thread = new Thread(new ExtendLoadRunnable(this));
		thread.start();
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "enter_download_page");
	}

	/**
	 * Interrupts any running download thread before leaving the offers service and running the
	 * superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		if (downloadThread != null) {
			downloadThread.interrupt();
		}
		OffersManager.getInstance(this).onAppExit();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Refreshes the points balance each time the screen resumes. A failing query is only
		// logged, so the resume still completes.
		TextView jifenTextView = (TextView)findViewById(R.id.jifen_view);
		try {
			jifenTextView.setText(String.format("%d分", PointsManager.getInstance(this).queryPoints()));
		} catch(Exception e) {
			Log.e("FIL_MESSAGE","show points error:" + e.toString());
		}
		super.onResume();
	}

	/**
	 * Takes byte counts for a download. A case-insensitive match on zikuInfo.url means the
	 * character database, and any other URL means the voice pack. The bar is set here directly,
	 * and the percent goes to the handler for the tip text.
	 */
	void setDownloadRatio(String url, int current_size, int max_size) {
		Message msg = new Message();
		if(url.equalsIgnoreCase(zikuInfo.url)) {
			ProgressBar progress = (ProgressBar)findViewById(R.id.zk_download_bar);
			progress.setMax(max_size);
			progress.setProgress(current_size);
			msg.what = MSG_ZIKU_PROGRESS;
			Bundle data = new Bundle();
			// Integer percent, e.g. 5,000,000 of 10,000,000 bytes: 5,000,000 * 100 / 10,000,000 = 50.
			data.putInt("percent", (int) (current_size * 100L / max_size));
			data.putString("download_size", String.valueOf(current_size) + "/" + String.valueOf(max_size));
			msg.setData(data);
		} else {
			ProgressBar progress = (ProgressBar)findViewById(R.id.yy_download_bar);
			progress.setMax(max_size);
			progress.setProgress(current_size);
			msg.what = MSG_YUYIN_PROGRESS;
			Bundle data = new Bundle();
			// Multiplying by 100L keeps the product in long. For example, 30,000,000 bytes * 100 =
			// 3,000,000,000, which is past the int limit of 2,147,483,647.
			data.putInt("percent", (int) (current_size * 100L / max_size));
			msg.setData(data);
		}
		handler.sendMessage(msg);
	}

	/**
	 * Gets the remote file size first, then runs the download with a progress listener that knows
	 * that size, the URL and the target file. Any exception stops the downloader if it was created
	 * and is only logged, so callers see no failure.
	 */
	void startDownload(String url,String path,String fileName) {
		FileDownloader loader = null;
		try {
			loader = new FileDownloader(this,url,new File(path),fileName,2);
			int endPos = loader.getFileSize();
			File file = new File(path,fileName);
			loader.download(new ExtendDownloadProgressListener(this, endPos, url, file));
		} catch(Exception e) {
			if (loader != null) {
				loader.stopDownloadTask();
			}
			Log.e("FIL_MESSAGE",e.toString());
		}
	}

	/**
	 * Refreshes the cached config, then parses whatever cache exists. A failed download posts
	 * MSG_JSON_ERROR but still falls through, so an older cached file can fill the screen and a
	 * second message may follow.
	 */
	final void fetchConfig()
    {
    	try {
            downloadJson();
        } catch (IOException e) {
        	Log.e("FIL_MESSAGE","download Json file failed." + e.toString());
        	Message msg = new Message();
        	msg.what = MSG_JSON_ERROR;
        	msg.obj = "服务器繁忙稍后再试。";
        	sendMessage(msg);
        	Log.e("FIL_MESSAGE",e.toString());
        }
        
        try {
			JSONObject root = new JSONObject(readLocalJson());
			// Every key below is required: a missing one throws JSONException and no
			// MSG_JSON_READY is sent. populateViews reads these same Bundle keys, so a key must be
			// renamed in both places.
			JSONObject config = root.getJSONObject("zip_url");

	    	Bundle data = new Bundle();

	    	data.putInt("jf_ziku", config.getInt("jf_ziku"));
	    	data.putInt("jf_yuyin", config.getInt("jf_yuyin"));

	    	JSONObject ziku_obj = config.getJSONObject("ziku");
	    	data.putInt("zk_ver", ziku_obj.getInt("ver"));
	    	data.putInt("zk_size", ziku_obj.getInt("size"));
	    	data.putInt("zk_ins_size", ziku_obj.getInt("ins_size"));
	    	data.putString("zk_md5", ziku_obj.getString("md5"));
	    	data.putString("zk_zip_md5", ziku_obj.getString("zip_md5"));
	    	data.putString("zk_pub_date", ziku_obj.getString("pub_date"));
	    	data.putString("zk_url", ziku_obj.getString("url"));

	    	JSONObject yuyin_obj = config.getJSONObject("yuyin");
	    	data.putInt("yy_ver", yuyin_obj.getInt("ver"));
	    	data.putInt("yy_size", yuyin_obj.getInt("size"));
	    	data.putInt("yy_ins_size", yuyin_obj.getInt("ins_size"));
	    	data.putInt("yy_mp3_num", yuyin_obj.getInt("mp3_num"));
	    	data.putString("yy_md5", yuyin_obj.getString("md5"));
	    	data.putString("yy_pub_date", yuyin_obj.getString("pub_date"));
	    	data.putString("yy_url", yuyin_obj.getString("url"));

	    	Message msg = new Message();
	    	msg.what = MSG_JSON_READY;
	    	msg.setData(data);
	    	sendMessage(msg);

        } catch (IOException e) {
        	Log.e("FIL_MESSAGE","josn file read failed. " + e.toString());
        	Message msg = new Message();
	    	msg.what = MSG_JSON_ERROR;
	    	msg.obj = "没有找到本地JOSN文件。";
	    	sendMessage(msg);
		} catch (JSONException e) {
			Log.e("FIL_MESSAGE","josn file format error. " + e.toString());
			Message msg = new Message();
	    	msg.what = MSG_JSON_ERROR;
	    	msg.obj = "本地JSON文件格式错误。";
	    	sendMessage(msg);
	    	
	    	// A malformed cache is deleted so the next fetch downloads it again. downloadJson only
	    	// downloads when no file is present, so otherwise the same broken file would be parsed
	    	// again.
	    	String path = getFilesDir().getAbsolutePath();
	    	File json_file = new File(path + "/zip_url.json");
	    	json_file.delete();
		}
    }

	/**
	 * Joins the lines without separators, which leaves valid JSON unchanged since line breaks are
	 * only whitespace there. A missing file throws FileNotFoundException, which lands in
	 * fetchConfig's IOException branch.
	 */
	private String readLocalJson() throws IOException {
    	StringBuilder sb = new StringBuilder();
    	String path = getFilesDir().getAbsolutePath();
    	BufferedReader reader =  new BufferedReader(new InputStreamReader(new FileInputStream(path + "/zip_url.json")));

    	String line = null;
        while ((line = reader.readLine()) != null) {
        	sb.append(line);
        }
        reader.close();
    	return sb.toString();
    }

    /**
     * Returns false when the zip is missing or its MD5 differs from zikuInfo.zipMd5, and deletes a
     * mismatched file. Otherwise it returns true whatever the unpacking outcome, and reports that
     * outcome through MSG_ZIKU_INSTALLED or MSG_ZIKU_INSTALL_FAILED.
     */
    boolean installZiku(String path,String zip_file)
    {
    	File file = new File(path,zip_file);

    	if (file.isFile()) {
    		String file_md5 = JMd5.md5sum(file.getPath());
    		
	    	if (file_md5 == null || file_md5.equalsIgnoreCase(zikuInfo.zipMd5) == false) {
	    		file.delete();
	    		return false;
	    	}
	    	String dest_dir = JSQLiteLoader.getDatabaseDir();
	    	handler.sendEmptyMessage(MSG_ZIKU_UNZIPPING);
	    	File ziku_file = new File(JSQLiteLoader.getDatabasePath());
	    	// The old database is set aside before unpacking, removed once unpacking finished and
	    	// put back if it failed.
	    	File kept = new File(ziku_file.getPath() + ".old");
	    	// If no database exists the rename fails, kept never appears, and the finally block
	    	// restores nothing.
	    	ziku_file.renameTo(kept);
	    	try {
	    		// Entry paths are checked before anything is written, so a rejected archive leaves
	    		// the set-aside database intact to be restored.
	    		checkZipEntries(file, dest_dir);
	    		JZipUtils.upZipFile(file, dest_dir);
	    		JFileUtils.deleteFile(kept.getPath());
	    		// Points are spent only after the unpack succeeded and the old copy was deleted. A
	    		// failure in an earlier step skips this.
	    		PointsManager.getInstance(this).spendPoints(zikuInfo.points);
	    		file.delete();
	    		handler.sendEmptyMessage(MSG_ZIKU_INSTALLED);
			} catch (ZipException e) {
				Log.e("FIL_MESSAGE",e.toString());
				handler.sendEmptyMessage(MSG_ZIKU_INSTALL_FAILED);
			} catch (IOException e) {
				Log.e("FIL_MESSAGE",e.toString());
				handler.sendEmptyMessage(MSG_ZIKU_INSTALL_FAILED);
			} finally {
				// kept survives only when the steps above stopped before deleting it. In that case
				// this puts the old database back and discards any partial unpack.
				if (kept.exists()) {
					JFileUtils.deleteFile(ziku_file.getPath());
					kept.renameTo(ziku_file);
				}
			}
			return true;
    	}
    	return false;
    }

    /**
     * Same contract as installZiku, but the MD5 is compared with yuyinInfo.md5. The whole ltz_py
     * directory is set aside before unpacking, like the database there.
     */
    boolean installYuyin(String path,String zip_file)
    {
    	File file = new File(path,zip_file);
    	if (file.isFile()) {
    		String file_md5 = JMd5.md5sum(file.getPath());
	    	if (file_md5 == null || file_md5.equalsIgnoreCase(yuyinInfo.md5) == false) {
	    		file.delete();
	    		return false;
	    	}
	    	String dest_dir = JSQLiteLoader.getDatabaseDir();
	    	handler.sendEmptyMessage(MSG_YUYIN_UNZIPPING);
	    	File yuyin_dir = new File(JSQLiteLoader.getDatabaseDir(),"ltz_py");
	    	File kept = new File(yuyin_dir.getPath() + ".old");
	    	// A missing ltz_py directory makes this rename fail, so nothing is restored later.
	    	yuyin_dir.renameTo(kept);
	    	try {
	    		checkZipEntries(file, dest_dir);
	    		JZipUtils.upZipFile(file,dest_dir);
	    		JFileUtils.deleteFile(kept.getPath());
	    		PointsManager.getInstance(this).spendPoints(yuyinInfo.points);
	    		file.delete();
	    		handler.sendEmptyMessage(MSG_YUYIN_INSTALLED);
			} catch (ZipException e) {
				Log.e("FIL_MESSAGE",e.toString());
				handler.sendEmptyMessage(MSG_YUYIN_INSTALL_FAILED);
			} catch (IOException e) {
				Log.e("FIL_MESSAGE",e.toString());
				handler.sendEmptyMessage(MSG_YUYIN_INSTALL_FAILED);
			} finally {
				// Same restore rule as in installZiku: a surviving kept directory replaces any
				// partly unpacked ltz_py.
				if (kept.exists()) {
					JFileUtils.deleteFile(yuyin_dir.getPath());
					kept.renameTo(yuyin_dir);
				}
			}
    		return true;
    	}
    	return false;
    }

    /**
     * Throws ZipException for any entry whose canonical target lies outside destDir. With base /d,
     * entry ltz_py/a.mp3 gives /d/ltz_py/a.mp3 and passes, while ../x gives /x and is rejected.
     * Appending the separator stops /dx from passing as inside /d.
     */
    private void checkZipEntries(File zip, String destDir) throws IOException {
    	String base = new File(destDir).getCanonicalPath();
    	ZipFile zf = new ZipFile(zip);
    	try {
    		Enumeration<? extends ZipEntry> entries = zf.entries();
    		while (entries.hasMoreElements()) {
    			String name = entries.nextElement().getName();
    			String target = new File(destDir, name).getCanonicalPath();
    			if (!target.equals(base) && !target.startsWith(base + File.separator)) {
    				throw new ZipException("invalid zip entry: " + name);
    			}
    		}
    	} finally {
    		zf.close();
    	}
    }

}
