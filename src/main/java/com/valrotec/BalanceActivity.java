/*
 * Shows the account's phone number, account name and balance, then refreshes the balance from the
 * server when a network is available. queryBalance posts a signed form. postExecute parses the
 * pipe-separated reply, saves the new balance through Common and formats it as yuan, minutes or a
 * package text. An empty reply triggers one fallback request through QcloudRequstTask with the
 * same callback. queryRetryCount makes a second empty reply show an error instead of retrying
 * again.
 */
package com.valrotec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.http.QcloudRequstTask;
import com.valrotec.http.FormRequestTask;
import com.valrotec.http.RequestTaskInterface;
import com.valrotec.utils.LogUtil;
import com.valrotec.utils.MD5;
import com.valrotec.utils.ToastUtil;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 余额界面
 */
public class BalanceActivity extends Activity implements RequestTaskInterface {
    
	TextView titleText;
	TextView accountText;
	TextView phoneText;
	TextView balanceText;
	TextView remarkText;
	TextView infoText;
	private Button backButton;
	private Button refreshButton;
	
	
	/** 日志输出标识 */
	private String logTag = "BalanceActivity";
	ProgressDialog progressDialog = null;
	/**
	 * Stays 0 until the fallback request has been sent; it is reset to 0 before each fresh query.
	 */
	int queryRetryCount = 0;
	
	/** 重置重试次数 */
	static void resetRetryCount(BalanceActivity activity) {
		// Lets other classes in the package restart the one-retry budget before calling
		// queryBalance.
		activity.queryRetryCount = 0;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.balance);
		
		titleText = (TextView)findViewById(R.id.title_text);
		titleText.setText(R.string.account_balance);
		
		accountText = (TextView)findViewById(R.id.account_text);
		phoneText = (TextView)findViewById(R.id.phone_text);
		balanceText = (TextView)findViewById(R.id.balance_text);
		remarkText = (TextView)findViewById(R.id.remark_text);
		infoText = (TextView)findViewById(R.id.balance_info_text);
		
		phoneText.setText(Common.iMyPhoneNumber);
		accountText.setText(Common.iAccount);
		// When iBaoyue is 1, the package text replaces the balance unless it is null or at most
		// one character long.
		if(Common.iBaoyue == 1){
			if(Common.iBycontent == null || Common.iBycontent.length() <= 1){
				balanceText.setText(Common.iBalance);
			}else{
				balanceText.setText(Common.iBycontent);
			}		
		}else{
			balanceText.setText(Common.iBalance);
		}
		
		
		backButton = (Button)findViewById(R.id.first_button);   
		backButton.setVisibility(1);
		backButton.setText(R.string.option_back);
		backButton.setOnClickListener(new BalanceBackClickListener(this));
		
		refreshButton = (Button)findViewById(R.id.again_button);
		refreshButton.setVisibility(1);
		refreshButton.setText(R.string.option_refresh);
		refreshButton.setOnClickListener(new BalanceRefreshClickListener(this));
		
		// 查询余额
		if (Common.isConnNetWork(this) == 3) {
			queryRetryCount = 0;
			queryBalance();
		}
		else {
			Toast.makeText(this, R.string.str_balance_nonet, 3000).show();
		}
	}
	
	final void queryBalance() {

		// Skips the request once the activity is closing, so no dialog is shown on a finishing
		// window.
		if (isFinishing()) {
			return;
		}

		progressDialog = ProgressDialog.show(this, getString(R.string.str_loading),
				getString(R.string.app_waiting), true, false);
		progressDialog.setCancelable(true);
		
		String queryUrl = Common.queryBalancePath();
		
		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("mobile", Common.iMyPhoneNumber);
		parameter.put("account", Common.iAccount);
		parameter.put("softid", Common.iAgentId);
		parameter.put("platform", "android");
		parameter.put("multiAgent", Common.iMultiAgent);
		parameter.put("cert", Common.iCertification);
		
		// add check
		try {
			// The checksum is the MD5 of the phone number, the agent id and a fixed suffix. If MD5
			// is unavailable, the form is sent without the md5 field.
			String str = Common.iMyPhoneNumber + Common.iAgentId + "ysw";		
			String checkcode = MD5.getMD5(str);		
			parameter.put("md5", checkcode);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}				
		// flag 0 and the "balance" tag go to FormRequestTask; the reply comes back through
		// postExecute.
		FormRequestTask task = new FormRequestTask(this, queryUrl, parameter, "POST", this, 0, "balance");               
		task.execute(new String[]{queryUrl});
		Log.i(logTag,"send = " + parameter);
		Log.i(logTag,"send url = " + queryUrl);
	}
	
	@Override
	public void postExecute(String result, int flag) {
		if (progressDialog != null){
			progressDialog.dismiss();
		}
		
		if (result != null && !result.equals("")) {
			Log.i(logTag, "query return = " + result);	
			
			String parts[] = Common.split(result, "|");
			// Success needs at least three fields: status "1", the balance and a remark. For
			// example, "1|12.5|note" stores "12.5" and shows "note" as the remark.
			if (parts.length >= 3 && parts[0].equals("1")) {
				Common.iBalance = parts[1];
				Common.saveUserInfo(this);
				if(Common.iBaoyue == 1){
					if(Common.iBycontent.length() > 1){
						balanceText.setText(Common.iBycontent);
					}else{
						Log.i(logTag, "query return :" + Common.iBaoyue);
						balanceText.setText(Common.iBalance + "元");
					}
					
				}else{
					if(Common.iShowMin != 1){//不是显示分钟
				       balanceText.setText(Common.iBalance + "元");
					}else{
						// Minutes are the balance divided by Common.iRate, truncated toward zero.
						// For example, a balance of "12.5" with a rate of 2 gives 6.25, shown as
						// "6分钟".
						Float haoFloat = Float.valueOf(Common.iBalance) / Common.iRate;
						int min = new Float(haoFloat).intValue();					
					    balanceText.setText(String.valueOf(min) + "分钟");
					}
				}
				remarkText.setText(parts[2]);
				Toast.makeText(this, R.string.str_balance_toast, 3000).show();
			}
			else if (parts.length >= 2 && parts[0].equals("0")) { // 不成功
				Toast.makeText(this, R.string.str_balance_error, 2000).show();
				Toast.makeText(this, parts[1], 3000).show();
			}
			else {
				Toast.makeText(this, R.string.str_balance_error, 2000).show();
				Toast.makeText(this, result, 3000).show();
			}
		}
		else {
			//传给Qcloud服务器
			//重试一次，仍没有结果就提示获取失败
			if (queryRetryCount == 0) {
				queryRetryCount++;
							
				if (isFinishing()) {
					return;
				}
			
				progressDialog = ProgressDialog.show(this, getString(R.string.str_loading),
						getString(R.string.app_waiting), true, false);
				progressDialog.setCancelable(true);
								
				// The fallback sends only mobile, account and the same md5 checksum, not the full
				// form.
				List<NameValuePair> qcloudSubmit = new ArrayList<NameValuePair>();
				qcloudSubmit.add(new BasicNameValuePair("mobile", Common.iMyPhoneNumber));
				qcloudSubmit.add(new BasicNameValuePair("account", Common.iAccount));
				// add check
				try {
					String str = Common.iMyPhoneNumber + Common.iAgentId + "ysw";		
					String checkcode = MD5.getMD5(str);		
					qcloudSubmit.add(new BasicNameValuePair("md5", checkcode));
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
				QcloudRequstTask qcloudTask = new QcloudRequstTask(this, this, "balance.php", qcloudSubmit, 0);
				qcloudTask.execute(new String[0]);
				
				LogUtil.i("QcloudSubmit = " + qcloudSubmit + "URL :" + "balance.php");
				
			}
			else {
				ToastUtil.showToast(getString(R.string.str_balance_error));
			}
		}
	}
}
