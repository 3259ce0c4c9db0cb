/*
 * Dial pad screen: digit buttons feed an input field through synthetic key events and play a
 * sound, while a list below shows the device call log with one entry per number. onCreate wires
 * the views, reads the system DTMF-tone setting, loads banner images from a local database and may
 * post an online-user request. Each onResume restarts a one-second timer task and posts a balance
 * query; postExecute tells the two responses apart by flag, 0 for balance and 1 for online users.
 * Several methods report to the UI through the handler with message codes 4, 7, 8, 9 and 10. Much
 * shared state lives in static fields of Common, which this screen both reads and writes, such as
 * the number to call, the balance, the validity date and the current date.
 */
package com.valrotec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.contacts.KaguPhones;
import com.valrotec.db.AdvertBaseHelper;
import com.valrotec.db.DatabaseHelper;
import com.valrotec.http.QcloudRequstTask;
import com.valrotec.http.FormRequestTask;
import com.valrotec.http.RequestTaskInterface;
import com.valrotec.network.NetWorkActivity;
import com.valrotec.service.MediaPlayService;
import com.valrotec.setting.CallSettingActivity;
import com.valrotec.utils.LogUtil;
import com.valrotec.utils.MD5;
import com.valrotec.utils.MarqueeTextView;
import com.valrotec.utils.PlaySoundPool;
import com.valrotec.utils.SlideImageLayout;

import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// 拨号键盘界面
public class DialActivity extends Activity implements View.OnClickListener,RequestTaskInterface {
	/**
	 * Set in onCreate from the system "tone when dialing" setting, which counts as on when the
	 * setting is missing; forced to false if that read or the ToneGenerator creation throws.
	 * playTone checks it before every tone.
	 */
	static boolean dtmfToneEnabled;
	
	private VIVOApplication app;
	LinearLayout bannerLayout;	// 广告的布局
	ViewPager adPager;	// 广告位
	MyIdefinListView callLogListView;	// 通话记录列表
	CallLogAdapter callLogAdapter;	// 通话记录列表的适配器
	MarqueeTextView marqueeText;	// 顶部公告显示区域
	TextView hintText;
	private TextView balanceText;	// 余额
	String noticeText;	// 公告的内容
	AudioManager audioManager;
	ToneGenerator toneGenerator;
	ImageButton clearButton;
	private ImageButton digitButton1= null;
	private ImageButton  settingsButton=null;
	private ImageButton digitButton0 =null;		
	private ImageButton backspaceButton =null;	
	private ImageButton digitButton2 =null;
	private ImageButton digitButton3 =null;
	private ImageButton digitButton4 =null;
	private ImageButton digitButton5 =null;
	private ImageButton digitButton6 =null;
	private ImageButton digitButton7 =null;
	private ImageButton digitButton8 =null;
	private ImageButton digitButton9 =null;	
	String version = "1.0";
	private Button callButton= null;		
	private Button secondaryButton= null;
	private ImageView backspaceImage= null;
	EditText numberInput = null;
	/**
	 * Reset to 0 each time setListItemAdapter reloads the call log.
	 */
	int searchMode;
	ArrayList<CallLogData> callLogs = new ArrayList<CallLogData>();	// 通话记录的集合
	ArrayList<CallLogData> callLogBuffer = new ArrayList<CallLogData>();
	ArrayList<KaguPhones> contacts = new ArrayList<KaguPhones>();
	String onlinePeople = "";	// 在线用户的信息
	/**
	 * Receives the numeric message codes sent from this class, so list, banner, notice and time
	 * updates reach the UI thread.
	 */
	Handler handler = new DialHandler(this);
	/**
	 * Maps each keypad character to an int: "0" to "9" map to their own values, "*" to 10 and "#"
	 * to 11.
	 */
	private static final HashMap dtmfCodeMap = new HashMap();
	private PlaySoundPool soundPool;

	private TimerTask bannerTask = null;
	private Timer timer = null;
	/**
	 * Guards toneGenerator so its creation in onCreate and its use in playTone never overlap.
	 */
	Object toneLock = new Object();
	private ImageView meImage;
	ViewGroup circleLayout = null;	// 点点的顶层布局
	FrameLayout adContainer;	// 广告点点的父布局
	ImageView circleImages[] = null;
	ArrayList<View> slideViews = null;
	ArrayList<Bitmap> adBitmaps = new ArrayList<Bitmap>();	// 广告图片的集合
	int bannerTicks = 0;
	int currentAdPage = 0;
	/**
	 * Keys are cursor row positions in loadAds, counting rows whose image blob was null.
	 */
	HashMap<Integer,String> adLinks = new HashMap<Integer, String>();	// 广告的连接地址
	boolean hasAd = false;
	String adLink = "";
	/**
	 * Cleared after the first low-balance alert, so the warning shows at most once per activity
	 * instance.
	 */
	private boolean lowBalanceWarningPending = true;
	/**
	 * Cleared when validityCheckTask is first started, so later balance responses do not start it
	 * again.
	 */
	private boolean balanceCheckPending = true;
	private boolean firstBalanceResponse = true;
	int pendingCount = 0;
	
	/**
	 * Allows exactly one fallback balance request after an empty response; it is never reset in
	 * this class.
	 */
	private int retryCount = 0;
	SlideImageLayout slideLayout;
	private Runnable refreshTask = new ListAdapterRefreshRunnable(this);
	/**
	 * A Thread can be started only once; onCreate starts it only when Common.iSubTitle is 1.
	 */
	Thread subtitleThread = new Thread(new DialInitRunnable(this));
	private Runnable validityCheckTask = new DialLoadRunnable(this);
	BroadcastReceiver refreshReceiver = new DialBroadcastReceiver(this);
	/**
	 * Assigned in onCreate and returned by getInstance.
	 */
	public static DialActivity INSTANCE;

	private static final String[] contactProjection = new String[] {
		CommonDataKinds.Phone._ID,
		CommonDataKinds.Phone.DISPLAY_NAME,
		CommonDataKinds.Phone.NUMBER,
		CommonDataKinds.Phone.SORT_KEY_PRIMARY,
		CommonDataKinds.Phone.PHOTO_ID,
		CommonDataKinds.Phone.CONTACT_ID
	};
	
	static {
		dtmfCodeMap.put("1",1);
		dtmfCodeMap.put("2",2);
		dtmfCodeMap.put("3",3);
		dtmfCodeMap.put("4",4);
		dtmfCodeMap.put("5",5);
		dtmfCodeMap.put("6",6);
		dtmfCodeMap.put("7",7);
		dtmfCodeMap.put("8",8);
		dtmfCodeMap.put("9",9);
		dtmfCodeMap.put("0",0);
		dtmfCodeMap.put("*",10);
		dtmfCodeMap.put("#",11);
	}
	
	private long lastBackPressTime;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. The first press, or one more than 3000 ms after the last
		// recorded press, shows a hint and records the time. A press within 1500 ms of it finishes
		// the activity returned by getInstant(). A press between 1500 and 3000 ms does nothing and
		// keeps the old time. Example: presses at 0 ms and 1000 ms exit; presses at 0 and 2000 do
		// nothing at 2000, and a third press at 3500 shows the hint again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (lastBackPressTime == 0
					|| (System.currentTimeMillis() - lastBackPressTime > 3000)) {
				Toast.makeText(this, R.string.tips_exit,
						1500).show();
				lastBackPressTime = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - lastBackPressTime <= 1500) {
				VIVOActivity.getInstant().finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Both objects are nulled as well as cancelled, because a cancelled Timer or TimerTask cannot
	 * be scheduled again; onResume builds fresh ones when it sees null.
	 */
	private void stopTimers() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (bannerTask != null) {
			bannerTask.cancel();
			bannerTask = null;
		}
	}
	
	/**
	 * The synthetic key event makes the EditText insert the digit or delete a character itself.
	 * Common.iCallNumber then loses its last character whenever it is non-empty, for digits as
	 * well as delete; for example "1234" becomes "123".
	 */
	private void pressKey(int keyCode) {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		numberInput.onKeyDown(keyCode, event);
		int len = Common.iCallNumber.length();
		if (len > 0) {		
			Common.iCallNumber = Common.iCallNumber.substring(0, len - 1);
		}
	}
	
	// 把字母转换成拨号键盘上对应的数字，其它字符忽略
	static String toDialpadDigits(String text) {
		// Lowercasing first lets uppercase letters map too. Digits, punctuation and non-ASCII
		// letters are dropped rather than kept: "Ab-9z" gives "229".
		String lower = text.toLowerCase();
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < lower.length(); i++) {
			char ch = lower.charAt(i);
			if (ch >= 'a' && ch <= 'c') {
				digits.append("2");
			} else if (ch >= 'd' && ch <= 'f') {
				digits.append("3");
			} else if (ch >= 'g' && ch <= 'i') {
				digits.append("4");
			} else if (ch >= 'j' && ch <= 'l') {
				digits.append("5");
			} else if (ch >= 'm' && ch <= 'o') {
				digits.append("6");
			} else if (ch >= 'p' && ch <= 's') {
				digits.append("7");
			} else if (ch >= 't' && ch <= 'v') {
				digits.append("8");
			} else if (ch >= 'w' && ch <= 'z') {
				digits.append("9");
			}
		}
		return digits.toString();
	}
	
	// 铃声模式为正常时播放按键音
	void playTone(int tone) {
		// Three conditions must all hold before a tone plays: the system setting is on,
		// Common.iDialerTipSound is not 1, and the ringer is neither silent nor vibrate.
		// audioManager is assigned in onCreate, so this needs onCreate to have run.
		if (dtmfToneEnabled && Common.iDialerTipSound != 1) {
			int ringerMode = audioManager.getRingerMode();
			if (ringerMode != AudioManager.RINGER_MODE_SILENT
					&& ringerMode != AudioManager.RINGER_MODE_VIBRATE) {
				synchronized (toneLock) {
					// toneGenerator stays null when tones are disabled or its creation failed.
					if (toneGenerator != null) {
						toneGenerator.startTone(tone, 120);
					}
				}
			}
		}
	}
	
	// 提示对话框
	final void showAlert(String title, String msg) {
		// No dialog is built for a window that is already closing. The yes button goes to
		// GoMoreDialogListener and the no button to DismissDialogListener.
		if (isFinishing()) return;
		new AlertDialog.Builder(DialActivity.this).setTitle(title)
				.setIcon(android.R.drawable.ic_dialog_info).setMessage(
						msg).setPositiveButton(R.string.yes,
						new GoMoreDialogListener(this))
				.setNegativeButton(R.string.no,
						new DismissDialogListener(this)).show();
	}
	
	private void loadAds() {
		AdvertBaseHelper dbHelper = new AdvertBaseHelper(this, "advert_db", null, 8);
		// Reads rows of type 9 from version 8 of the advert database; each row carries an image
		// blob and an optional link.
		Cursor advs = dbHelper.queryByType(9);
		
		if (advs.getCount() > 0) {
			advs.moveToFirst();
			for (int j = 0; j < advs.getCount(); j++) {
				advs.moveToPosition(j);
				byte blob[] = advs.getBlob(advs.getColumnIndex("bitmap"));
				String link = advs.getString(advs.getColumnIndex("bitmap_link"));
				
				if (blob != null) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
					adBitmaps.add(bitmap);

					if (link != null && link.length() > 0) {
						adLinks.put(j, link);
						Log.e("DialActivity", "数据库" + link);
						// Once row 0 has stored a link, this test stays true, so every later row
						// with a link also overwrites adLink. Example: links "a" on row 0 and "b"
						// on row 1 leave adLink as "b". If row 0 has no link, hasAd stays false.
						if (adLinks.containsKey(0)) {
							hasAd = true;
							adLink = link;
						}
					}
				}
			}
			advs.close();
			dbHelper.close();
            // Message 4 and the ad flag are sent whenever the query found rows, even if no blob
            // decoded to a bitmap.
            handler.sendEmptyMessage(4);
            Common.iIsHasAD=true;
		} else {
			advs.close();
			dbHelper.close();
			// With no ad rows the banner container is hidden and the call log list is shown
			// instead.
			adContainer.setVisibility(View.GONE);
			callLogListView.setVisibility(View.VISIBLE);
			Common.iIsHasAD=false;
		}
	}
	
	void openNetworkSettings() {
		startActivityForResult(new Intent().setClass(this, NetWorkActivity.class), 1);
	}
	
	// 初始化广告轮播的图片和指示点
	void initAdSlides() {
		// adBitmaps must already be filled by loadAds. Each bitmap gets one slide and one 20 by 20
		// indicator dot, and old dots are removed first so a second call does not duplicate them.
		slideViews = new ArrayList<View>();
		slideLayout = new SlideImageLayout(this);
		adPager.setCurrentItem(adBitmaps.size());
		slideLayout.setCircleImageLayout(adBitmaps.size());
		circleImages = new ImageView[adBitmaps.size()];
		circleLayout = (ViewGroup) findViewById(R.id.layout_circle_images);
		circleLayout.removeAllViews();
		for (int i = 0; i < adBitmaps.size(); i++) {
			slideViews.add(slideLayout.getSlideImageLayout(adBitmaps.get(i)));
			circleImages[i] = slideLayout.getCircleImageLayout(i);
			circleLayout.addView(slideLayout.getLinearLayout(circleImages[i], 20, 20));
		}
		adPager.setAdapter(new DialPagerAdapter(this));
	}
	
	void setListHeight(int height) {
		// The new params are LinearLayout params, which assumes the list sits directly in a
		// LinearLayout. The height is in pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		callLogListView.setLayoutParams(params);
	}

	public static DialActivity getInstance() {
		return INSTANCE;
	}
	
	// 检查账户有效期，快到期或已过期时提示
	void checkValidity() {
		// Common.iValid is expected as year/month/day with slashes. If it does not parse, a
		// far-future time makes the day count huge, so no alert is shown.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		long validTime;
		try {
			validTime = format.parse(Common.iValid).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			validTime = 100000000000000000L;
		}
		long days;
		if (Common.iNowDate != 0) {
			// Whole days come from integer division, truncated toward zero: 302,400,000 ms (3.5
			// days) gives 3, and half a day past expiry gives 0, which counts as expired. When
			// Common.iNowDate is still 0, days is fixed at 10 and nothing is shown.
			days = (validTime - Common.iNowDate) / 86400000L;
			Log.i("DialActivity", "nowdate=" + Common.iNowDate);
			Log.i("DialActivity", "valid=" + validTime);
			Log.i("有效期提示", "iday=" + days);
		} else {
			days = 10;
		}
		// Accounts with Common.iBaoyue set to 1 get only the expired alert, when days is 0 or
		// less. Other accounts get the first alert pair for 1 to 7 days left and the second pair
		// once days reaches 0 or below.
		if (days <= 7) {
			if (Common.iBaoyue == 1) {
				if (days > 0) {
					return;
				}
			} else if (days > 0) {
				showAlert(getResources().getString(2131362120), getResources().getString(2131362121));
				return;
			}
			showAlert(getResources().getString(2131362122), getResources().getString(2131362123));
		}
	}
	
	// 从数据库读取公告内容
	void loadNotice() {
		DatabaseHelper dbHelper = new DatabaseHelper(this, "msg_db", null, 1);
		Cursor cursor = dbHelper.getCursor(9);
		noticeText = "";
		if (cursor != null && cursor.getCount() > 0) {
			// The first row is re-read up to 10 times with a one-second sleep after each read,
			// stopping at the first non-empty notice. That can block for about ten seconds, so
			// this method must not run on the main thread.
			for (int i = 0; i < 10; i++) {
				cursor.moveToFirst();
				version = cursor.getString(cursor.getColumnIndex("version"));
				noticeText = cursor.getString(cursor.getColumnIndex("string"));
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (noticeText != null && !noticeText.equals("")) {
					break;
				}
			}
			cursor.close();
			dbHelper.close();
			// Message 8 is sent whether or not a notice was found. With no rows, nothing is sent
			// and noticeText stays empty.
			handler.sendEmptyMessage(8);
			return;
		}
		if (cursor != null) {
			cursor.close();
		}
		dbHelper.close();
	}
	
	// 获取网络时间，失败时使用本地时间
	void fetchNetworkTime() {
		try {
			// Only the HTTP Date header of the configured URL is used, with a two-second connect
			// timeout. getDate returns 0 when the header is absent, and then the earlier
			// Common.iNowDate is kept.
			URLConnection connection = new URL(Common.iNetTimeUrl).openConnection();
			connection.setConnectTimeout(2000);
			connection.connect();
			long date = connection.getDate();
			Log.i("DialActivity", "获取的网络时间 ==" + new SimpleDateFormat("yyyy/MM/dd").format(date));
			if (date != 0) {
				Common.iNowDate = date;
				Log.i("DialActivity", "format after =" + Common.iNowDate);
			}
			Log.i("DialActivity", "Nettime=" + date);
		} catch (Exception e) {
			// Any failure falls back to the device clock, so checkValidity still has a current
			// time to compare against.
			Common.iNowDate = System.currentTimeMillis();
			Log.i("DialActivity", "location date" + Common.iNowDate);
		}
		// Message 9 is sent on every path, success or failure.
		handler.sendEmptyMessage(9);
	}
	
	void clearHasAd() {
		hasAd = false;
	}
	
	void clearCallLog() {
		if (PhoneUtilsFunction.clearCallLog(this)) {
			Toast.makeText(getApplicationContext(), getString(R.string.delete_history_success), 3000).show();
			// An empty selection reloads every call log row with the default order.
			setListItemAdapter("", null);
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.delete_history_failed), 3000).show();
		}
	}
	
	public int dip2px(Context context, float dpValue) { 
	     final float scale =
	    getResources().getDisplayMetrics().density; 
	     // Adding 0.5 before truncating rounds to the nearest pixel: 7 dp at density 1.5 gives
	     // 10.5 + 0.5 = 11.
	     return (int)(dpValue * scale + 0.5f); 
	} 

	public void insertContact() {
		// Does nothing when the field is empty. Otherwise the system insert-contact screen opens
		// with the typed number filled in.
		if (numberInput.getText() == null || numberInput.getText().toString().equals("")) {
			return;
		}
		
		String number = numberInput.getText().toString();
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
		
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		// Stays -1 for every button except the digit keys, so only digit presses play a sound;
		// each digit key uses its own value as the sound index.
		int dialerSound = -1;
		
		switch (v.getId()) {
		case R.id.digitButton1:{
				pressKey( KeyEvent.KEYCODE_1);
				dialerSound = 1;
			}
			break;
		case R.id.digitButton2:
			{
				pressKey( KeyEvent.KEYCODE_2);
				dialerSound = 2;
			}
			break;
		case R.id.digitButton3:
			{
				pressKey( KeyEvent.KEYCODE_3);
				dialerSound = 3;
			}
			break;
		case R.id.digitButton4:
			{
				pressKey( KeyEvent.KEYCODE_4);
				dialerSound = 4;
			}
			break;
		case R.id.digitButton5:
			{
				pressKey( KeyEvent.KEYCODE_5);
				dialerSound = 5;
			}
			break;
		case R.id.digitButton6:
			{
				pressKey( KeyEvent.KEYCODE_6);
				dialerSound = 6;
			}
			break;
		case R.id.digitButton7:
			{
				pressKey(KeyEvent.KEYCODE_7);
				dialerSound = 7;
			}
			break;
		case R.id.digitButton8:
			{
				pressKey( KeyEvent.KEYCODE_8);
				dialerSound = 8;
			}
			break;
		case R.id.digitButton9:
			{
				pressKey( KeyEvent.KEYCODE_9);
				dialerSound =9;
			}
			break;
		case R.id.digitButton0:
			{
				pressKey( KeyEvent.KEYCODE_0);
				dialerSound = 0;
			}
			break;
		case R.id.settingsButton:
			{
				Intent setting = new Intent();
				setting.setClass(this, CallSettingActivity.class);
				startActivity(setting);
			}
			break;
		case R.id.backspaceImage:
			{
				pressKey(KeyEvent.KEYCODE_DEL);
			}
			break;
		case R.id.clearButton:
			{
				numberInput.setText("");
			}
			break;
		case R.id.meImage:
			{
				startActivity(new Intent(this, MeActivity.class));
				break;
			}
		case R.id.backspaceButton:
			{
				pressKey(KeyEvent.KEYCODE_DEL);
			}
			break;
		case R.id.callButton:
			{
				submitTypedNumber();
			}
			break;
		}
		
		// Key sounds go through soundPool only when Common.iDialerTipSound is 0; playTone is not
		// called from here.
		if (Common.iDialerTipSound == 0) {
			if (dialerSound >= 0) {
				soundPool.play(dialerSound, 0);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = null;
		
		try {
			info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		} catch (ClassCastException e) {
			e.printStackTrace();
			return false;
		}
		
		// info.position indexes the list the adapter shows: the call log or the search results.
		CallLogData calllogData = (CallLogData) callLogAdapter.getItem(info.position);
		
		// The adapter can return null for a position outside the current list.
		if (calllogData == null) return false;
		
		boolean ret = false;		
		switch (item.getItemId()) {
			// Item 1 deletes every call log entry for that number and then reloads the whole list;
			// it still returns false.
			case 1:{
					String number = calllogData.number;
					if (number != null && number.length() > 0) {
						boolean status = PhoneUtilsFunction.deleteCallLogByNumber(this, number);
						if (status) {
							Toast.makeText(getApplicationContext(), getString(R.string.delete_history_success), 3000).show();
							setListItemAdapter("", null);
						} else {
							Toast.makeText(getApplicationContext(), getString(R.string.delete_history_failed), 3000).show();
						}
					}
					return ret;
				}
			case 2:{
				// Item 2 asks for confirmation, and ClearHistoryListener handles the delete
				// button.
				if (isFinishing()) return true;
				
				new AlertDialog.Builder(DialActivity.this)
						.setTitle(R.string.calllog_info)
						.setMessage(R.string.calllog_delete_history)
						.setNeutralButton(R.string.calllog_cancle, null)
						.setPositiveButton(R.string.calllog_delete, new ClearHistoryListener(this))
					.show();
					return true;
				}
			default:break;
		}
		
		return ret;
	}
	
	public void setListItemAdapter(String selection, String sortOrder) {
		// A null sort order falls back to the provider's default, newest call first, so the first
		// row kept for each number is its most recent call.
		if (sortOrder == null) {
			sortOrder = CallLog.Calls.DEFAULT_SORT_ORDER;
		}
		
		searchMode = 0;
		callLogs.clear();
		Cursor cur = getContentResolver().query(
				CallLog.Calls.CONTENT_URI,
				new String[] { "date", "number", "name", "type"},
				selection,
				null, sortOrder);
		
		startManagingCursor(cur);
		
		// On a null or empty cursor the list has already been cleared, but message 7 is not sent.
		if (cur == null || cur.getCount() == 0) {
			return;
		} 
        
		for (int i = 0; i < cur.getCount(); i++) {
			cur.moveToPosition(i);
			CallLogData data_item = new CallLogData();
			String contactNumber = cur.getString(cur.getColumnIndex("number"));
			if (contactNumber != null){
				// Dashes and spaces are stripped, so "12-34 56" is stored as "123456". Numbers of
				// three characters or fewer, such as "112", are skipped.
				contactNumber = contactNumber.replace("-", "");
				contactNumber = contactNumber.replace(" ", "");
			} else {
				contactNumber = "";
			}

			if (contactNumber.length() > 3) {
				data_item.number = contactNumber;
				data_item.name = cur.getString(cur.getColumnIndex("name"));
				data_item.date = cur.getString(cur.getColumnIndex("date"));
				data_item.type = cur.getString(cur.getColumnIndex("type"));
				data_item.itemType = 0;
				
				if (data_item.name == null 
						|| data_item.name.equals("")) {
					// A row with no cached name is marked as a number not in the phone's contacts.
					data_item.In_Phone = 0;
				}
				
				Common.analysePhoneNumber(data_item.number);
			
				boolean isNewItem = true;
				// This is a linear search through the entries kept so far. A repeated number only
				// increments times on the entry already kept and is not added again.
				for (int j = 0; j < callLogs.size(); j++) {
					CallLogData cl = callLogs.get(j);
					if (cl.number.equals(contactNumber)) {
						isNewItem = false;
						cl.times = cl.times + 1;
						break;
					}
				}
				if (isNewItem) {
					callLogs.add(data_item);
				}
			}

			// Sent once for every cursor row, including rows that were skipped.
			handler.sendEmptyMessage(7);
		}
	}

	public void submitCall() {
		// A call needs the user's own number to be registered. The number to call reaches
		// CallWaitActivity through Common.iCallNumber, not through the intent.
		if (Common.iMyPhoneNumber.length() == 0) {
			Toast.makeText(DialActivity.this, R.string.toast_phone_number, 3000).show();;
		} else {
			Intent callWait = new Intent();
			callWait.setClass(DialActivity.this, CallWaitActivity.class);
			startActivity(callWait);
		}
	}
	
	public void submitTypedNumber() {
		if (numberInput.getText() == null 
				|| numberInput.getText().toString().equals("")) {
			Toast.makeText(DialActivity.this, R.string.toast_null_calling,
					3000).show();
			return;
		}
		
		// The name is cleared so a name left in Common from an earlier contact selection is not
		// shown with a typed number. The field is emptied only after the call screen has been
		// started.
		Common.iCallName = "";
		String iCallNumber = numberInput.getText().toString();
		if (iCallNumber != null) {
			Common.iCallNumber = iCallNumber;
		}
		submitCall();
		numberInput.setText("");
	}
	
	public void switchToContactDetail(String iCallName, String iCallNumber) {
		// The placeholder shown for unknown numbers cannot open a detail page. Otherwise the name
		// and number pass to ContactDetail through Common fields.
		if (iCallNumber.equals(getString(R.string.unknow_number))) {
			Toast.makeText(DialActivity.this, getString(R.string.toastnocontact), 3000).show();
			return;
		}
		Common.iCallName = iCallName;
		Common.iCallNumber = iCallNumber;
		Intent detail = new Intent();
		detail.setClass(DialActivity.this, ContactDetail.class);
		startActivity(detail);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Loads the user's data into Common before any of its fields are read below.
		Common.getUserInfo(this);
		/** 数字键1 **/
		digitButton1 = (ImageButton)findViewById(R.id.digitButton1);
		digitButton1.setOnClickListener(this);
		
		/** 数字键2 **/
		digitButton2 = (ImageButton)findViewById(R.id.digitButton2);
		digitButton2.setOnClickListener(this);
		
		/** 数字键3 **/
		digitButton3 = (ImageButton)findViewById(R.id.digitButton3);
		digitButton3.setOnClickListener(this);
		
		/** 数字键4 **/
		digitButton4 = (ImageButton)findViewById(R.id.digitButton4);
		digitButton4.setOnClickListener(this);
		
		/** 数字键5 **/
		digitButton5 = (ImageButton)findViewById(R.id.digitButton5);
		digitButton5.setOnClickListener(this);
		
		/** 数字键6 **/
		digitButton6 = (ImageButton)findViewById(R.id.digitButton6);
		digitButton6.setOnClickListener(this);
		
		/** 数字键7 **/
		digitButton7 = (ImageButton)findViewById(R.id.digitButton7);
		digitButton7.setOnClickListener(this);
		
		/** 数字键8 **/
		digitButton8 = (ImageButton)findViewById(R.id.digitButton8);
		digitButton8.setOnClickListener(this);
		
		/** 数字键9 **/
		digitButton9 = (ImageButton)findViewById(R.id.digitButton9);
		digitButton9.setOnClickListener(this);
		
		/** 设置按钮 **/
		settingsButton = (ImageButton)findViewById(R.id.settingsButton);
		settingsButton.setOnClickListener(this);
		
		/** 数字键0  **/
		digitButton0 = (ImageButton)findViewById(R.id.digitButton0);
		digitButton0.setOnClickListener(this);
		
		/** 删除键 **/
		backspaceButton = (ImageButton)findViewById(R.id.backspaceButton);
		backspaceButton.setOnClickListener(this);
		
		/** 呼出按钮 **/
		callButton = (Button)findViewById(R.id.callButton);
		callButton.setOnClickListener(this);
		
		backspaceImage = (ImageView)findViewById(R.id.backspaceImage);
		backspaceImage.setOnClickListener(this); 
		
		clearButton = (ImageButton) findViewById(R.id.clearButton);
		clearButton.setOnClickListener(this);
		
		bannerLayout = (LinearLayout) findViewById(R.id.adLayout);
		adContainer = (FrameLayout) findViewById(R.id.adContainer);
		adPager = (ViewPager) findViewById(R.id.adPager);
		adPager.setOnPageChangeListener(new DialPageChangeListener(this));
		
		callLogListView = (MyIdefinListView)findViewById(R.id.CallLogListView);
		
		callLogAdapter = new CallLogAdapter(callLogs, DialActivity.this);
		callLogListView.setAdapter(callLogAdapter);
		
		marqueeText = (MarqueeTextView)findViewById(R.id.marqueeText);
		hintText = (TextView)findViewById(R.id.hintText);
		hintText.setVisibility(View.GONE);
		balanceText = (TextView)findViewById(R.id.balanceText);
		balanceText.setVisibility(View.GONE);
		balanceText.setText("");
		meImage = (ImageView)findViewById(R.id.meImage);
		meImage.setOnClickListener(this);
		meImage.setVisibility(View.GONE);
		
		numberInput = (EditText) findViewById(R.id.numberInput);
		// With input type TYPE_NULL the soft keyboard does not open for this field; text arrives
		// only through pressKey, and SearchTextWatcher reacts to each change.
		numberInput.setInputType(InputType.TYPE_NULL);
		numberInput.addTextChangedListener(new SearchTextWatcher(this));
		backspaceButton.setOnLongClickListener(new ClearInputLongClickListener(this));
		callLogListView.setOnItemClickListener(new CallLogItemClickListener(DialActivity.this));
		callLogListView.setOnCreateContextMenuListener(new DialContextMenuListener(this));
	
		try {
			dtmfToneEnabled = 1 == Settings.System.getInt(this.getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, 1);
			synchronized (toneLock)	{
				if (dtmfToneEnabled && (this.toneGenerator == null)) {
					// The generator plays on the DTMF stream at volume 80, and the volume keys are
					// pointed at that stream.
					toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
					setVolumeControlStream(AudioManager.STREAM_DTMF);
				}
			}
		} catch (Exception e) {
			dtmfToneEnabled = false;
			toneGenerator = null;
		}
		
		INSTANCE = this;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("fresh_contact_ui");
		intentFilter.addAction("finish");
		// Listens for the "fresh_contact_ui" and "finish" actions; onDestroy unregisters the
		// receiver.
		registerReceiver(refreshReceiver, intentFilter);

		app = (VIVOApplication) getApplication();
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		try {
			// Any exception while loading ads is swallowed, leaving the banner views as they are
			// in the layout.
			loadAds();
		} catch (Exception e) {}
		soundPool = new PlaySoundPool(this);

		if (1 == Common.iSubTitle) {
			subtitleThread.start();
		}

		//判断联网方式
		if(Common.isConnectingToInternet(this)==3){
			String onlinePeopleUrl = Common.getOnlinePeople();
			Map<String,String> param = new HashMap<String, String>();
			param.put("mobile", Common.iMyPhoneNumber);
			param.put("softid", Common.iAgentId);
			param.put("platform", "android");
			param.put("multiAgent", Common.iMultiAgent);
			try {
				param.put("md5", MD5.getMD5(Common.iAgentId + "ysw"));
			} catch (Exception e) {}
			new FormRequestTask(DialActivity.this, onlinePeopleUrl, param, "POST", this, 1,"getinfo").execute(onlinePeopleUrl);
			Log.i("DialActivity", "getonlinepeople :"+onlinePeopleUrl);
			Log.i("DialActivity", "getonlinepeople :"+param);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// stopTimers has already run in onPause; calling it again is harmless because it checks
		// for null.
		stopTimers();
		unregisterReceiver(refreshReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the one-second banner task while the screen is not visible.
		stopTimers();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (timer == null) {
			timer = new Timer();
		}
		if (bannerTask == null) {
			bannerTask = new BannerNetworkTimerTask(this);
		}
		if (timer != null && bannerTask != null) {
			// Runs at once and then every 1000 ms. stopTimers in onPause nulls both objects, so
			// each resume schedules new, uncancelled ones.
			timer.schedule(bannerTask, 0, 1000);
		}
		// The balance query is sent only when the user's own number is known, and the balance text
		// is blanked until the response arrives with flag 0.
		if (Common.iMyPhoneNumber.length() > 0) {
			String send = Common.queryBalancePath();
			Map<String, String> params = new HashMap<String, String>();

			params.put("mobile", Common.iMyPhoneNumber);
			params.put("account", Common.iAccount);
			params.put("softid", Common.iAgentId);
			params.put("platform", "android");
			params.put("multiAgent", Common.iMultiAgent);
			params.put("cert", Common.iCertification);
			try {
				params.put("md5",MD5.getMD5(Common.iMyPhoneNumber + Common.iAgentId+ "ysw"));
				Log.i("DialActivity", "md5"+MD5.getMD5(Common.iMyPhoneNumber + Common.iAgentId+ "ysw"));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			new FormRequestTask(this, send, params,"POST", this, 0,"balance").execute(send);
			Log.i("DialActivity", "send = " + send);
			Log.i("DialActivity", "send url = " + send);
			balanceText.setText("");
		}

		if(Common.deleteCalllogFlag){
			Common.deleteCalllogFlag = false;
		}
		// Any running MediaPlayService is stopped when this screen comes back to the front.
		if(Common.isServiceRunning(DialActivity.this,"com.valrotec.service.MediaPlayService")){
			stopService(new Intent(DialActivity.this,MediaPlayService.class));
		}
		
	}

	@Override
	public void postExecute(String result, int flag) {
		
		if (flag == 0) {
			if (result == null || result.length() == 0) {
				// An empty balance response triggers one fallback request to "balance.php" with
				// the same flag 0. If that reply is also empty, this branch just returns, because
				// retryCount is already 1.
				if (retryCount == 0) {
					retryCount++;
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("mobile",Common.iMyPhoneNumber));
					nvps.add(new BasicNameValuePair("account",Common.iAccount));
					try {
						nvps.add(new BasicNameValuePair("md5",MD5.getMD5(Common.iMyPhoneNumber + Common.iAgentId + "ysw")));
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
					new QcloudRequstTask(this, this,"balance.php",nvps, 0).execute();
					LogUtil.i("QcloudSubmit = " + nvps + "URL :" + "balance.php");
				}
				return;
			}
			
			try {
				Log.i("DialActivity", "query return = " + result);
				String[] sUstatus= Common.split(result, "|");
				// A good reply splits on "|" into at least three fields: "1", the balance, and the
				// validity date. The text set just below is then replaced by the account-type
				// branch.
				if((sUstatus.length>=3)&&sUstatus[0].equals("1")){
					Common.iBalance=sUstatus[1];
					if(Common.isNumeric(sUstatus[1])){
						balanceText.setText(sUstatus[1] + "元");
					}else{
						balanceText.setText(sUstatus[1]);
					}
					if (Common.iBaoyue==1) {
						if (Common.iBycontent.length()>1) {
							balanceText.setText(Common.iBycontent);
						}else {
							balanceText.setText(Common.iBalance);
						}
					}else {
						if (Common.iShowMin == 1) {
							// Minutes are the balance divided by Common.iRate, truncated: a
							// balance of 3.2 at a rate of 0.15 gives 21.33, shown as 21 minutes.
							float fBalance = Float.valueOf(Common.iBalance);
							float ftime = fBalance / Common.iRate;
							Float f = new Float(ftime);
							int time = f.intValue();
							balanceText.setText(String.valueOf(time)+ "分钟");
						} else {
							balanceText.setText(Common.iBalance + "元");
						}
					}
					// Example: "1|0.30|…" is below 0.5 and shows the deposit alert once. A balance
					// that does not parse as a number throws, and the empty catch below keeps
					// whatever text was already set.
					if (Float.parseFloat(sUstatus[1]) < 0.5) {
						//余额警告只提示一次
						if(lowBalanceWarningPending){
							showAlert(getResources().getString(R.string.alert_deposit_title), getResources().getString(R.string.alert_deposit_message));
							lowBalanceWarningPending = false;	
						}
					}
					// iValid is updated before the validity task starts, so the task sees the date
					// from this reply.
					Common.iValid =  sUstatus[2];
					if(balanceCheckPending){
						new Thread(validityCheckTask).start();
						balanceCheckPending = false;
					}
					if(firstBalanceResponse){
						firstBalanceResponse = false;
					}
					
				}
			
			} catch (Exception e) {
			}	
		}
		if (flag == 1) {
			Log.e("test", "！！！getOnlinepeople return = " + result);
			if (result != null && result.length() != 0) {
				String[] sUstatus = Common.split(result, "|");
				// A reply of the form "1|info" stores the info and sends message 10 so the UI can
				// show it.
				if (sUstatus[0]!=null && sUstatus[0].equals("1")){
					if (sUstatus[1] != null) {
						onlinePeople = sUstatus[1];
						handler.sendEmptyMessage(10);
						Log.e("test", "OnlinePeople ：---------->"+onlinePeople);
						
					}
				}
			}
		}	
	}

	public void refreshDataAndUI () {
		LogUtil.e("refreshDataAndUI");
		
		// Both lists are cleared and refilled in place from the application's static lists.
		// callLogs is the same list the adapter was built with, so the adapter stays bound to it.
		contacts.clear();
		callLogs.clear();
		
		if (VIVOApplication.contactList != null
				&& VIVOApplication.contactList.size() > 0) {
			contacts.addAll(VIVOApplication.contactList);
		}
		if (VIVOApplication.callLogData != null
				&& VIVOApplication.callLogData.size() > 0) {
			callLogs.addAll(VIVOApplication.callLogData);
		}
		
		callLogAdapter.notifyDataSetChanged(callLogs);
	}
}
