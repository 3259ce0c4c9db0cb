/*
 * Routes taps on the account manager's rows by position to change password, find password,
 * unbinding the phone number, or entering a certification code. Rows 0, 2 and 3 need a bound
 * number in Common.iMyPhoneNumber and otherwise only show a toast, while row 1 works without one.
 */
package com.valrotec;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valrotec.setting.BangDingActivity;
import com.valrotec.setting.ChangePasswordActivity;
import com.valrotec.setting.FindPasswordActivity;

final class AccountItemClickListener implements AdapterView.OnItemClickListener  {
	final AccountManagerActivity activity;
	AccountItemClickListener(AccountManagerActivity accountManagerActivity) {
		activity = accountManagerActivity;
	}
	/**
	 * item监听
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(position==0){
			if (Common.iMyPhoneNumber.length() == 0) {
				Toast.makeText(this.activity, R.string.user_info_no_bind, 3000).show();
				
			}else{
			Intent intent1 = new Intent(activity, ChangePasswordActivity.class);
			this.activity.startActivity(intent1);
			}
		}
		
		if(position==1){
			Intent intent1 = new Intent(activity, FindPasswordActivity.class);
			this.activity.startActivity(intent1);
		}

		// Unbinding clears the number, account and password, resets verification to "0" and
		// persists them. It then opens the binding screen with the task above it cleared, and
		// broadcasts the "finish" action so receivers registered for it can close too.
		if (position == 2) {
			if (Common.iMyPhoneNumber.length() == 0) {
				Toast.makeText(this.activity, R.string.user_info_no_bind, 3000).show();
				return;
			}
			Common.iMyPhoneNumber = "";
			Common.iAccount="";
			Common.iPassword="";
			Common.iVerification = "0";
			Common.saveUserInfo(this.activity);

			Intent intent = new Intent();
			intent.setClass(this.activity,BangDingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.activity.startActivity(intent);
			
			//发广播
			Intent broad = new Intent("finish");
			this.activity.sendBroadcast(broad);
			this.activity.finish();
		}
		if (position == 3) {
			if (Common.iMyPhoneNumber.length() == 0)
				Toast.makeText(this.activity, R.string.user_info_no_bind, 3000).show();
			else {
				AccountManagerActivity.createCertificationDialog(this.activity).show();
			}
		}
	}
}
