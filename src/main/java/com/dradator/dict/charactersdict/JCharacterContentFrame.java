/*
 * Shows one dictionary character entry on an Android screen. onCreate reads the extras item_zi or
 * item_id, item_title and navigate_title, fills a JItemList through the SQLite loader, writes the
 * entry's fields into text views, builds an HTML page of its sections for a JWebView and records
 * the entry in history. It then splits the shown pinyin into readings, keeps those that
 * JPinYinCompare accepts and lists them in a sound grid. Tapping a reading plays a local MP3
 * through one shared MediaPlayer or starts a download thread, and the music volume is raised while
 * a clip plays and put back afterwards. The add button stores the last displayed entry in the szb
 * table.
 */
package com.dradator.dict.charactersdict;

import android.app.AlertDialog;
import android.app.Service;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradator.clearad.JAdExplainActivity;
import com.dradator.common.engine.JItem;
import com.dradator.common.engine.JItemInf;
import com.dradator.common.engine.JItemList;
import com.dradator.common.engine.JSQLiteLoader;
import com.dradator.common.engine.JSQLiteLoaderInf;
import com.dradator.configure.json.JConfigureJson;
import com.dradator.pinyin.JPinYinCompare;
import com.dradator.pinyin.JPinYinConvert;
import com.dradator.ui.JSoundGridAdapter;
import com.dradator.ui.JWebView;
import com.dradator.utils.JMd5;

import java.io.File;
import java.io.IOException;

/**
 * The activity is its own listener for the media player, the handler, the add button and the grid,
 * so every callback works on the same fields set up in onCreate.
 */
public class JCharacterContentFrame extends JAdExplainActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		Handler.Callback,OnClickListener,OnItemClickListener {
	/**
	 * 生字内容显示窗体
	 * 通过向本窗体传入指定参数进行数据内容和相关控件的显示以
	 * 	及交互处理。
	 * 依据传入的参数：item_zi，item_id查询对应的条目
	 * 	，若有zi字符串，则按zi字符串查询，否则按id主键查询。
	 * 	标题内容由参数“item_title”给出，导航按钮文字由
	 * 	“navigate_title”给出。
	 * 经由数据查询和导入，得到要展示的条目之后，便对诸控件进
	 * 	行数值设置。其中有关生字发音还有特别处理：组装生成展示
	 * 	字的生字发音列表，相应控件：gridview。
	 * 对于生字发音列表相应控件，重要的操作有，
	 * 	将适配器对象“JSoundGridAdapter”设置到网格控
	 * 	件；
	 * 	对于条目点击事件监听；
	 * 	取得拼音字符串，拆分为各个读音；
	 * 	判断读音在拼音词典中的存在性，若存在，创建相应Item
	 * 	条目对象，对其设置title键值为该读音，
	 * 加入到适配器对象中；
	 * 最后，通过适配器通知，来进行诸控件的显示。
	 */
	
	private JItemList itemList;
	/**
	 * Holds one JItem per accepted pinyin reading, with the reading under the key title;
	 * onItemClick reads that title back by grid position.
	 */
	private JSoundGridAdapter adapter;
	private GridView gridView;

	private AudioManager audioManager;// 获取系统音频管理
	private int savedVolume;// 播放前的音乐音量

	// 添加收藏的生字条目信息。
	private JItemInf currentItem;

	/**
	 * Created once in onCreate and reused for every tapped reading; onDestroy releases it.
	 */
	MediaPlayer mediaPlayer;
	/**
	 * Set from the zi field of each loaded item, so after the loop it holds the last item's
	 * character, which highlightText marks in every HTML section.
	 */
	String currentChar;

	/**
	 * 生字内容展示界面以Handler来处理异步消息。
	 * 消息由本类的handleMessage进行处理。
	 */
	Handler handler = new Handler(this);

	@Override
	public boolean handleMessage(Message msg) {
		/*
		 * 1.对语句块进行分析： (a)目的意图：语句块是对Handler中消息队列中捕获的Message
		 * 	对象的消息类型进行区分，以不同的分支语句来处理不同类型的消息。 (b)主要步骤：在handleMessage(Message
		 * 	msg)函数中，通过对msg中消息码进行区分处理，通过case语句实现消息处理。
		 * 	其中消息处理均是显示对话框。
		 */
		boolean bRet = false;

		// Only message code 1 is handled; returning false for any other code lets the Handler fall
		// back to its own handleMessage.
		switch (msg.what) {
		case 1:
			showNavigationDialog(R.string.zidian_content_keep_alert_dialog_title,
					R.string.zidian_content_keep_alert_dialog_message);
			bRet = true;
			break;
		default:
			break;
		}

		return bRet;
	}

	/**
	 * 单击事件处理
	 */
	@Override
	public void onClick(View v) {
		/*
		 * 1.有关语句块的分析： (a）目的意图：为响应的控件添加点击监视，如果是添加生字操作事件，分两个动作，
		 * 	完成界面显示以及表资料的插入。 (b)主要步骤：对控件id进行判断，便是响应该事件项。
		 */
		if ((R.id.btnAdd) == v.getId()) {
			// The dialog and the insert both use currentItem, the last entry that the onCreate
			// loop displayed.
			showInfoDialog();

			// 将JItemInf对象指定域值插入到JSQLiteLoader数据库。
			JSQLiteLoader.instance(this).addSzbEntry(
					(String) currentItem.getData("zi"),/*
														 * 生字。对应szb表的操作
														 */
					(String) currentItem.getData("wubi"),/*
														 * 五笔。对应szb表的操作
														 */
					(String) currentItem.getData("bushou"),/*
															 * 部首。对应szb表的操作
															 */
					(Integer) currentItem.getData("bihua"),/*
															 * 笔画。对应szb表的操作
															 */
					(String) currentItem.getData("pinyin")/*
														 * 拼音。对应szb表的操作
														 */);

			// Disabling the button keeps a second tap on this screen from inserting the same
			// character again.
			v.setEnabled(false);
		}

	}

	/**
	 * 通过handler异步处理消息，显示提示对话框。
	 * 该提示对话框依据消息类型（Int值提供）加载指定内容，
	 * 	带有前往以及返回按钮。
	 * @param nTitle:对话框所需标题。
	 * @param nMessage:对话框所需消息。
	 */
	private void showNavigationDialog(int nTitle,
			int nMessage) {
		// The positive button hands control to CharacterFrameExtendListener and the neutral one to
		// CharacterFrameDialogDismissListener, each given this activity.
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_info).setTitle(nTitle)
				.setMessage(nMessage)
				.setPositiveButton("\u524d\u5f80",new CharacterFrameExtendListener(this))
				.setNeutralButton("\u8fd4\u56de",new CharacterFrameDialogDismissListener(this))
				.create();
		dialog.show();
	}

	/**
	 * 显示提示对话框。
	 * 该提示对话框有关数据添加成功的告知。
	 */	
	private void showInfoDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(R.string.zidian_add_alert_dialog_title)
				.setMessage(R.string.zidian_add_alert_dialog_message)
				.setNegativeButton(R.string.zidian_operate_cancel_buttong_prompt,new CharacterFrameDialogCancelListener(this)).create();
		dialog.show();
	}

	/*
	 * 1.该函数分析： (a)目的意图：首先展现初始 化时的界面响应，这些响应包括资源文件参数的分发、按钮添加动作响应、对
	 * 	象变量的定义以及临时变量的声明以及赋值。其次安排按钮点击动作，
	 * 	为gridview添加相应的数据。
	 * (b)主要步骤：对变量以及对象进行声明和赋值 ；安排按钮点击动作；为gridview添加
	 * 	相应的数据。
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The music stream volume is read before any clip plays, so onCompletion can put it back
		// after onPrepared raises it.
		audioManager=(AudioManager) getSystemService(Service.AUDIO_SERVICE);
		savedVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_zicontent_frame);

		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBarPageLoad);
		progressBar.setVisibility(View.VISIBLE);

		Button button=(Button)findViewById(R.id.btnAdd);
		button.setVisibility(View.INVISIBLE);
		// onClick reacts only to this button's id, so registering it here is what enables the add
		// action.
		button.setOnClickListener(this);

		/*
		 * 2.临时变量赋值： (a)目的意图：获取传入的参数。 (b)主要步骤：进行设置赋值
		 */
		Bundle bundle = getIntent().getExtras();
		// 从相应的bundle中得到其相应索引标题，
		((TextView) findViewById(R.id.item_title))
				.setText(""+bundle.getCharSequence("item_title"));

		/*
		 * 3.取得数据库访问对象。
		 */
		Log.d("FIL_MESSAGE", "EnteryActivity onCreate()");
		// 取得JSQLiteLoader实例内部含有业务逻辑实现。
		JSQLiteLoaderInf sqliteLoader = JSQLiteLoader.instance(this);

		/*
		 * 4.条目列表为空则创建，否则清空。
		 */
		if (itemList == null) {
			// An existing list is cleared rather than replaced, so the loop below sees only the
			// results of this lookup.
			itemList = new JItemList();
		} else {
			itemList.clear();
		}

		/*
		 * 5.依据item_zi或item_id提取被选生字信息，将其内容填入到当前Activity
		 * 	的JItemList对象中。
		 */
		String zi = bundle.getString("item_zi");
		
		// A non-null item_zi takes priority; otherwise item_id is used, and Bundle.getInt gives 0
		// when that key is absent.
		if (null != zi) {
			sqliteLoader.fillItemEntery(zi, itemList);
		} else {
			sqliteLoader.fillItemEntery(bundle.getInt("item_id"),
					itemList);
		}

		Log.d("FIL_MESSAGE", "updateItemData()");

		/*
		 * 8.将得到的Item条目信息进行分离，显示在界面中。 由于不同条目项包含的信息类型均一致，故可以直接集中在FOR循环中，进而
		 * 	使用方便。
		 */
		for (JItemInf item : itemList.getList()) {
			// Each pass overwrites the text views, the web page and currentItem, so with several
			// entries the last one stays on screen, while every entry gets its own history row.
			currentChar=(String) item.getData("zi");
			setTextViewText(R.id.entery_zi, currentChar);
			setTextViewText(R.id.entery_pinyin, (String) item
					.getData("pinyin"));
			setTextViewText(R.id.entery_bihua, String.valueOf(item.getData("bihua")));
			setTextViewText(R.id.entery_bushou, (String) item
					.getData("bushou"));
			setTextViewText(R.id.entery_wubi, (String) item
					.getData("wubi"));
			
			// 显示数据控件中
			String text = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\"><style>.lin {float: left;line-height: 1.3em;} .lic {overflow: hidden;line-height: 1.3em;zoom: 1;margin-bottom: .7em;padding-left: .3em;} .enfont {font-family: Arial;} .title {font-weight: bold;} .highlight {color: green;} .distance {line-height: .85em;} .body {color: black;background: #fff2e4;padding: .625em .375em 0; margin: 0;-webkit-touch-callout:none;position: relative;} dd{margin:0; padding:0;padding-left:0.25em;} dl{margin:0; padding:0;} dt{margin:0; padding:0;} ul{margin:0; padding-left:0.25em;} ol{margin:0; padding:0;padding-left:0.25em;} li{margin:0;padding:0} strong{padding-right:0.625em;font-weight:bold;} div dl dt a{font-weight:bold; color:#333;} .divContents { color:#000; font-size:1em; line-height:1.5em; padding-top:0.75em; margin-left:1.25em; font-family:Arial; } .hl { color:#393; } .divLabs { font-size:1.0em; background-color:#663333;border-radius:.25em; height:1.375em; line-height:1.375em;width:6.25em; text-align:left; padding-left:.75em; color:#FFF; text-shadow:#CCC;} .distance{line-height:.75em;}</style></head><body class='body'>";

			// 包含个性信息的字形结构
			String cn_font = (String) item.getData("cn_font");
			// A section is added only when its field is non-empty; an entry with all five fields
			// empty renders just the styled empty body.
			if("".compareTo(cn_font)!=0){
				text+="<div class=\"divLabs\">字形结构："+"</div>";
				text+="<div>" + highlightText(cn_font,currentChar) + "</div>";
				text+="<br class=\"distance\"/>";
			}

			// 包含部首笔画个性信息
			String cn_strokes = (String) item.getData("cn_strokes");
			if("".compareTo(cn_strokes)!=0){
				text+="<div class=\"divLabs\">"+"部首笔画："+"</div>";
				text+="<div>" + highlightText(cn_strokes,currentChar) + "</div>";
				text+="<br class=\"distance\"/>";
			}

			// 包含基本解释个性信息
			String jijie = (String) item.getData("jijie");
			if("".compareTo(jijie)!=0){
				text+="<div class=\"divLabs\">"+"基本解释："+"</div>";
				text+="<div class=\"divContents\">" + highlightText(jijie,currentChar) + "</div>";
				text+="<br class=\"distance\"/>";
			}

			// 包含详细解释个性信息
			String xiangjie = (String) item.getData("xiangjie");
			if("".compareTo(xiangjie)!=0){
				text+="<div class=\"divLabs\">"+"详细解释："+"</div>";
				text+="<div class=\"divContents\">" + highlightText(xiangjie,currentChar) + "</div>";
				text+="<br class=\"distance\"/>";
			}
			
			// 包含常用词组个性信息
			String phrase = (String) item.getData("cn_phrase");
			if("".compareTo(phrase)!=0){
				text+="<div class=\"divLabs\">"+"常用词组："+"</div>";
				text+="<div class=\"divContents\">" + highlightText(phrase,currentChar) + "</div>";
				text+="<br class=\"distance\"/>";
			}
			text+="</body></html>";
			// Runs after every section is appended, so newlines stored in any field show as HTML
			// line breaks; the style block itself contains none.
			text = text.replace("\n", "<br/>");
			
			JWebView webView = (JWebView)findViewById(R.id.zi_content_list);
			webView.setWebViewClient(new CharacterWebViewClient(this));
			WebSettings ws = webView.getSettings();
			ws.setSupportZoom(true);
			ws.setBuiltInZoomControls(true);
			
			// The page is passed as a string, with utf-8 declared both here and in its meta tag so
			// the Chinese text decodes the same way.
			webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
			
			
			currentItem=item;
			sqliteLoader.addHistoryEntry(
					(String) item.getData("zi"),/*
												 * 生字。对应history表的操作
												 */
					(String) item.getData("wubi"),/*
												 * 五笔。对应history表的操作
												 */
					(String) item.getData("bushou"),/*
													 * 部首。对应history表的操作
													 */
					(Integer) item.getData("bihua"),/*
													 * 笔画。对应history表的操作
													 */
					(String) item.getData("pinyin")/*
													 * 拼音。对应history表的操作
													 */);

		}

		/*
		 * 9.对于导航按钮的文本设置、点击监听处理。
		 */
		Button tvNavigate = (Button) findViewById(R.id.tvNavigate);
		// The navigation button may be absent from the layout; when present its text comes from
		// navigate_title and a tap goes to CharacterFrameCloseListener.
		if (null != tvNavigate) {
			tvNavigate.setText(bundle.getCharSequence("navigate_title"));// 设置文本内容
			tvNavigate.setOnClickListener(new CharacterFrameCloseListener(this));// 设置点击监听者，响应点击事件
		}

		// Both callbacks return to this activity: onPrepared raises the volume and starts
		// playback, and onCompletion restores the saved volume.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		gridView = (GridView) findViewById(R.id.gridview);
		if (null==gridView) {
			Log.e("FIL_MESSAGE", "findViewById(R.id.gridview) is not found.");
		}
		adapter=new JSoundGridAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		
		TextView tvPinYin = (TextView) findViewById(R.id.entery_pinyin);
		// The character class matches a single comma or space, so "hǎo, hào" splits into hǎo, an
		// empty string and hào, and the length check below drops the empty piece.
		String[] words = ((String) tvPinYin.getText()).split("[[,][ ]]");
		for(String w : words){
			if(w.length()>0){
				// Membership is tested on the converted form, while the tile keeps the reading as
				// displayed; onItemClick converts it again to locate the audio.
				String convertedW = JPinYinConvert.convert(w);
				if(JPinYinCompare.isExists(convertedW,this)){
					JItem item = new JItem();
					item.setData("title", w);
					adapter.addItem(item);
				}				
			}
		}
		// One notification after all additions refreshes the grid once.
		adapter.notifyDataSetChanged();
		
		super.onCreate(savedInstanceState);
	}

	/**
	 * 对指定id的TextView设置去除首尾空白的文本，文本为null时设为空串
	 * @param resId
	 * @param text
	 */
	void setTextViewText(int resId, String text) {
		TextView tv = (TextView)findViewById(resId);
		if(tv!=null){
			text = text==null ? "" : text;
			
			tv.setText(text.trim());	
		}
	}
	
	/**
	 * Wraps every occurrence of keyString in a span of class hl, which the page's style block
	 * colors; for example org 好人好事 with key 好 gets two spans, while 人 and 事 stay plain.
	 */
	String highlightText(String org, String keyString) {
		String text = org.replace(keyString, "<span class=\"hl\">"
				+ keyString + "</span>");

		return text;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The title is the reading exactly as split from the displayed pinyin text.
		String title=(String) adapter.getData(position,"title");
		File dir = new File(JSQLiteLoader.getDatabaseDir(),"ltz_py");
		// Local clips sit in the ltz_py folder under the database directory, named by the MD5 of
		// the converted reading plus .mp3.
		File f = new File(dir, JMd5.codeString(JPinYinConvert.convert(title)) + ".mp3");
		
		if(f.isFile()){
			try {
				// reset brings the shared player back to its idle state, whatever state an earlier
				// clip left it in, because setDataSource requires idle; prepareAsync then finishes
				// in onPrepared.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(f.getAbsolutePath());
				mediaPlayer.prepareAsync();
			} catch (IOException e) {
				Log.e("FIL_MESSAGE",e.toString());
			}
			
		} else {
			// Without a local file, py_need_code picks the remote name: either the same MD5 name
			// used locally or the converted reading itself, appended to py_url. The download then
			// runs on a new thread together with the target folder dir.
			String url = JConfigureJson.py_need_code ? 
					JConfigureJson.py_url +"/"+ JMd5.codeString(JPinYinConvert.convert(title)) + ".mp3" :
					JConfigureJson.py_url +"/"+ JPinYinConvert.convert(title) + ".mp3";			
			new Thread(new CharacterAudioLoadTask(this,url,dir )).start();
		}
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		// 将音乐音量调至最大值的八成后开始播放
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				audioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC)*8/10,
				0);// 调整音量大小
		
		
		// The volume is set before start so the clip begins at the raised level; a maximum of 15
		// gives 15*8/10 = 12, and a maximum of 7 gives 56/10 = 5 through integer division.
		mediaPlayer.start();		
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The volume saved in onCreate is put back here, when a clip ends, or in onDestroy when
		// the screen closes during a clip.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);// 恢复播放前的音量
	}

	@Override
	protected void onDestroy() {
		// This check must come before release, since a released MediaPlayer can no longer be asked
		// whether it is playing.
		if (mediaPlayer.isPlaying()) {
			onCompletion(mediaPlayer);
		}
		mediaPlayer.release();
		super.onDestroy();
	}
}
