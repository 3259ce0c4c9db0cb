/*
 * Account management screen with a fixed four-row menu built from parallel icon and title arrays,
 * back and logout buttons, and a dialog for entering a certificate number. Binding a certificate
 * takes two steps. The typed number waits in pendingCertification until the server's
 * pipe-separated reply reaches postExecute. Only a reply whose status is "1" copies it into
 * Common.iCertification.
 */
package com.valrotec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.http.RequestTaskInterface;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 账号管理页面
 */
public class AccountManagerActivity extends Activity implements RequestTaskInterface {
    
	/** 列表控件 */
	private CornerListView cornerList = null;
	/** 列表每一项的图标 */
	int[] iconIds = {R.drawable.account_bind, R.drawable.account_tip, R.drawable.account_new, R.drawable.account_cert};
	/** 列表每一项的标题 */
	int[] titleIds = {R.string.account_node_text, R.string.account_node_text1, R.string.account_node_text3, R.string.account_node_text2};
	
	private TextView hintText;
	TextView titleText;
	private Button firstButton;
	private Button secondButton;
	
	ProgressDialog progressDialog = null;
	
	/**
	 * Certificate number awaiting server confirmation; postExecute commits it to
	 * Common.iCertification only on a success reply.
	 */
	String pendingCertification = "";
	
	/** 日志输出标识 */
	private String logTag = "AccountManagerActivity";
	
	/**
	 * 创建输入证书号的对话框
	 */
	static AlertDialog createCertificationDialog(AccountManagerActivity activity) {
		// A fresh view is inflated on each call so the input starts empty. The OK listener
		// receives the EditText so it can read the entered number.
		View view = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_zone, null);
		EditText certText = (EditText) view.findViewById(R.id.et_zone_edit);
		certText.setText("");
		return new AlertDialog.Builder(activity)
				.setTitle("输入证书号（可向经销商索取）：")
				.setView(view)
				.setPositiveButton(R.string.app_ok, new PinCodeDialogListener(activity, certText))
				.setNegativeButton(R.string.app_cancel, new AccountDialogCancelListener(activity)).create();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list);
		
		hintText = (TextView)findViewById(R.id.hint_text);
		titleText = (TextView)findViewById(R.id.title_text);		
        titleText.setText(R.string.option_account_manager);
        
        firstButton = (Button)findViewById(R.id.first_button);
		firstButton.setVisibility(1);
        firstButton.setText(R.string.option_back);
        firstButton.setOnClickListener(new AccountManagerBackClickListener(this));
        
        secondButton = (Button)findViewById(R.id.again_button);
        secondButton.setVisibility(1);
        secondButton.setText(R.string.option_account_logout_button);
        secondButton.setOnClickListener(new AccountBackClickListener(this));
        
		// 初始化列表控件
        cornerList = (CornerListView)findViewById(R.id.list_view);
        
        // titleIds是字符串资源ID的数组，长度为4
        ArrayList<HashMap<String, Object>> mapList = new ArrayList<HashMap<String, Object>>();
        // iconIds and titleIds are parallel arrays indexed together: row i shows titleIds[i]
        // beside iconIds[i], so both must keep the same length and order.
        for (int i = 0; i < titleIds.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("title", getApplicationContext().getString(titleIds[i]));
            map.put("img", iconIds[i]);
            mapList.add(map);
        }
        // The "title" and "img" keys map to list_text and list_image in each setlist_item row.
        SimpleAdapter adapter = new SimpleAdapter(this, mapList, R.layout.setlist_item,
                new String[] { "title", "img" }, new int[] { R.id.list_text, R.id.list_image });
        cornerList.setAdapter(adapter);
		cornerList.setOnItemClickListener(new AccountItemClickListener(this));
	}
	
	
	@Override
	public void postExecute(String result, int flag) {
		Log.i(logTag, "updateCert:" + result);
		// An empty result means no reply came back; a toast asks the user to retry.
		if (result.length() == 0) {
			Toast.makeText(this, "绑定失败，请重试", 3000).show();
		}
		else {
		    // The reply is read as status|message. For example, "1|bound" shows "bound" and
		    // commits the pending certificate; any other status only shows the message.
		    String[] parts = Common.split(result, "|");
		    if (parts[0].equals("1")) {
			    Toast.makeText(this, parts[1], 3000).show();
			    Common.iCertification = pendingCertification;
		    }
		    else {
			    Toast.makeText(this, parts[1], 3000).show();
		    }
		}
	}
}
