/*
 * Holds the app's shared state as public static fields of a class that is never instantiated, so
 * any code can read or overwrite them directly. Only the fields written by saveUserInfo survive a
 * restart. Both saveUserInfo and getUserInfo are synchronized on the class, so a save and a load
 * never interleave. The path methods build request addresses from iServiceUrlNormal each time they
 * are called, so changing that field, including through getUserInfo, moves all of them. The
 * remaining static methods are small string, number and network-state checks.
 */
package com.valrotec;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.valrotec.mode.UserInfoMode;
import com.valrotec.utils.MobileUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 全局数据：帐号、服务器地址、服务器下发的配置和呼叫设置。saveUserInfo/getUserInfo 把其中要保留的
 * 字段存入 SharedPreferences（文件 userinfo），下次启动时读回。
 */
public class Common {
	/**
	 * The same file is used by saveUserInfo and getUserInfo, and each key is the name of the field
	 * it stores.
	 */
	private static final String PREFS_NAME = "userinfo";
	/**
	 * These constants serve twice: as the fields' initial values and as getUserInfo's fallbacks,
	 * so a first run and a missing key give the same address.
	 */
	private static final String SERVICE_URL = "http://api.service.example:8008/api/user2.0";
	private static final String APPAPI_URL = "http://appapi.example:8002/appapi";
	private static final String ABNORMAL_URL = "http://203.0.113.10:8008/abnormal.php";
	private static final String ADERT_URL = "http://api.service.example:8008/";
	private static final String NET_TIME_URL = "http://www.baidu.com/";

	// 服务器地址与线路（保存）
	public static String iServiceUrlNormal = SERVICE_URL;
	/**
	 * Saved and restored with the rest, but no method in this class builds a path from it; they
	 * all use iServiceUrlNormal.
	 */
	public static String iUseUrl = SERVICE_URL;
	/** 备用接口地址（HttpOperation、QcloudRequstTask、ConcurrenceTest） */
	public static String iAppApiUrl = APPAPI_URL;
	/** 异常日志上传地址 */
	public static String iAbnormalUrl = ABNORMAL_URL;
	public static String iServiceUrlAdert = ADERT_URL;
	/** 网络时间地址（DialActivity.fetchNetworkTime 读其应答的 Date 头） */
	public static String iNetTimeUrl = NET_TIME_URL;
	public static String iTransitAddress = "";
	/**
	 * Not saved, unlike iTransitAddress, so it is empty again after every restart.
	 */
	public static String[] TransitUrl = new String[0];
	public static String iUseIpOrHost = "0";
	public static String g_ProxyIp = "";
	/**
	 * Starts null. SharedPreferences treats putString(key, null) as removing the key, and
	 * getUserInfo's fallback is also null, so null survives a save and reload; serviceTel behaves
	 * the same way.
	 */
	public static String iForeignIp;
	// 常量
	public static final String iServiceUrlNormalPRO = SERVICE_URL;
	/**
	 * Built from the constant, not from iServiceUrlNormal, so it keeps the default base after the
	 * base is changed or reloaded.
	 */
	public static final String iNetworkSubmitUrl = SERVICE_URL + "/network.php";
	public static final int g_ProxyPort = 8080;
	public static final String iHttpConnectOutTime = "connect time out";
	public static final String iAgentId = "8";
	public static final String iAPKName = "valrotec.apk";
	public static final int iVersionCode = 1;
	public static final String iVersion = "2.0";
	public static final String iPlatform = "android";
	public static final String smsvalidate = "1";
	// 线路状态
	public static boolean g_IsOpenVPN = false;
	public static boolean mLinkSeletor = false;
	public static boolean mMutex = true;
	public static int iNetworkSubmitMode = 0;

	// 设备信息
	public static String iModel = "";
	public static int iWidthPixels;
	public static int iheightPixels;
	public static String iIMSI;
	public static int iSIM_TYPE;
	public static String iMac;
	public static double g_Singnal;

	// 帐号（保存）
	public static String iMyPhoneNumber = "";
	public static String iPassword = "";
	public static String iAccount = "";
	public static String iCertification = "";
	public static String iVerification = "0";
	public static String iCarAccount = "";
	public static String iBalance = "";
	public static String iNickName = "";
	public static String iHeadPath = "";
	/**
	 * iValid, iNowDate and mMode are not written by saveUserInfo, so they start over in each new
	 * process.
	 */
	public static String iValid = "";
	public static long iNowDate = 0;
	public static UserInfoMode mMode;

	// 服务器下发的配置（保存）
	public static String serviceTel;
	public static String iWeiShopUrl = "";
	public static String iWeiShopName = "";
	public static String iOfficeWebUrl = "";
	public static String iSecondAgent = "";
	public static String iMultiAgent = "";
	public static String iBycontent = "";
	public static int iShowMin = 0;
	/**
	 * Stored with putFloat; 1f is both its initial value and its fallback.
	 */
	public static float iRate = 1f;
	public static int iBaoyue = 0;
	public static String iQrcode = "";
	public static int iSubTitle = 0;
	public static int iRechargSetting = 0;
	public static int iCallbackNumberVer = 0;
	public static String iOldqrcode = "";
	public static String iQrcodefilePath = "";

	// 呼叫设置（保存）
	public static int iCallTip = 0;
	public static int iDesktopFloat = 0;
	public static int iDialerTipSound = 0;
	public static int iShowOrHidePhone = 0;
	public static int iCallRecFont = 0;
	public static String iZone = "";

	// 呼叫与界面状态
	public static String iCallNumber = "";
	public static String iCallName = "";
	public static boolean iIsCalling = false;
	public static boolean iEndCallUIFlag = false;
	public static boolean iShowAutoAnswer = false;
	public static boolean iCallFromPhone = false;
	public static boolean iManualReciveCall = false;
	public static boolean iIsHasAD = false;
	public static boolean iIsRequestDaHao = false;
	/**
	 * Null until some code assigns it; nothing in this class creates it.
	 */
	public static HashMap<String, String> iDaHaoHashMap;
	public static boolean deleteCalllogFlag = false;
	public static boolean deleteContactFlag = false;

	/**
	 * Writes every saved field through one editor, so all of them are stored together by the
	 * single commit.
	 */
	public static synchronized void saveUserInfo(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString("iServiceUrlNormal", iServiceUrlNormal);
		editor.putString("iUseUrl", iUseUrl);
		editor.putString("iAppApiUrl", iAppApiUrl);
		editor.putString("iAbnormalUrl", iAbnormalUrl);
		editor.putString("iServiceUrlAdert", iServiceUrlAdert);
		editor.putString("iNetTimeUrl", iNetTimeUrl);
		editor.putString("iTransitAddress", iTransitAddress);
		editor.putString("iUseIpOrHost", iUseIpOrHost);
		editor.putString("g_ProxyIp", g_ProxyIp);
		editor.putString("iForeignIp", iForeignIp);
		editor.putString("iMyPhoneNumber", iMyPhoneNumber);
		editor.putString("iPassword", iPassword);
		editor.putString("iAccount", iAccount);
		editor.putString("iCertification", iCertification);
		editor.putString("iVerification", iVerification);
		editor.putString("iCarAccount", iCarAccount);
		editor.putString("iBalance", iBalance);
		editor.putString("iNickName", iNickName);
		editor.putString("iHeadPath", iHeadPath);
		editor.putString("serviceTel", serviceTel);
		editor.putString("iWeiShopUrl", iWeiShopUrl);
		editor.putString("iWeiShopName", iWeiShopName);
		editor.putString("iOfficeWebUrl", iOfficeWebUrl);
		editor.putString("iSecondAgent", iSecondAgent);
		editor.putString("iMultiAgent", iMultiAgent);
		editor.putString("iBycontent", iBycontent);
		editor.putInt("iShowMin", iShowMin);
		editor.putFloat("iRate", iRate);
		editor.putInt("iBaoyue", iBaoyue);
		editor.putString("iQrcode", iQrcode);
		editor.putInt("iSubTitle", iSubTitle);
		editor.putInt("iRechargSetting", iRechargSetting);
		editor.putInt("iCallbackNumberVer", iCallbackNumberVer);
		editor.putString("iOldqrcode", iOldqrcode);
		editor.putString("iQrcodefilePath", iQrcodefilePath);
		editor.putInt("iCallTip", iCallTip);
		editor.putInt("iDesktopFloat", iDesktopFloat);
		editor.putInt("iDialerTipSound", iDialerTipSound);
		editor.putInt("iShowOrHidePhone", iShowOrHidePhone);
		editor.putInt("iCallRecFont", iCallRecFont);
		editor.putString("iZone", iZone);
		// commit writes to disk on the calling thread and returns only after the write; its
		// boolean result is not checked.
		editor.commit();
	}

	/** 读回 saveUserInfo 保存的字段，未保存（或保存为 null）的取默认值。 */
	public static synchronized void getUserInfo(Context context) {
		// Every saved field is overwritten, so changes made in memory since the last saveUserInfo
		// are lost by calling this.
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		iServiceUrlNormal = sp.getString("iServiceUrlNormal", SERVICE_URL);
		iUseUrl = sp.getString("iUseUrl", SERVICE_URL);
		iAppApiUrl = sp.getString("iAppApiUrl", APPAPI_URL);
		iAbnormalUrl = sp.getString("iAbnormalUrl", ABNORMAL_URL);
		iServiceUrlAdert = sp.getString("iServiceUrlAdert", ADERT_URL);
		iNetTimeUrl = sp.getString("iNetTimeUrl", NET_TIME_URL);
		iTransitAddress = sp.getString("iTransitAddress", "");
		iUseIpOrHost = sp.getString("iUseIpOrHost", "0");
		g_ProxyIp = sp.getString("g_ProxyIp", "");
		iForeignIp = sp.getString("iForeignIp", null);
		iMyPhoneNumber = sp.getString("iMyPhoneNumber", "");
		iPassword = sp.getString("iPassword", "");
		iAccount = sp.getString("iAccount", "");
		iCertification = sp.getString("iCertification", "");
		iVerification = sp.getString("iVerification", "0");
		iCarAccount = sp.getString("iCarAccount", "");
		iBalance = sp.getString("iBalance", "");
		iNickName = sp.getString("iNickName", "");
		iHeadPath = sp.getString("iHeadPath", "");
		serviceTel = sp.getString("serviceTel", null);
		iWeiShopUrl = sp.getString("iWeiShopUrl", "");
		iWeiShopName = sp.getString("iWeiShopName", "");
		iOfficeWebUrl = sp.getString("iOfficeWebUrl", "");
		iSecondAgent = sp.getString("iSecondAgent", "");
		iMultiAgent = sp.getString("iMultiAgent", "");
		iBycontent = sp.getString("iBycontent", "");
		iShowMin = sp.getInt("iShowMin", 0);
		iRate = sp.getFloat("iRate", 1f);
		iBaoyue = sp.getInt("iBaoyue", 0);
		iQrcode = sp.getString("iQrcode", "");
		iSubTitle = sp.getInt("iSubTitle", 0);
		iRechargSetting = sp.getInt("iRechargSetting", 0);
		iCallbackNumberVer = sp.getInt("iCallbackNumberVer", 0);
		iOldqrcode = sp.getString("iOldqrcode", "");
		iQrcodefilePath = sp.getString("iQrcodefilePath", "");
		iCallTip = sp.getInt("iCallTip", 0);
		iDesktopFloat = sp.getInt("iDesktopFloat", 0);
		iDialerTipSound = sp.getInt("iDialerTipSound", 0);
		iShowOrHidePhone = sp.getInt("iShowOrHidePhone", 0);
		iCallRecFont = sp.getInt("iCallRecFont", 0);
		iZone = sp.getString("iZone", "");
	}

	/** 按字面分隔符拆分，保留空字段："1||x" 得 {"1", "", "x"}。 */
	public static String[] split(String src, String sep) {
		if (src == null) {
			return null;
		}
		// Pattern.quote makes sep literal; a bare "|" would be a regex alternation that splits
		// between every character. Limit -1 also keeps trailing empty fields, so "a|" gives {"a",
		// ""}, and an empty src gives {""}.
		return src.split(Pattern.quote(sep), -1);
	}

	/** 去掉空格、制表符和换行 */
	public static String replaceBlank(String str) {
		if (str == null) {
			return "";
		}
		// \s matches space, tab, newline, carriage return, form feed and vertical tab; other
		// Unicode spaces such as the full-width space are kept.
		return str.replaceAll("\\s", "");
	}

	public static String analysePhoneNumber(String phone_number) {
		return MobileUtil.analysePhoneNumber(phone_number);
	}

	public static boolean isMobileNO(String str) {
		return MobileUtil.isMobile(str);
	}

	public static boolean isNumeric(String str) {
		// True only for one or more ASCII digits: "0123" passes, while "", "-1" and "1.5" fail.
		// The pattern is compiled again on every call.
		return str != null && str.length() > 0 && Pattern.compile("[0-9]*").matcher(str).matches();
	}

	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 100 running services reported are checked, and className must be the
		// fully qualified name to match.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(100);
		for (ActivityManager.RunningServiceInfo info : services) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	/** 4 位随机数字 */
	public static String randomCode() {
		// nextInt(9000) gives 0 to 8999, so the result runs from 1000 to 9999 and always has four
		// digits with no leading zero.
		return String.valueOf(1000 + new Random().nextInt(9000));
	}

	public static void androidOsInfo() {
		// Only iModel is filled here; the other device fields are left as they are.
		iModel = Build.MODEL;
	}

	/** 3：网络已连接；1：有网络，正在连接；2：无网络 */
	public static int isConnNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No manager or no active network gives 2, a connected network gives 3, one still
		// connecting gives 1, and any other state falls back to 2.
		return info == null ? 2 : info.isConnected() ? 3 : info.isConnectedOrConnecting() ? 1 : 2;
	}

	public static int isConnectingToInternet(Context context) {
		// Returns the same 1, 2 or 3 codes as isConnNetWork.
		return isConnNetWork(context);
	}

	// 接口地址，都在 iServiceUrlNormal 之下
	public static String bangdingPath() {
		// Each builder appends a slash and a script name to iServiceUrlNormal as it is at call
		// time, so a base ending in a slash would produce "//" in the result.
		return iServiceUrlNormal + "/login.php";
	}

	public static String authCodePath() {
		return iServiceUrlNormal + "/authcode.php";
	}

	public static String getUserInfoPath() {
		return iServiceUrlNormal + "/getuserinfo.php";
	}

	public static String setUserInfoPath() {
		return iServiceUrlNormal + "/setuserinfo.php";
	}

	public static String getMsgPathNew() {
		return iServiceUrlNormal + "/getmsg.php";
	}

	public static String queryBalancePath() {
		return iServiceUrlNormal + "/balance.php";
	}

	public static String callPath() {
		return iServiceUrlNormal + "/call.php";
	}

	public static String chongZhiPathNew2() {
		return iServiceUrlNormal + "/pay.php";
	}

	public static String modifyPath() {
		return iServiceUrlNormal + "/modipass.php";
	}

	public static String getpwdPath() {
		return iServiceUrlNormal + "/getpass.php";
	}

	public static String recom() {
		return iServiceUrlNormal + "/recom.php";
	}

	public static String getOnlinePeople() {
		return iServiceUrlNormal + "/getinfo.php";
	}

	public static String updatePath() {
		return iServiceUrlNormal + "/update.php";
	}

	public static String getCallAdertPath() {
		return iServiceUrlNormal + "/advert.php";
	}

	public static String validatePath() {
		return iServiceUrlNormal + "/validate.php";
	}

	public static String iValidatePhoneNumberPath() {
		return iServiceUrlNormal + "/validatephone.php";
	}
}
