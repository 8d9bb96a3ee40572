/*
 * Holds process-wide static settings, chiefly the server URLs that JSON and data are fetched from.
 * initLocalParams reads the channel and an optional SERVER_URL from the manifest meta-data, then
 * derives every URL from server_url. It must run before anything reads those fields; until then
 * they keep their initial values.
 */
package com.dradator.configure.json;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class JConfigureJson {
	// 常用网址列表
	public static String        app_list_url              = "http://" + "0.0.0.0";
	// 更多应用列表地址，按渠道设置
	public static String        app_more_list_url         = "";
	// 服务器地址，由清单的 SERVER_URL 设置
	public static String        server_url                = "http://" + "0.0.0.0";
	// 本地字典版本文件下载地址
	public static String        zip_url                   = "http://" + "0.0.0.0";
	public static String        py_url                    = "http://" + "0.0.0.0";
	public static boolean       py_need_code              = true;
	// 判断签名
	public static boolean       signaturesSelf            = true;
	// 判断签名是否有效
	public static boolean       isValidSignatures         = false;

	// 一次性清除词典内容广告
	public static int           nClearSearch              = 200;
	// 一次性清除释义功能广告
	public static int           nClearExplain             = 300;
	// 一次性清除所有广告
	public static int           nClearAll                 = 400;

	// 当前版本内容
	public static int           nVersionCode              = 1;
	public static String        szDescTitle               = "";
	public static String        szDescContent             = "";

	/**
	 * Evaluates to 21,600,000 ms. A cached author-apps list older than this is deleted and
	 * downloaded again.
	 */
	public final static long valid_time = 1000 * 60 * 60 * 6; // 6h valid period.
	// 判断接口版本更新的时间
	public final static long version_valid_time = 1000 * 60 * 60 * 1; // 1h valid period.

	/**
	 * Returns the "YOUMI_CHANNEL" meta-data value as text, or "10000" when it is absent or the
	 * lookup fails. It also replaces server_url with the "SERVER_URL" meta-data, keeping the
	 * current value when that key is missing.
	 */
	private static String readChannel(Context ctx) {
		
		String s_channel = "10000";
		try {
			ApplicationInfo appInfo = ctx.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			Object channel = appInfo.metaData.get("YOUMI_CHANNEL");
			if (channel != null) {
				s_channel = channel.toString();
				Log.i("FIL_MESSAGE", "set channel ID = " + s_channel);
			}
			server_url = appInfo.metaData.getString("SERVER_URL", server_url);
			Log.i("FIL_MESSAGE", "YOUMI_CHANNEL :"  + appInfo.metaData.get("YOUMI_CHANNEL"));
			Log.i("FIL_MESSAGE", "AdView_CHANNEL:" + appInfo.metaData.get("AdView_CHANNEL"));
			Log.i("FIL_MESSAGE", "SUS_CHANNEL   :" + appInfo.metaData.get("SUS_CHANNEL"));
		} catch (Exception e) {
			// Any failure lands here, including a package with no meta-data at all. server_url and
			// the channel then keep their defaults.
			Log.e("FIL_MESSAGE", "getYouMiChannel: " + e.toString());
		}
		
		return s_channel;
	}
	
	/**
	 * Every branch sets app_more_list_url to server_url plus "/app_more_list.json". Only
	 * "LTZ_TEAM" also sets zip_url, to the same value initLocalParams has just given it. Matching
	 * ignores case.
	 */
	private static void applyChannel(String s_channel) {
		if (s_channel.equalsIgnoreCase("10000")) {
			app_more_list_url = server_url + "/app_more_list.json";
		}
		else if (s_channel.equalsIgnoreCase("10010")) {
			app_more_list_url = server_url + "/app_more_list.json";
		}
		else if (s_channel.equalsIgnoreCase("10020")) {
			app_more_list_url = server_url + "/app_more_list.json";
		}
		else if (s_channel.equalsIgnoreCase("10030")) {
			app_more_list_url = server_url + "/app_more_list.json";
		}
		else if (s_channel.equalsIgnoreCase("10050")) {
			app_more_list_url = server_url + "/app_more_list.json";
		}
		else if (s_channel.equalsIgnoreCase("10360")) {
			app_more_list_url = server_url + "/app_more_list.json";
		}
		else if (s_channel.equalsIgnoreCase("10040")) {
			app_more_list_url = server_url + "/app_more_list.json";
		}
		else if (s_channel.equalsIgnoreCase("10280")) {
			app_more_list_url = server_url + "/app_more_list.json";
		}
		else if (s_channel.equalsIgnoreCase("10440")) {
			app_more_list_url = server_url + "/app_more_list.json";
		}
		else if (s_channel.equalsIgnoreCase("10190")) {
			app_more_list_url = server_url + "/app_more_list.json";
		}
		else if (s_channel.equalsIgnoreCase("10060")) {
			app_more_list_url = server_url + "/app_more_list.json";
		}
		else if (s_channel.equalsIgnoreCase("10300")) {
			app_more_list_url = server_url + "/app_more_list.json";
		}
		else if (s_channel.equalsIgnoreCase("LTZ_TEAM")) {
			app_more_list_url = server_url + "/app_more_list.json";
			zip_url = server_url + "/zip_url.json";
		}
		// other
		else {
			app_more_list_url = server_url + "/app_more_list.json";
		}
	}
	
	public static void initLocalParams(Context context) {
		
		// readChannel goes first because it may replace server_url, which all the URLs below are
		// built from. For example, with server_url S, app_list_url becomes S + "/app_list.json".
		String s_channel = readChannel(context);
		app_list_url = server_url + "/app_list.json";
		zip_url = server_url + "/zip_url.json";
		py_url = server_url + "/ltz_py";
		applyChannel(s_channel);
		
	}

}
