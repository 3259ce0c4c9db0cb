/*
 * Shows the user's phone number and balance, routes each row tap to another screen or action, and
 * handles every network reply in postExecute, which branches on the code 1, 2 or 3 given to each
 * task. Code 1 is the update check started from a row tap, 2 is the APK download started by
 * downloadApk, and 3 is the balance query sent on resume when a phone number is known. Display and
 * request values come from Common fields, and a successful balance reply is written back to Common
 * and saved.
 */
package com.valrotec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.db.DatabaseHelper;
import com.valrotec.http.DownLoadAPK;
import com.valrotec.http.QcloudRequstTask;
import com.valrotec.http.RequestTask;
import com.valrotec.http.FormRequestTask;
import com.valrotec.http.RequestTaskInterface;
import com.valrotec.http.UpdateProcessInterface;
import com.valrotec.setting.AbountIntroActivity;
import com.valrotec.setting.AnalysisXML;
import com.valrotec.setting.BangDingActivity;
import com.valrotec.setting.CallSettingActivity;
import com.valrotec.setting.ChargeIntroActivity;
import com.valrotec.setting.HelpIntroActivity;
import com.valrotec.setting.NewFavourableActivity;
import com.valrotec.utils.LogUtil;
import com.valrotec.utils.MD5;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MeActivity extends Activity implements View.OnClickListener, RequestTaskInterface, UpdateProcessInterface{

	private TextView phoneText;
	private TextView balanceText;
	private LinearLayout rechargeLayout;
	private LinearLayout balanceLayout;
	private LinearLayout bangdingLayout;
	private LinearLayout accountLayout;
	private LinearLayout favourableLayout;
	private LinearLayout commendLayout;
	private LinearLayout shareLayout;
	private LinearLayout callSettingLayout;
	private LinearLayout chargeIntroLayout;
	private LinearLayout updateLayout;
	private LinearLayout officeWebLayout;
	private LinearLayout aboutLayout;
	private LinearLayout helpLayout;
	/**
	 * Holds whichever dialog was shown last, the update-check progress dialog or the download
	 * dialog; postExecute dismisses it for codes 1 and 2.
	 */
	AlertDialog dialog;
	
	/**
	 * Assigned only in showDownloadDialog, so that method must have run before DownLoadAPK reports
	 * progress to processUpate.
	 */
	ProgressBar progressBar;
	/**
	 * Time in milliseconds of the back press that last showed the exit toast; 0 means none yet.
	 */
	private long lastBackPressTime = 0;
	
	/**
	 * Filled in onCreate from the message database and sent when sharing; while it is empty,
	 * sharing uses the default share string instead.
	 */
	private String shareText="";
	/**
	 * Download address taken from the url element of a code-0 update reply; downloadApk does
	 * nothing while it is empty.
	 */
	String updateUrl = "";
	private String logTag = "MeActivity";
	
	/**
	 * Set to 1, 2 or 3 before each request, but postExecute here branches on its own parameter of
	 * the same name, which hides this field.
	 */
	int requestType = 0;
	
	/**
	 * Never reset in this class, so the empty-reply fallback runs at most once per activity
	 * instance, even across later resumes.
	 */
	private int retryCount = 0;
	
	/**
	 * 显示下载进度对话框
	 */
	void showDownloadDialog(){
		View view = LayoutInflater.from(MeActivity.this).inflate(R.layout.update_probar, null);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		AlertDialog.Builder builder = new AlertDialog.Builder(MeActivity.this);
		builder.setTitle(R.string.updateing).setView(view);
		dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * 下载新版本APK
	 */
	void downloadApk(){
		// The code is set even when no URL is known, in which case no download starts.
		requestType = 2;
		if(updateUrl.length()>0){
			// This activity is passed as both the result and the progress callback; the finished
			// download comes back to postExecute with code 2.
			new DownLoadAPK(MeActivity.this, updateUrl, MeActivity.this, MeActivity.this, 2).execute();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.me_recharge_layout:
			// The recharge screen receives a bundle under KEY holding TYPE 3 and the bank-card
			// recharge label as NAME.
			Bundle bundle = new Bundle();
			bundle.putInt("TYPE", 3);
			bundle.putString("NAME", getString(R.string.btn_yinhangka_chongzhi));
			Intent intent = new Intent();
			intent.putExtra("KEY", bundle);
			intent.setClass(MeActivity.this, ChongZhiActivity.class);
			startActivity(intent);
			break;
		case R.id.me_balance_layout:
			intent = new Intent();
			intent.setClass(MeActivity.this, BalanceActivity.class);
			startActivity(intent);
			break;
		case R.id.me_bangding_layout:
			intent = new Intent();
			intent.setClass(MeActivity.this, BangDingActivity.class);
			startActivity(intent);
			break;
		case R.id.me_account_manager_layout:
			intent = new Intent();
			intent.setClass(MeActivity.this, AccountManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.me_favourable_layout:
			intent = new Intent();
			intent.setClass(MeActivity.this, NewFavourableActivity.class);
			startActivity(intent);
			break;
		case R.id.me_recommend_layout:
			intent = new Intent();
			intent.setClass(MeActivity.this, CommendActivity.class);
			startActivity(intent);
			break;
		case R.id.me_share_layout:
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
			if(shareText !=null && shareText.length()>0){
				intent.putExtra(Intent.EXTRA_TEXT, shareText);
			}else{
				intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_default_text));
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent, getTitle()));
			break;
		case R.id.me_call_setting_layout:
			intent = new Intent();
			intent.setClass(MeActivity.this, CallSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.me_charge_intro_layout:
			intent = new Intent();
			intent.setClass(MeActivity.this, ChargeIntroActivity.class);
			startActivity(intent);
			break;
		case R.id.me_check_update_layout:
			// Shown before the request starts and dismissed in postExecute for code 1;
			// setCancelable(true) lets the user back out while waiting.
			dialog = ProgressDialog.show(MeActivity.this, getString(R.string.app_name), getString(R.string.app_update), true, false);
			dialog.setCancelable(true);
			requestType = 1;
			
			String checkUpdateAPKPath = Common.updatePath();
			// The XML body carries the current version code and the agent id as mcid; the reply is
			// parsed for code and url in postExecute.
			String checkUpdateAPK = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request><version>"
					+ Common.iVersionCode + "</version><platform>Android</platform><mcid>" + Common.iAgentId
					+ "</mcid></request>";
			RequestTask requestTask = new RequestTask(MeActivity.this, checkUpdateAPKPath, checkUpdateAPK,
					"POST", MeActivity.this, 1);
			requestTask.execute();
			Log.i(logTag, "checkUpdateAPK = " + checkUpdateAPK);
			break;
		case R.id.me_official_website_layout:
			if(Common.iOfficeWebUrl!=null && Common.iOfficeWebUrl.length()>0){
				Intent openInternet = new Intent(Intent.ACTION_VIEW, Uri.parse(Common.iOfficeWebUrl.startsWith("http://")
						|| Common.iOfficeWebUrl.startsWith("https://") ? Common.iOfficeWebUrl : "http://" + Common.iOfficeWebUrl));
				startActivity(openInternet);
			}
			break;
		case R.id.me_about_layout:
			intent = new Intent();
			intent.setClass(MeActivity.this, AbountIntroActivity.class);
			startActivity(intent);
			break;
		case R.id.me_help_layout:
			intent = new Intent();
			intent.setClass(MeActivity.this, HelpIntroActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me); 

		phoneText = (TextView) this.findViewById(R.id.me_phone);
		
		balanceText = (TextView) this.findViewById(R.id.me_balance);
		
		rechargeLayout = (LinearLayout) this.findViewById(R.id.me_recharge_layout);
		rechargeLayout.setOnClickListener(this);
		
		balanceLayout = (LinearLayout) this.findViewById(R.id.me_balance_layout);
		balanceLayout.setOnClickListener(this);
		
		bangdingLayout = (LinearLayout) this.findViewById(R.id.me_bangding_layout);
		bangdingLayout.setOnClickListener(this);
		
		accountLayout = (LinearLayout) this.findViewById(R.id.me_account_manager_layout);
		accountLayout.setOnClickListener(this);
		
		favourableLayout = (LinearLayout) this.findViewById(R.id.me_favourable_layout);
		favourableLayout.setOnClickListener(this);
		
		commendLayout = (LinearLayout) this.findViewById(R.id.me_recommend_layout);
		commendLayout.setOnClickListener(this);
		
		shareLayout = (LinearLayout) this.findViewById(R.id.me_share_layout);
		shareLayout.setOnClickListener(this);
		
		callSettingLayout = (LinearLayout) this.findViewById(R.id.me_call_setting_layout);
		callSettingLayout.setOnClickListener(this);
		
		chargeIntroLayout = (LinearLayout) this.findViewById(R.id.me_charge_intro_layout);
		chargeIntroLayout.setOnClickListener(this);
		
		updateLayout = (LinearLayout) this.findViewById(R.id.me_check_update_layout);
		updateLayout.setOnClickListener(this);
		
		officeWebLayout = (LinearLayout) this.findViewById(R.id.me_official_website_layout);
		officeWebLayout.setOnClickListener(this);
		
		aboutLayout = (LinearLayout) this.findViewById(R.id.me_about_layout);
		aboutLayout.setOnClickListener(this);
		
		helpLayout = (LinearLayout) this.findViewById(R.id.me_help_layout);
		helpLayout.setOnClickListener(this);
		
		// Only non-empty values are written here; onResume sets both views again and clears them
		// when the values are empty.
		if(Common.iMyPhoneNumber !=null && !Common.iMyPhoneNumber.equals("")){
			phoneText.setText(Common.iMyPhoneNumber);
		}
		
		if(Common.iBalance !=null && !Common.iBalance.equals("")){
			balanceText.setText(Common.iBalance);
		}

		// The share text is the string column of the first row from getCursor(10); with no rows
		// shareText stays empty, and the cursor and helper are closed either way.
		DatabaseHelper dbHelper = new DatabaseHelper(MeActivity.this, "msg_db", null, 1);
		Cursor c = dbHelper.getCursor(10);
		if(c !=null && c.getCount()>0){
			c.moveToFirst();
			shareText = c.getString(c.getColumnIndex("string"));
		}
		if(c !=null){
			c.close();
		}
		dbHelper.close();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if(keyCode == KeyEvent.KEYCODE_BACK) {  
        	// A first press, or one more than 3000 ms after the last toast, shows the toast and
        	// restarts the timing window.
        	if((lastBackPressTime == 0) || (System.currentTimeMillis() - lastBackPressTime > 3000)){
        		Toast.makeText(MeActivity.this, R.string.exit_alert, 1500).show();
        		lastBackPressTime =  System.currentTimeMillis();
        	}else{
        		// A second press finishes the activity from VIVOActivity.getInstant() only within
        		// 1500 ms: with the toast at 0 ms, a press at 1000 ms exits, one at 2000 ms does
        		// nothing and keeps the old time, and one at 3500 ms shows the toast again.
        		if(System.currentTimeMillis() - lastBackPressTime <= 1500){
        			VIVOActivity.getInstant().finish();
        		}
        	}
            // Returning true consumes the back key, so this activity does not close on its own.
            return true;
        }
        return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if(Common.iMyPhoneNumber !=null && !Common.iMyPhoneNumber.equals("")){
			phoneText.setText(Common.iMyPhoneNumber);
		}else{
			phoneText.setText("");
		}
		
		if(Common.iBalance !=null && !Common.iBalance.equals("")){
			balanceText.setText(Common.iBalance);
		}else{
			balanceText.setText("");
		}
		
		// The balance is queried only when a phone number is known; the reply comes back to
		// postExecute with code 3.
		if (Common.iMyPhoneNumber.length() > 0) {	//查询余额
			requestType = 3;
			
			String path = Common.queryBalancePath();
			Map<String, String> per = new HashMap<String, String>();
			per.put("mobile", Common.iMyPhoneNumber);
			per.put("account", Common.iAccount);
			per.put("softid", Common.iAgentId);
			per.put("platform", "android");
			per.put("multiAgent", Common.iMultiAgent);
			per.put("cert", Common.iCertification);
			try {
				// The md5 field is the MD5 of phone number, agent id and the fixed suffix ysw, in
				// that order; if MD5 is unavailable the field is left out and the request is still
				// sent.
				per.put("md5",
						MD5.getMD5(Common.iMyPhoneNumber + Common.iAgentId
								+ "ysw"));
				Log.i(logTag, "md5" + MD5.getMD5(Common.iMyPhoneNumber + Common.iAgentId
						+ "ysw"));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			new FormRequestTask(this, path, per, "POST", this, 3, "balance")
					.execute(path);
			Log.i(logTag, "send" + " = " + per);
			Log.i(logTag, "send url" + " = " + path);
		}
	}

	@Override
	public void processUpate(int progress) {
		progressBar.setProgress(progress);
	}

	@Override
	public void postExecute(String xmlResult, int requestType) {
		// For an update-check reply the progress dialog is closed first; then an empty reply or
		// code -1 shows a server error, code 0 offers the update, and any other code, or none,
		// ends silently.
		if(requestType == 1){
			if(dialog !=null){
				dialog.dismiss();
			}
			if(xmlResult == null || xmlResult.length() == 0){
				Toast.makeText(MeActivity.this, R.string.server_error, 3000).show();
			}else{
				AnalysisXML analysisXML = new AnalysisXML();
				String code = analysisXML.paramXml(xmlResult, "code");
				if(code !=null && code.equals("-1")){
					Toast.makeText(MeActivity.this, R.string.server_error, 3000).show();
				}else if(code !=null && code.equals("0")){
					// The url kept here is what downloadApk later uses; the confirm and cancel
					// buttons are handled by separate listener classes given this activity.
					updateUrl = analysisXML.paramXml(xmlResult,"url");
					new AlertDialog.Builder(MeActivity.this)
					.setTitle(R.string.dialog_title)
					.setMessage(R.string.dialog_update)
					.setPositiveButton(R.string.confirm_button, new MeUpdateConfirmListener(MeActivity.this))
					.setNegativeButton(R.string.cancel_button, new MeDismissDialogListener(MeActivity.this))
					.show();
				}
			}
		}
		if(requestType == 2){
			if(dialog !=null){
				dialog.dismiss();
			}
			// Installs the file the download reports, if it reports one.
			String fileName = xmlResult;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			if(fileName != null){
				// The path is wrapped as a file URI with the Android package MIME type, so the
				// system installer opens it.
				intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
				startActivity(intent);
			}
		}
		if(requestType == 3){
			if(xmlResult == null || xmlResult.length() == 0){
				// An empty reply triggers one fallback query to balance.php with mobile, account
				// and the same md5; its reply also returns here as code 3, and if that is empty
				// too, nothing more is sent.
				if(retryCount == 0){	//查询无返回时，换接口再查一次
					retryCount++;

					String path = "balance.php";
					List<NameValuePair> qcloudparams = new ArrayList<NameValuePair>();
					qcloudparams.add(new BasicNameValuePair("mobile",Common.iMyPhoneNumber));
					qcloudparams.add(new BasicNameValuePair("account", Common.iAccount));
					try {
						qcloudparams.add(new BasicNameValuePair("md5",MD5.getMD5(Common.iMyPhoneNumber + Common.iAgentId + "ysw")));
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
					new QcloudRequstTask(MeActivity.this, this, path, qcloudparams, 3).execute();
					LogUtil.i("QcloudSubmit = " + qcloudparams + "URL :" + path);
				}
			}else{
				Log.i(logTag, "query return = " + xmlResult);
				// A reply is used only if it splits on | into at least three parts with 1 first;
				// for example 1|12.50|x stores 12.50 in Common.iBalance and saves it.
				String results[] = Common.split(xmlResult, "|");
				if(results.length >=3){
					if(results[0].equals("1")){	//返回1表示查询成功
						//保存余额至配置文件
						Common.iBalance = results[1];
						Common.saveUserInfo(MeActivity.this);
						if(Common.isNumeric(results[1])){
							balanceText.setText(results[1]+"元");
						}else{
							balanceText.setText(results[1]);
						}
						// The final text depends on display settings: with iBaoyue 1 it is
						// iBycontent when longer than one character, otherwise the bare balance;
						// with iShowMin 1 it is whole minutes, otherwise the balance with the 元
						// suffix.
						if(Common.iBaoyue == 1){		//包月信息
							if(Common.iBycontent.length()>1){
								balanceText.setText(Common.iBycontent);
							}else{
								balanceText.setText(Common.iBalance);
							}
						}else{
							if(Common.iShowMin==1){	//显示剩余多少分钟
								try{
									// Minutes are the balance divided by iRate and truncated
									// toward zero, so a balance of 10 at rate 3 gives 3.33 and
									// shows 3分钟; a balance that is not a number throws
									// NumberFormatException, and the raw balance is shown instead.
									float minutes = Float.valueOf(Common.iBalance)/Common.iRate;
									Float boxedMinutes = new Float(minutes);
									int wholeMinutes=boxedMinutes.intValue();
									balanceText.setText(wholeMinutes+"分钟");
								}catch(NumberFormatException e){
									balanceText.setText(Common.iBalance);
									e.printStackTrace();
								}
							}else{	//显示余额元
								balanceText.setText(Common.iBalance+"元");
							}
						}
					}
				}
			}
		}
		
	}

}
