/*
 * Hosts the app's main screen, a TabActivity whose six tabs each load another activity and are
 * switched by a group of radio buttons acting as the tab bar. On creation it builds the tabs and
 * starts listening for signal strength. When Common.isConnNetWork returns 3, it also fires login,
 * extension-settings, update-check and user-info requests. Every reply comes back to postExecute,
 * which tells them apart by an integer type, updates static fields of Common and persists them
 * with Common.saveUserInfo. A static sInstance lets other classes reach the live activity once
 * onCreate has run.
 */
package com.valrotec;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

import com.valrotec.db.DatabaseHelper;
import com.valrotec.floatwindow.FloatWindowService;
import com.valrotec.http.DownLoadAPK;
import com.valrotec.http.InterfaceServer;
import com.valrotec.http.NetWorkUtil;
import com.valrotec.http.RequestTask;
import com.valrotec.http.FormRequestTask;
import com.valrotec.http.RequestTaskInterface;
import com.valrotec.http.UpdateProcessInterface;
import com.valrotec.mode.UserInfoMode;
import com.valrotec.service.GetAdertService;
import com.valrotec.setting.AnalysisXML;
import com.valrotec.setting.BangDingActivity;
import com.valrotec.utils.GsonUtils;
import com.valrotec.utils.LogUtil;
import com.valrotec.utils.MD5;
import com.valrotec.utils.PreferencesWrapper;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the listener for the tab radio buttons, as the RequestTaskInterface that receives
 * network replies in postExecute, and as the UpdateProcessInterface that receives download
 * progress in processUpate.
 */
public class VIVOActivity extends TabActivity implements
		CompoundButton.OnCheckedChangeListener, RequestTaskInterface,UpdateProcessInterface{
	
	/**
	 * Declares a one-method callback for other classes to implement; the popup behaviour lives in
	 * the implementer.
	 */
	public interface KeyInterface {
		
		public void popup();
	}

	/**
	 * Appends by seeking to the current file length before writing, and "rw" mode creates the file
	 * if it does not exist. writeBytes keeps only the low eight bits of each char, so it preserves
	 * ASCII text only. IOException is printed and swallowed, so callers get no failure signal.
	 */
	public static void WriterFile(String fileName, String data) {
		try {
			LogUtil.i("WriteStream...");
			RandomAccessFile rFile = new RandomAccessFile(fileName, "rw");
			rFile.seek(rFile.length());
			rFile.writeBytes(data);
			rFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Assigned in onCreate and read by getInstant, instance and isInstanciated.
	 */
	private static VIVOActivity sInstance;
	private DisplayMetrics displayMetrics;
	private TelephonyManager telephonyManager;
	private SignalStrengthListener signalStrengthListener;
	private Intent chongZhiIntent;
	private Intent contactsIntent;
	private Intent mySelfIntent;
	private Intent dialIntent;
	private Intent weishopIntent;
	private Intent disIntent;
	TabHost tabHost;
	/**
	 * Set false whenever a non-dial tab is chosen; nothing in this class sets it back to true.
	 */
	boolean dialTabDefault = true;
	VIVOApplication application;
	/**
	 * Holds the latest system message from a type 4 reply, with escaped "\n" sequences turned into
	 * real newlines.
	 */
	private String msgContent = "";
	private String pendingTitle = "";
	private ProgressDialog progressDialog = null;
	private int pendingCount = 0;

	public static final String LAST_KNOWN_VERSION_PREF = "last_known_version";

	private RadioButton weishopButton;
	private FrameLayout weishopLayout;
	private PopupWindow popupWindow;

	/**
	 * The tag given here is the key that setCurrentTabByTag uses in onCheckedChanged, gotoChongZhi
	 * and gotoMore, so the strings must match exactly. The indicator text and icon come from
	 * resources, and the content is the given activity intent.
	 */
	private TabHost.TabSpec createTabSpec(String tag, int titleId,
			int iconId, Intent content) {
		return this.tabHost.newTabSpec(tag)
				.setIndicator(getString(titleId),
						getResources().getDrawable(iconId))
				.setContent(content);
	}

	public LinearLayout mlayDialShow, mlayMainTabGroup;
	public LinearLayout mlayCallBar;
	public LinearLayout mlayCall;
	public ImageButton mbtnHideCallBar;
	public ImageButton mbtnAddContact;

	/**
	 * Clearing all six buttons first lets the caller re-check only the chosen one, so at most one
	 * tab button stays checked. The false notifications this produces are ignored by
	 * onCheckedChanged.
	 */
	final void uncheckAllTabs() {
		((RadioButton) findViewById(R.id.mgrsc)).setChecked(false);
		((RadioButton) findViewById(R.id.mtxl)).setChecked(false);
		((RadioButton) findViewById(R.id.mywt)).setChecked(false);
		((RadioButton) findViewById(R.id.mdial)).setChecked(false);
		((RadioButton) findViewById(R.id.weishop)).setChecked(false);
		((RadioButton) findViewById(R.id.dis)).setChecked(false);
	}

	AlertDialog alertDialog;
	ProgressBar progressBar;

	/**
	 * Set before each request (3, 7, 5, 6), but postExecute dispatches on the type argument each
	 * task passes back, not on this field.
	 */
	int requestType = 1;

	/**
	 * Version stored with the system message row; postExecute refreshes it from the database and
	 * writes it back unchanged.
	 */
	private String msgVersion = "1.0";
	/**
	 * Database row key for the system message in msg_db; it matches the "6" sent as type in
	 * submitGetMsg.
	 */
	private int msgId = 6;
	/**
	 * Filled from the "url" element of a type 5 update reply and handed to DownLoadAPK by
	 * startDownloadApk.
	 */
	String apkUrl = "";
	private String platformName = "android";


	/**
	 * Returns null before onCreate has run, whereas instance() throws in that case.
	 */
	public static VIVOActivity getInstant(){
		return sInstance;
	}
	
	/**
	 * Fails fast with a RuntimeException for callers that need the activity to exist.
	 */
	public static final VIVOActivity instance() {
		if (sInstance == null) {
			throw new RuntimeException("YaloeActivity not instantiated yet");
		}
		
		return sInstance;
	}
	
	
	public static final boolean isInstanciated() {
		return sInstance != null;
	}


	/**
	 * Also dismisses the popup window when one exists, as onOptionsMenuClosed and onDestroy do.
	 */
	@Override
	public void closeOptionsMenu() {
		super.closeOptionsMenu();
		if (null != popupWindow) {
			popupWindow.dismiss();
		}
	}


	/**
	 * Checking mgrsc also fires onCheckedChanged, which repeats the tab switch. The dial button is
	 * flagged selected, not checked, while another tab is showing; only the dial case clears that
	 * flag.
	 */
	public void gotoChongZhi() {
		this.tabHost.setCurrentTabByTag("mgrsc_tab");
		((RadioButton) findViewById(R.id.mgrsc)).setChecked(true);
		((RadioButton) findViewById(R.id.mdial)).setSelected(true);
		this.dialTabDefault = false;
	}

	/**
	 * Works like gotoChongZhi, but for the tab whose tag is "more_tab".
	 */
	public void gotoMore() {
		this.tabHost.setCurrentTabByTag("more_tab");
		((RadioButton) findViewById(R.id.mywt)).setChecked(true);
		((RadioButton) findViewById(R.id.mdial)).setSelected(true);
		this.dialTabDefault = false;
	}

	/**
	 * Reacts only when a button becomes checked. Each case unchecks everything, shows the tab with
	 * the matching tag and re-checks the button. It then sets the dial button's selected flag and
	 * text colour, so that button looks active only on the dial tab.
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			uncheckAllTabs();
			switch (button.getId()) {
			case R.id.mgrsc:
				this.tabHost.setCurrentTabByTag("mgrsc_tab");
				((RadioButton) findViewById(R.id.mgrsc)).setChecked(true);
				((RadioButton) findViewById(R.id.mdial)).setSelected(true);
				((RadioButton) findViewById(R.id.mdial)).setTextColor(this
						.getResources().getColor(R.color.normal_rb_text_color));
				this.dialTabDefault = false;
				break;

			case R.id.mtxl:
				this.tabHost.setCurrentTabByTag("mtxl_tab");
				((RadioButton) findViewById(R.id.mtxl)).setChecked(true);
				((RadioButton) findViewById(R.id.mdial)).setSelected(true);
				((RadioButton) findViewById(R.id.mdial)).setTextColor(this
						.getResources().getColor(R.color.normal_rb_text_color));
				this.dialTabDefault = false;
				break;

			case R.id.mywt:
				this.tabHost.setCurrentTabByTag("more_tab");
				((RadioButton) findViewById(R.id.mywt)).setChecked(true);
				((RadioButton) findViewById(R.id.mdial)).setSelected(true);
				((RadioButton) findViewById(R.id.mdial)).setTextColor(this
						.getResources().getColor(R.color.normal_rb_text_color));
				this.dialTabDefault = false;
				break;
			// Only the dial case leaves dialTabDefault alone, clears the dial button's selected
			// flag and uses the selected text colour.
			case R.id.mdial:
				this.tabHost.setCurrentTabByTag("dial_tab");
				((RadioButton) findViewById(R.id.mdial)).setChecked(true);
				((RadioButton) findViewById(R.id.mdial)).setSelected(false);
				((RadioButton) findViewById(R.id.mdial)).setTextColor(this
						.getResources().getColor(R.color.selected_rb_text_color));
				break;

			case R.id.weishop:
				this.tabHost.setCurrentTabByTag("weishop_tab");
				((RadioButton) findViewById(R.id.weishop)).setChecked(true);
				((RadioButton) findViewById(R.id.mdial)).setSelected(true);
				((RadioButton) findViewById(R.id.mdial)).setTextColor(this
						.getResources().getColor(R.color.normal_rb_text_color));
				this.dialTabDefault = false;
				break;
			case R.id.dis:
				this.tabHost.setCurrentTabByTag("dis_tab");
				((RadioButton) findViewById(R.id.dis)).setChecked(true);
				((RadioButton) findViewById(R.id.mdial)).setSelected(true);
				((RadioButton) findViewById(R.id.mdial)).setTextColor(this
						.getResources().getColor(R.color.normal_rb_text_color));
				this.dialTabDefault = false;
				break;
			}
		}
	}


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dial);
		// Assigned before tabs and requests are created, so the static accessors return this
		// activity from here on.
		sInstance = this;
		application = (VIVOApplication) getApplication();
		this.signalStrengthListener = new SignalStrengthListener(this);

		// Signal listening starts here and again in onResume; onPause switches it off.
		this.telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		this.telephonyManager.listen(signalStrengthListener,
				PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		// Timer(true) runs its thread as a daemon.
		this.timer = new Timer(true);
		this.displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
		// Copies the screen size into Common for use elsewhere.
		Common.iWidthPixels = this.displayMetrics.widthPixels;
		Common.iheightPixels = this.displayMetrics.heightPixels;

		this.weishopButton = (RadioButton) findViewById(R.id.weishop);
		this.weishopLayout = ((FrameLayout) findViewById(R.id.weshopTab));
		// The weishop tab shows only when a saved shop URL exists; a later type 7 reply can show
		// or hide it again.
		if (null != Common.iWeiShopUrl && Common.iWeiShopUrl.length() != 0) {
			this.weishopLayout.setVisibility(View.VISIBLE);
			this.weishopButton.setText(Common.iWeiShopName);
		} else {
			this.weishopLayout.setVisibility(View.GONE);
		}
		this.chongZhiIntent = new Intent(this, ChongZhiListActivity.class);
		this.contactsIntent = new Intent(this, ContactsActivity.class);
		this.mySelfIntent = new Intent(this, MySelfActivity.class);
		this.dialIntent = new Intent(this, DialActivity.class);
		this.weishopIntent = new Intent(this, WeishopActivity.class);
		this.disIntent = new Intent(this, DisActivity.class);

		mlayMainTabGroup = (LinearLayout) findViewById(R.id.tab_group);

		this.mlayCallBar = ((LinearLayout) findViewById(R.id.callbar));
		mlayCall = (LinearLayout) findViewById(R.id.btncall);
		mlayCall.setOnClickListener(new DialSubmitClickListener(this));

		mbtnHideCallBar = (ImageButton) findViewById(R.id.btncallhide);
		mbtnHideCallBar.setOnClickListener(new DialTabSwitchClickListener(this));
		this.mbtnAddContact = ((ImageButton) findViewById(R.id.btnaddcontact));
		mbtnAddContact.setOnClickListener(new InsertContactClickListener(this));
		((RadioButton) findViewById(R.id.mgrsc))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.mtxl))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.weishop))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.mywt))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.mdial))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.dis))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.mdial))
				.setOnClickListener(new DialPadToggleClickListener(this));

		// The tags added here are the only ones the tab-switching code uses. All listeners are
		// registered before this point, so the checks below run through onCheckedChanged.
		this.tabHost = getTabHost();
		tabHost.addTab(createTabSpec("mgrsc_tab", R.string.mgrsc_title,
				R.drawable.mgrsc_tab_selector, this.chongZhiIntent));
		tabHost.addTab(createTabSpec("mtxl_tab", R.string.mtxl_title,
				R.drawable.mtxl_tab_selector, this.contactsIntent));
		tabHost.addTab(createTabSpec("more_tab", R.string.moreTab_title,
				R.drawable.myset_selector, this.mySelfIntent));
		tabHost.addTab(createTabSpec("dial_tab", R.string.dialTab_title,
				R.drawable.myset_selector, this.dialIntent));
		tabHost.addTab(createTabSpec("weishop_tab",
				R.string.weiShopTab_title, R.drawable.myset_selector,
				this.weishopIntent));
		tabHost.addTab(createTabSpec("dis_tab", R.string.disTab_title,
				R.drawable.dis_selector, this.disIntent));

		// Starts on the dial tab; checking mdial runs the dial case of onCheckedChanged.
		tabHost.setCurrentTabByTag("dial_tab");
		((RadioButton) findViewById(R.id.mdial)).setChecked(true);
		((RadioButton) findViewById(R.id.mtxl)).setChecked(false);

		// Loads saved user data into Common first, because every request body below is built from
		// those fields.
		Common.getUserInfo(this);
		Common.androidOsInfo();
		Common.mLinkSeletor = true;
		// Network requests go out only when the connection check returns 3; otherwise only the
		// services and log upload below run.
		if (Common.isConnNetWork(this) == 3) {
			requestType = 3;
			String url = Common.bangdingPath();
			final Map<String, String> userInfo = new HashMap();
	
			userInfo.put("mobile", Common.iMyPhoneNumber);
			userInfo.put("password", Common.iPassword);
			userInfo.put("softid", Common.iAgentId);
			userInfo.put("platform", platformName);
			userInfo.put("version", "2.0");
			userInfo.put("multiAgent", Common.iMultiAgent);
			
			try {
				// The signature is the MD5 of phone number, agent id, password and the literal
				// "ysw". If MD5 is unavailable, the form is sent without an md5 key.
				userInfo.put(
						"md5",
						MD5.getMD5(Common.iMyPhoneNumber
								+ Common.iAgentId
								+ Common.iPassword + "ysw"));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			// The reply arrives in postExecute as type 3.
			new FormRequestTask(this, url, userInfo, "POST", this,3,"login").execute(url);
			Log.i("VIVOActivity", "submitGetCert url = " + url);
	
			
			requestType = 7;
			// This XML is built now with the certificate already in Common; the type 3 login reply
			// that may refresh Common.iCertification arrives later.
			String extUrl = Common.iUseUrl + "/extapimd5.php";
			String pad = null;
			// If hashing fails, pad stays null and the string concatenation writes "null" into the
			// md5 element.
			try {
				pad = MD5
						.getMD5(Common.iAgentId + Common.iCertification
								+ platformName + "ysw");
			} catch (Exception localException) {
			}
			String xmlInfo = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
					+ "<request>" + "<productid>" + Common.iAgentId
					+ "</productid>" + "<agentid>" + Common.iAgentId
					+ "</agentid>" + "<platform>" + platformName
					+ "</platform>" + "<cert>" + Common.iCertification
					+ "</cert>" + "<md5>" + pad + "</md5>"
					+ "<callbackNumberVer>" + "1" + "</callbackNumberVer>"
					+ "</request>";

			// The reply arrives in postExecute as type 7.
			new RequestTask(this, extUrl, xmlInfo, "POST", this,7).execute(extUrl);
			requestType = 5;
			url = Common.updatePath();	
			// The update check sends the installed version code and agent id; the reply arrives as
			// type 5.
			xmlInfo = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
			"<request>"+
				"<version>"+Common.iVersionCode+"</version>"+
				"<platform>Android</platform>"+
				"<mcid>"+Common.iAgentId+"</mcid>"+
			"</request>";
			new RequestTask(this,url, xmlInfo, "POST", this, 5).execute();
			Log.i("VIVOActivity","checkUpdateAPK = "+ xmlInfo);
			
			// Requests the user profile as a form post; the JSON reply arrives as type 8.
			url = Common.getUserInfoPath();
			Map<String, String> userInfo2 = new HashMap<String, String>();
			userInfo2.put("mobile", Common.iMyPhoneNumber);
			userInfo2.put("softid", Common.iAgentId);
			try {
				userInfo2.put("md5", MD5.getMD5(Common.iMyPhoneNumber + Common.iAgentId + "ysw"));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			new FormRequestTask(this, url, userInfo2, "POST", this, 8,"").execute(url);
		}
		// The floating window service starts only when Common.iDesktopFloat is 0.
		if (0 == Common.iDesktopFloat) {
			Intent floatIntent = new Intent(this, FloatWindowService.class);
			startService(floatIntent);
		}
		// Uses a different connectivity check, isConnectingToInternet, which must also return 3
		// for the ad service to start.
		if(Common.isConnectingToInternet(this) == 3){
			Intent intent = new Intent(this, GetAdertService.class);
			startService(intent);
		}
		// Each launch appends one line of the form "phone|Start(apn,signal)" to test.txt in the
		// app's private files directory.
		String apntype = NetWorkUtil.getAPNType(getApplicationContext());
		String result = Common.iMyPhoneNumber + "|Start(" + apntype + ","
				+ Common.g_Singnal + ")";
		VIVOActivity.WriterFile(VIVOApplication.getInstance()
				.getFilesDir() + "/test.txt", result + "\r\n");
		
		// upload the accumulated start log if it is not empty
		File file = getFilesDir();
		try {
			File abnfile = new File(file,"test.txt");
			// File.length returns 0 for a missing file as well, so an absent or empty log ends
			// onCreate here without uploading.
			if(abnfile.length() == 0){
				return;
			}
			RequestParams params = new RequestParams();
			params.addBodyParameter("abnfile", abnfile);
			params.addBodyParameter("act", "abnormal");
			// When no phone number is known, a fixed number literal is sent as mobile instead.
			if(!TextUtils.isEmpty(Common.iMyPhoneNumber)){
				params.addBodyParameter("mobile", Common.iMyPhoneNumber);
			}else{
				params.addBodyParameter("mobile", "201663691111");
			}
			params.addBodyParameter("softid", Common.iAgentId);
			// The callback receives the file name and the File object; any exception while
			// building the upload is swallowed, so onCreate still completes.
			AbnormalSubmitCallback callback = new AbnormalSubmitCallback(VIVOActivity.this, "test.txt", abnfile);
			InterfaceServer.getInstance().requestInterface(params,callback,Common.iAbnormalUrl);
		} catch (Exception e) {
		}
	}

	private TimerTask timerTask = null;
	private Timer timer = null;
	
	protected void onDestroy() {
		super.onDestroy();
		if (null != this.popupWindow) {
			popupWindow.dismiss();
		}
	}

	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
		if (null != this.popupWindow) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Stops signal-strength callbacks while the activity is in the background; onResume registers
	 * them again.
	 */
	protected void onPause() {
		super.onPause();
		this.telephonyManager.listen(signalStrengthListener,
				PhoneStateListener.LISTEN_NONE);
	}

	protected void onResume() {
		super.onResume();
		this.telephonyManager.listen(signalStrengthListener,
				PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		// While checkUpdateOnResume is true, each resume starts a new thread running
		// ContactReloadTask.
		if(checkUpdateOnResume){
			new Thread(new ContactReloadTask(this)).start();
		}
	}

	private Thread workerThread = new Thread(new NetworkModeCheckTask(this));

	boolean checkUpdateOnResume = true;

	/**
	 * The progressBar field is set only here, so this must run before processUpate is called.
	 * Skipping it while the activity is finishing avoids showing a dialog on a closing window.
	 */
	void showDownloadProgressDialog() {
		if (!isFinishing()) {
			View view = LayoutInflater.from(this).inflate(R.layout.update_probar, null);
			progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.updateing).setView(view);
			alertDialog = builder.create();
			alertDialog.show();
		}
	}

	/**
	 * The downloaded file path comes back to postExecute as type 6, and progress goes to
	 * processUpate.
	 */
	void startDownloadApk() {
		requestType = 6;
		new DownLoadAPK(this, apkUrl, this, this, 6).execute();
	}

	/**
	 * Dispatches on type. The 8, 100 and 1 branches are separate checks; 7, 6, 5, 4 and 3 form one
	 * else-if chain. A null or empty response returns early, after closing the download dialog for
	 * type 6.
	 */
	public void postExecute(String response,int type) {
		if ((null == response || response.equals(""))) {
			// A failed download (6) reports no file: its progress dialog closes, nothing is installed.
			if (6 == type && null != alertDialog) {
				alertDialog.dismiss();
			}
			return;
		}
		AnalysisXML analysisXML = new AnalysisXML();
		if(8 == type){
			Log.e("test", "response = " + response);
			// Accepts the profile only when retCode is "1". The nickname is stored and saved only
			// when it is non-empty.
			UserInfoMode nickMode = GsonUtils.parseJson(response, UserInfoMode.class);
			if(null != nickMode && nickMode.getRetCode().equals("1")){
				Common.mMode = nickMode;
				if (null != Common.mMode&&!TextUtils.isEmpty(Common.mMode.getNickname())) {
					Common.iNickName = Common.mMode.getNickname();
					Common.saveUserInfo(this);
				}	
			}
		}
		
		if (type == 100) {
			// Reads the field before the first '|'; "1" clears iForeignIp and saves it.
			String str = response.split("\\|")[0];
			if (str.equals("1")) {
				Common.iForeignIp = null;
				Common.saveUserInfo(this);
				LogUtil.e("Falut Submit SUC ! foreignIp :"
						+ Common.iForeignIp);
			}
		}
		if (7 == type) {
			Log.e("test", " 7 = " + response);
			int i = 0;
			// callbackNumberVer defaults to 0 when absent. A non-numeric value throws
			// NumberFormatException out of postExecute.
			if (AnalysisXML.parseResponseXML(response, "callbackNumberVer") != null){
				i = Integer.parseInt(AnalysisXML.parseResponseXML(
								response, "callbackNumberVer"));
			}
			if (AnalysisXML.parseResponseXML(response, "callbackNumber") != null) {
				// Comma-separated numbers, for example "a,b", give two entries for
				// ContactSyncTask. split returns at least one element, so an empty value still
				// starts the task with one empty entry.
				String callbackNumbers[] = AnalysisXML.parseResponseXML(
						response, "callbackNumber").split(",");
				if (callbackNumbers != null && callbackNumbers.length > 0) {
					new Thread(new ContactSyncTask(this, i,
							callbackNumbers)).start();
				}
			}

			// The rest of the settings are applied only when rcode is "0".
			if (null != AnalysisXML.parseResponseXML(response,"rcode")
					&& AnalysisXML.parseResponseXML(response, "rcode").equals("0")) {
				Common.serviceTel = AnalysisXML.parseResponseXML(response, "phone");
				String vipurl = AnalysisXML.parseResponseXML(response, "vipurl");
				if (vipurl != null && vipurl.length() != 0) {
					// vipurl has the form "name@url", for example "Shop@x" giving the name "Shop"
					// and the URL "x". Only exactly two parts show the tab; other counts leave it
					// unchanged, while a missing or empty value hides it and clears both fields.
					String[] result = vipurl.split("@");
					if (2 == result.length) {
						this.weishopLayout.setVisibility(View.VISIBLE);
						this.weishopButton.setText(result[0]);
						Common.iWeiShopUrl = result[1];
						Common.iWeiShopName = result[0];
					}
				} else {
					this.weishopLayout.setVisibility(View.GONE);
					Common.iWeiShopName = "";
					Common.iWeiShopUrl = "";
				}
				if (AnalysisXML.parseResponseXML(response,"callbackNumber") != null){
					AnalysisXML.parseResponseXML(response,"callbackNumber");
				}
				if (AnalysisXML.parseResponseXML(response,"officeweb") != null){
					Common.iOfficeWebUrl = AnalysisXML.parseResponseXML(response,"officeweb");
				}									
				if (AnalysisXML.parseResponseXML(response,"agentAd") != null) {
					Common.iSecondAgent = AnalysisXML.parseResponseXML(
							response, "agentAd");
				}
				if (AnalysisXML.parseResponseXML(response,"multiAgent") != null) {
					Common.iMultiAgent = AnalysisXML.parseResponseXML(response,"multiAgent");
				}
				if (AnalysisXML.parseResponseXML(response,"bycontent") != null) {
					Common.iBycontent = AnalysisXML.parseResponseXML(response,"bycontent");
				}
				if (AnalysisXML.parseResponseXML(response,"showMin") != null) {
					// The rate is read only when showMin is 1. Like the other numeric fields here,
					// a non-numeric value throws NumberFormatException.
					Common.iShowMin = Integer.valueOf(AnalysisXML.parseResponseXML(response,"showMin"));
					if(Common.iShowMin ==1){
						Common.iRate = Float.valueOf(AnalysisXML.parseResponseXML(response,"rate"));
					}
				}
				if (AnalysisXML.parseResponseXML(response,"baoyue") != null) {
					Common.iBaoyue = Integer.valueOf(AnalysisXML.parseResponseXML(response,"baoyue"));
				}
				if (AnalysisXML.parseResponseXML(response,"qrcode") != null) {
					Common.iQrcode = AnalysisXML.parseResponseXML(response,"qrcode");
				}
				if (AnalysisXML.parseResponseXML(response,"subtitle") != null) {
					Common.iSubTitle = Integer.valueOf(AnalysisXML.parseResponseXML(response,"subtitle"));
				}
				if (AnalysisXML.parseResponseXML(response,"recharge") != null) {
					Common.iRechargSetting = Integer.valueOf(AnalysisXML.parseResponseXML(response,"recharge"));
				}

				// A non-empty share text is stored in msg_db row 10 with version "1.0", updating
				// the row if it exists and inserting it otherwise.
				String share = AnalysisXML.parseResponseXML(response,"share");
				if (share != null && share.length() > 0) {
					DatabaseHelper dbHelper = new DatabaseHelper(this, "msg_db", null, 1);
					Cursor cursor = dbHelper.getCursor(10);
					if(cursor != null){
						if(cursor.getCount() > 0){
							dbHelper.update(10, "1.0", share);
						}else{
							dbHelper.insert(10, "1.0", share);
						}
					}
					if(cursor != null){
						cursor.close();
					}
					dbHelper.close();					
				}
				Common.saveUserInfo(this);
			}
			if (Common.iMyPhoneNumber.length() > 0 && Common.iPassword.length() > 0) {
			}
			// A pipe-separated transit list, for example "a|b", becomes Common.TransitUrl
			// ["a","b"]. When the reply has none, the saved iTransitAddress is reused after
			// replaceBlank. The counter i is reused as the loop index.
			if(null != AnalysisXML.parseResponseXML(response, "transitAddress") 
					&& AnalysisXML.parseResponseXML(response, "transitAddress").length()>0) {
				Common.iTransitAddress = AnalysisXML.parseResponseXML(response, "transitAddress");
				LogUtil.i(Common.iTransitAddress);
				if(Common.iTransitAddress.length() > 0) {
					Common.TransitUrl = Common.iTransitAddress.split("\\|");
					for(i=0;i<Common.TransitUrl.length;i++) {
						LogUtil.i("Transit :"+Common.TransitUrl[i]);
					}
					Common.saveUserInfo(this);
				} else {
					LogUtil.e("NO TransitAddres！");
				}
			} else {
				if(Common.iTransitAddress.length() > 0) {
					Common.iTransitAddress = Common.replaceBlank(Common.iTransitAddress);
					Common.TransitUrl = Common.iTransitAddress.split("\\|");
					for(i=0;i<Common.TransitUrl.length;i++) {
						LogUtil.i("Transit(2) :"+Common.TransitUrl[i]);
					}
					Common.saveUserInfo(this);
				} else {
					LogUtil.e("NO TransitAddres！(2)");
				}
			}
		} else if(6 == type){
			if (null != alertDialog) {
				alertDialog.dismiss();
			}
			// A file at the external-storage APK path is installed directly. Any other path gets
			// chmod 644 first, so the package installer can read a file that lives in private
			// storage.
			if (response.equals(Environment.getExternalStorageDirectory()
					+ "/" + Common.iAPKName)) {
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setDataAndType(
						Uri.fromFile(new File(response)),
						"application/vnd.android.package-archive");
				startActivity(installIntent);
			} else {
				// file in private storage: make it readable for the package installer
				String[] args = { "chmod", "644", response };
				ProcessBuilder builder = new ProcessBuilder(args);
				try {
					builder.start();
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent.setDataAndType(
							Uri.fromFile(new File(
									response)),
							"application/vnd.android.package-archive");
					startActivity(installIntent);
				} catch (IOException e) {
					e.printStackTrace();
				}				
			}
		} else if (5 == type) {
			if (response == null || response.length() == 0) {
				return;
			}
			String code = analysisXML.paramXml(response, "code");
			// Offers an update only when code is "0" and a non-empty URL came back; the dialog
			// buttons' listeners receive this activity.
			if (code != null && code.equals("0")) {
				apkUrl = analysisXML.paramXml(response, "url");
				if(null != apkUrl && apkUrl.length()>0){
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
							VIVOActivity.this);
					if(!VIVOActivity.this.isFinishing()){
						dialogBuilder
								.setTitle(R.string.update_title)
								.setMessage(R.string.update_msg)
								.setPositiveButton(R.string.update_yes,
										new VivoUpdateConfirmListener(VIVOActivity.this))
										.setNegativeButton(R.string.update_no,
										new VivoUpdateDismissListener(VIVOActivity.this)).show();
					}
				}
			}
		} else if (4 == type) {
			Log.i("VIVOActivity", "4 message = " + response);
			// Expects "1|text". For example, "1|Hi\\nthere" becomes the message "Hi", a newline,
			// then "there". Any other status or an empty text ends the branch.
			String[] temp = Common.split(response, "|");
			if (!temp[0].equals("1") || temp[1].length() == 0) {
				return;
			}
			msgContent = temp[1];
			if(msgContent != null){
				msgContent = msgContent.replace("\\n", "\n");
			}
			DatabaseHelper dbHelper = new DatabaseHelper(this, "msg_db", null, 1);
			Cursor cursor = dbHelper.getCursor(msgId);
			String old_msg = "";
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				msgVersion = cursor.getString(cursor.getColumnIndex("version"));
				old_msg = cursor.getString(cursor.getColumnIndex("string"));
				cursor.close();
				dbHelper.close();
			} else {
				if(cursor != null){
					cursor.close();
				}
				dbHelper.close();
			}
			
			PreferencesWrapper p = new PreferencesWrapper(this);
			String predatestring = p.getPreferenceStringValue("sys_msg_tip_time");
			if(null != msgContent && msgContent.length()>0){
				// The tip shows when the text differs from the stored row, when no show time is
				// saved, or when 12 hours (43,200,000 ms) have passed since the last one. The time
				// and text are then saved so the same message is not repeated sooner.
				if (null == old_msg || !old_msg.equals(msgContent) || predatestring == null || System.currentTimeMillis() - Long.valueOf(predatestring) >= 12*60*60*1000) {
					if(!VIVOActivity.this.isFinishing()){
						Log.i("VIVOActivity", "showMessageTip = "+ msgContent);
						new AlertDialog.Builder(
								VIVOActivity.this)
								.setTitle(
										getResources().getString(
												R.string.sys_msg))
								.setMessage(msgContent)
								.setPositiveButton(
										getResources().getString(
												R.string.sys_msg_cancel),
										new VivoDialogCancelListener(
												VIVOActivity.this)).show();
					}
					p.setPreferenceStringValue("sys_msg_tip_time",
							String.valueOf(System.currentTimeMillis()));
					DatabaseHelper dbHelper2 = new DatabaseHelper(this, "msg_db", null, 1);
					Cursor cursor2 = dbHelper2.getCursor(msgId);
					if(cursor2 != null){
						if(cursor2.getCount() > 0){
							dbHelper2.update(msgId, msgVersion, msgContent);
						}else{
							dbHelper2.insert(msgId, msgVersion, msgContent);
						}
					}
					cursor2.close();
					dbHelper2.close();					
				}
			}
			
		} else if (3 == type) {
			Log.i("VIVOActivity", "3 submitGetCert = " + response);

			String certification = response;
			// Fields are '|'-separated: [0] is the status, with "1" meaning success, [2] is the
			// certificate, and the optional [3] is the verification value.
			String returnStr[] = Common.split(certification, "|");

			if (null!=returnStr && returnStr[0].equals("1") && returnStr[2].length() != 0) {
				Common.iCertification = returnStr[2];

				Common.saveUserInfo(VIVOActivity.this);
			}
			// A status other than "1" shows a short toast, opens BangDingActivity and finishes
			// this activity, so nothing after it runs.
			if(null!=returnStr && !returnStr[0].equals("1")){
				Toast.makeText(VIVOActivity.this,"登录失败",2000).show();
				Intent intent =new Intent(VIVOActivity.this, BangDingActivity.class);
				startActivity(intent);
				finish();
				return;
			}
			if(returnStr.length>=4&&!TextUtils.isEmpty(returnStr[3])){
				Common.iVerification = returnStr[3];
				Common.saveUserInfo(VIVOActivity.this);
			}
		}
		// A type 1 reply starts the system message request, whose reply comes back as type 4.
		if (1 == type) {
			Log.i("VIVOActivity", "submitlogin ====   "
					+ response);

			submitGetMsg();
		}
		if (type == 1
				&& analysisXML.paramXml(response, "code")
						.equals("0")) {
			
			submitGetMsg();
		} else if (type == 1
				&& !analysisXML.paramXml(response, "code")
						.equals("0")) {
			analysisXML.paramXml(response, "code").equals("0");
		}
		
	}
	
	/**
	 * Depends on showDownloadProgressDialog having created progressBar.
	 */
	public void processUpate(int progress) {
		progressBar.setProgress(progress);
	}

	/**
	 * Asks for system messages of type "6", signed with the MD5 of phone number, "6", agent id and
	 * "ysw". The reply is handled as type 4.
	 */
	private void submitGetMsg() {
		String url = Common.getMsgPathNew();
		final Map<String, String> userInfo = new HashMap();
		userInfo.put("mobile", Common.iMyPhoneNumber);
		userInfo.put("softid", Common.iAgentId);
		userInfo.put("type", "6");
		userInfo.put("platform", platformName);
		userInfo.put("multiAgent", Common.iMultiAgent);
		userInfo.put("cert", Common.iCertification);
		try {
			userInfo.put("md5", MD5.getMD5(Common.iMyPhoneNumber + "6" + Common.iAgentId + "ysw"));
			Log.i("VIVOActivity", "md5" + MD5.getMD5(Common.iMyPhoneNumber + "6" + Common.iAgentId + "ysw"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		new FormRequestTask(this, url,userInfo, "POST", this, 4, "getmsg").execute(url);
		Log.i("VIVOActivity", "4 submitGetMsg send ==== " + userInfo);
		Log.i("VIVOActivity", "4 submitGetMsg url ==== " + url);
	}
}
