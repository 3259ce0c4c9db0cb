/*
 * Builds a settings menu from four rounded lists plus a service-phone row, and runs an
 * update-check and APK-download flow whose results arrive in postExecute. Each list gets its rows
 * from parallel title and icon arrays via createAdapter, and its clicks go to a separate listener
 * class given this activity. checkUpdate sets requestType to 1 and downloadApk sets it to 2;
 * postExecute reads that field, not its parameter, so each result is handled as the kind of
 * request started last.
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
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.db.DatabaseHelper;
import com.valrotec.http.DownLoadAPK;
import com.valrotec.http.RequestTask;
import com.valrotec.http.RequestTaskInterface;
import com.valrotec.http.UpdateProcessInterface;
import com.valrotec.setting.AnalysisXML;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MoreActivity extends Activity implements RequestTaskInterface, UpdateProcessInterface{
	private CornerListView firstList;
	private CornerListView secondList;
	private CornerListView thirdList;
	private CornerListView fourthList;
	private TextView titleText;
	private TextView subtitleText;
	private LinearLayout serviceTelLayout;
	private LinearLayout footerLayout;
	
	/**
	 * Assigned only in showDownloadDialog, which must have run before download progress reaches
	 * processUpate.
	 */
	ProgressBar progressBar;
	
	/**
	 * Holds the update-check progress dialog or the download dialog, whichever was shown last;
	 * postExecute dismisses it.
	 */
	AlertDialog dialog;
	
	/**
	 * Time of the back press that last showed the exit toast; 0 means none yet.
	 */
	private long lastBackPressTime = 0;
	//图标
	int[] firstIcons = {R.drawable.me, R.drawable.more, R.drawable.pen};
	int[] secondIcons = {R.drawable.yinhangka, R.drawable.weixin, R.drawable.zhifubao};
	int[] thirdIcons = {R.drawable.dianhua};
	int[] fourthIcons = {R.drawable.me_share, R.drawable.me_check_update, R.drawable.me_help, R.drawable.renminbi, R.drawable.guanyu};
	/**
	 * Same as fourthIcons with one more entry; it must be at least as long as fourthTitlesQrcode,
	 * since createAdapter indexes both arrays by the same position.
	 */
	int[] fourthIconsQrcode = {R.drawable.me_share, R.drawable.me_check_update, R.drawable.me_help, R.drawable.renminbi, R.drawable.guanyu, R.drawable.renminbi};
	//文字
	int[] firstTitles = {R.string.more_row_1_item_1, R.string.more_row_1_item_2, R.string.more_row_1_item_3};
	int[] secondTitles = {R.string.more_row_2_item_1, R.string.more_row_2_item_2, R.string.more_row_2_item_3};
	int[] thirdTitles = {R.string.more_row_3_item_1};
	int[] fourthTitles = {R.string.more_row_4_item_1, R.string.more_row_4_item_2, R.string.more_row_4_item_3, R.string.more_row_4_item_4, R.string.more_row_4_item_5};
	int[] fourthTitlesQrcode = {R.string.more_row_4_item_1, R.string.more_row_4_item_2, R.string.more_row_4_item_3, R.string.more_row_4_item_4, R.string.more_row_4_item_5, R.string.btn_barcode};
	
	/**
	 * Set from the url element of a code-0 update reply and read by downloadApk.
	 */
	String downloadUrl = "";
	
	int requestType=0;
	
	/**
	 * Loaded in onCreate from the string column of the first row of getCursor(10); stays empty
	 * when there are no rows.
	 */
	String messageText = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		
		titleText = (TextView) this.findViewById(R.id.title_bar_text_view);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(R.string.title_text_call_service);
		
		subtitleText = (TextView) this.findViewById(R.id.more_subtitle);
		subtitleText.setVisibility(View.VISIBLE);
		subtitleText.setText(R.string.more_subtitle);
		
		serviceTelLayout = (LinearLayout) this.findViewById(R.id.more_call_service_layout);
		// The row is shown only for a number longer than seven characters; the click listener is
		// attached either way.
		if(Common.serviceTel == null || Common.serviceTel.length() <= 7){
			serviceTelLayout.setVisibility(View.GONE);
		}else{
			serviceTelLayout.setVisibility(View.VISIBLE);
		}
		serviceTelLayout.setOnClickListener(new MoreCallServiceListener(MoreActivity.this));
		
		footerLayout = (LinearLayout) this.findViewById(R.id.more_recharge_layout);

		//第一项
		firstList = (CornerListView) findViewById(R.id.more_first_list);
		firstList.setAdapter(createAdapter(firstTitles, firstIcons));
		firstList.setOnItemClickListener(new MoreItemClickListener(MoreActivity.this));
		
		//第二项
		secondList = (CornerListView) findViewById(R.id.more_second_list);
		secondList.setAdapter(createAdapter(secondTitles, secondIcons));
		secondList.setOnItemClickListener(new MoreAccountItemClickListener(MoreActivity.this));
		
		//第三项
		thirdList = (CornerListView) findViewById(R.id.more_third_list);
		thirdList.setAdapter(createAdapter(thirdTitles, thirdIcons));
		thirdList.setOnItemClickListener(new MoreCallSettingListener(MoreActivity.this));
		
		//第四项
		fourthList = (CornerListView) findViewById(R.id.more_fourth_list);
		// A sixth barcode row is added whenever iQrcode is neither 0 nor empty.
		if(Common.iQrcode.equals("0") || Common.iQrcode.length() == 0){
			fourthList.setAdapter(createAdapter(fourthTitles, fourthIcons));
		}else{
			fourthList.setAdapter(createAdapter(fourthTitlesQrcode, fourthIconsQrcode));
		}
		fourthList.setOnItemClickListener(new MoreSettingsItemClickListener(MoreActivity.this));
		
		DatabaseHelper dbHelper = new DatabaseHelper(MoreActivity.this, "msg_db", null, 1);
		Cursor c = dbHelper.getCursor(10);
		if(c !=null && c.getCount()>0){
			c.moveToFirst();
			messageText = c.getString(c.getColumnIndex("string"));
		}
		if(c !=null){
			c.close();
		}
		dbHelper.close();
	}
	
	/**
	 * 生成ListView的Adapter
	 */
	private SimpleAdapter createAdapter(int[] titles, int[] icons){
		ArrayList<HashMap<String, java.lang.Object>> arrayList = new ArrayList<HashMap<String,java.lang.Object>>();
		// Row i pairs titles[i] with icons[i], so icons must be at least as long as titles, or the
		// loop throws ArrayIndexOutOfBoundsException.
		for(int i=0; i<titles.length; i++){
			HashMap<String, java.lang.Object> map = new HashMap<String, java.lang.Object>();
			map.put("title", getApplicationContext().getString(titles[i]));
			// The icon is stored as a resource id, which SimpleAdapter loads into the image view
			// named in the to array.
			map.put("img", icons[i]);
			arrayList.add(map);
		}
		
		return new SimpleAdapter(MoreActivity.this ,
				arrayList,
				R.layout.more_row, 
				new String[]{"title","img"},
				new int[]{R.id.more_row_text_view, 
				R.id.more_row_image_iew}
				);
	}
	
	/**
	 * 检查更新
	 */
	void checkUpdate(){
		// The progress dialog stays until postExecute handles code 1; setCancelable(true) lets the
		// user close it early.
		dialog = ProgressDialog.show(MoreActivity.this, getString(R.string.app_name), getString(R.string.app_update), true, false);
		dialog.setCancelable(true);
		requestType = 1;
		
		String checkUpdateAPKPath = Common.updatePath();
		String checkUpdateAPK = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request><version>"
				+ Common.iVersionCode + "</version><platform>Android</platform><mcid>" + Common.iAgentId
				+ "</mcid></request>";
		RequestTask requestTask = new RequestTask(MoreActivity.this, checkUpdateAPKPath, checkUpdateAPK,
				"POST", MoreActivity.this, 1);
		requestTask.execute();
		Log.i("MoreActivity", "checkUpdateAPK = " + checkUpdateAPK);
	}
	
	/**
	 * 拨打客服电话
	 */
	void callService(){
		Uri uri = Uri.parse("tel:" + Common.serviceTel);
		// ACTION_CALL starts the call directly, so the app needs the call-phone permission.
		startActivity(new Intent(Intent.ACTION_CALL, uri));
	}
	
	/**
	 * 显示下载进度对话框
	 */
	void showDownloadDialog(){
		View view = LayoutInflater.from(MoreActivity.this).inflate(R.layout.update_probar, null);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		AlertDialog.Builder builder = new AlertDialog.Builder(MoreActivity.this);
		builder.setTitle(R.string.updateing).setView(view);
		dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * 下载新版本APK
	 */
	void downloadApk(){
		// The field is set even with no URL, in which case nothing is downloaded.
		requestType = 2;
		if(downloadUrl.length()>0){
			new DownLoadAPK(MoreActivity.this, downloadUrl, MoreActivity.this, MoreActivity.this, 2).execute();
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if(keyCode == KeyEvent.KEYCODE_BACK) {  
        	// A first press, or one after more than 3000 ms, shows the toast; a later press within
        	// 1500 ms of it finishes the activity from VIVOActivity.getInstant(), and one between
        	// 1500 and 3000 ms does nothing and keeps the old time.
        	if((lastBackPressTime == 0) || (System.currentTimeMillis() - lastBackPressTime > 3000)){
        		Toast.makeText(MoreActivity.this, R.string.exit_alert, 1500).show();
        		lastBackPressTime =  System.currentTimeMillis();
        	}else{
        		if(System.currentTimeMillis() - lastBackPressTime <= 1500){
        			VIVOActivity.getInstant().finish();
        		}
        	}
            return true;
        }
        return super.onKeyDown(keyCode, event);
	}

	@Override
	public void processUpate(int progress) {
		// Progress values go straight to the bar created by showDownloadDialog.
		progressBar.setProgress(progress);
	}

	@Override
	public void postExecute(String xmlResult, int requestType) {
		// For an update-check reply, an empty result or code -1 shows a server error, code 0
		// stores the url and offers the update, and any other code only closes the dialog.
		if(this.requestType == 1){
			if(dialog !=null){
				dialog.dismiss();
			}
			if(xmlResult == null || xmlResult.length() == 0){
				Toast.makeText(MoreActivity.this, R.string.server_error, 3000).show();
			}else{
				AnalysisXML analysisXML = new AnalysisXML();
				String code = analysisXML.paramXml(xmlResult, "code");
				if(code !=null && code.equals("-1")){
					Toast.makeText(MoreActivity.this, R.string.server_error, 3000).show();
				}else if(code !=null && code.equals("0")){
					downloadUrl = analysisXML.paramXml(xmlResult,"url");
					new AlertDialog.Builder(MoreActivity.this)
					.setTitle(R.string.dialog_title)
					.setMessage(R.string.dialog_update)
					.setPositiveButton(R.string.confirm_button, new MoreDialogConfirmListener(MoreActivity.this))
					.setNegativeButton(R.string.cancel_button, new MoreDialogDismissListener(MoreActivity.this))
					.show();
				}
			}
		}
		// For a download, the result string is the saved file path, opened with the
		// package-installer MIME type.
		if(this.requestType == 2){
			if(dialog !=null){
				dialog.dismiss();
			}
			// Installs the file the download reports, if it reports one.
			String fileName = xmlResult;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			if(fileName != null){
				intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
				startActivity(intent);
			}
		}
	}
}
