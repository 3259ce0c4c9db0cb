/*
 * Shows the about screen with the app version and runs a two-stage self-update. First it posts an
 * XML version check to the update service. If the user agrees to update, it downloads the APK and
 * then opens the package installer. updateState records which stage is running, so the shared
 * postExecute callback knows whether its result is the check's XML reply (1) or the downloaded
 * file's path (2). progressDialog is shared by both stages: it holds either the check's spinner or
 * the download dialog from showDownloadDialog, whose progress bar processUpate moves.
 */
package com.valrotec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.http.DownLoadAPK;
import com.valrotec.http.RequestTask;
import com.valrotec.http.RequestTaskInterface;
import com.valrotec.http.UpdateProcessInterface;
import com.valrotec.setting.AnalysisXML;

import java.io.File;

/**
 * 关于我们页面
 */
public class AboutActivity extends Activity implements View.OnClickListener,
		RequestTaskInterface, UpdateProcessInterface {
	
	/** 版本号文本框 */
	private TextView versionText;
	/** 版本检测 */
	private RelativeLayout updateLayout;
	/** 意见反馈 */
	private RelativeLayout feedbackLayout;
	/** 后退 */
	private View backButton;
	
	/**
	 * Set only by showDownloadDialog; processUpate writes into it, so the download dialog must
	 * exist before progress reports arrive.
	 */
	ProgressBar progressBar;
	/**
	 * Holds whichever dialog is current, so postExecute can dismiss it in either stage: the
	 * check's ProgressDialog (a subclass of AlertDialog) or the download dialog.
	 */
	AlertDialog progressDialog;
	
	/** 终端新版本下载链接 */
	String apkUrl = "";
	/** 终端当前状态（升级为1，下载为2） */
	int updateState = 0;
	
	/**
	 * 显示下载进度对话框
	 */
	static void showDownloadDialog(AboutActivity activity) {
		View view = LayoutInflater.from(activity).inflate(R.layout.update_probar, null);
		activity.progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.updateing).setView(view);
		activity.progressDialog = builder.create();
		activity.progressDialog.show();
	}
	
	/**
	 * 开始下载新版本安装包
	 */
	static void downloadApk(AboutActivity activity) {
		// Set before the URL check, so the next postExecute reads its result as a file path even
		// when apkUrl is empty and no download starts.
		activity.updateState = 2;
		if (activity.apkUrl.length() > 0) {
			// This activity is passed both as the result callback and as the progress callback;
			// flag 2 tags the download.
			new DownLoadAPK(activity, activity.apkUrl, activity, activity, 2).execute(new String[0]);
		}
	}
	
	/**
	 * 检测终端是否有APP版本更新
	 */
	protected void checkUpdateAPK() {
		// Marks stage 1 before the request is sent, so postExecute parses the reply as update XML.
		updateState = 1;
		progressDialog = ProgressDialog.show(this, getString(R.string.str_loading), getString(R.string.app_waiting), true, false);
		// Lets the user dismiss the spinner with the back key.
		progressDialog.setCancelable(true);
		String trace_url = Common.updatePath();
		// The request body carries the current version code, the platform name and the agent id in
		// the mcid element.
		String trace_send = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request><version>" 
				+ Common.iVersionCode + "</version><platform>Android</platform>" +
				"<mcid>" + Common.iAgentId + "</mcid>" + 
				"</request>";
		RequestTask task = new RequestTask(this, trace_url, trace_send, "POST", this, 1);               
		task.execute(new String[0]);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.customer:
			if(Common.iOfficeWebUrl != null && Common.iOfficeWebUrl.length() > 0){
				Uri uri = Uri.parse(Common.iOfficeWebUrl); 
			    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			    startActivity(intent);
			}
			
			break;

		case R.id.version_update:
			checkUpdateAPK();
			break;
			
		case R.id.feedback:
			Intent intent = new Intent();
			intent.setClass(this, FeedbackActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		
		versionText = (TextView)findViewById(R.id.version_text);
		if(!TextUtils.isEmpty(Common.iVersionCode + "")){
			versionText.setText(Common.iVersionCode + "");
		}
		updateLayout = (RelativeLayout)findViewById(R.id.version_update);
		feedbackLayout = (RelativeLayout)findViewById(R.id.feedback);
		backButton = findViewById(R.id.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new AboutFinishListener(this)); // 后退
		updateLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
	}
	
	
	@Override
	public void postExecute(String result, int flag) {
		if(updateState == 1){
			if(progressDialog != null) {
	    		progressDialog.dismiss();
	    	}
			if(null != result && 0 != result.length()){
				AnalysisXML analysis = new AnalysisXML();
				// The reply's code element decides the outcome: "-1" means a server error, and "0"
				// means a newer version exists with its download URL in the url element. Any other
				// code shows nothing.
				String code = analysis.paramXml(result, "code");
				if(code != null && code.equals("-1")){//服务器错误
					Toast.makeText(AboutActivity.this, R.string.str_server_busy, 3000).show();
				}
				else if(code != null && code.equals("0")){
					// Kept in the field so downloadApk can read it later.
					apkUrl = analysis.paramXml(result, "url");		        				
					new AlertDialog.Builder(AboutActivity.this)
					.setTitle(R.string.new_version)
					.setMessage(R.string.get_new_version)
					.setPositiveButton(R.string.yes,new AboutDialogClickListener(this)) 
					.setNegativeButton(R.string.no, new AboutDismissListener(this)).show();
				}
			}
			else if(null== result || 0 == result.length()){
				Toast.makeText(AboutActivity.this, R.string.str_server_busy, 3000).show();
			}
		}
		
		//安装下载好的安装包
		if(updateState ==2){
			if(progressDialog != null) {
	    		progressDialog.dismiss();
	    	}
			// Installs the file the download reports, if it reports one.
			String path = result;
			Intent intent = new Intent(Intent.ACTION_VIEW);   
			if (path != null) {
			    intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
			    startActivity(intent);
			}
		}
	}

	@Override
	public void processUpate(int percent) {
		// percent is applied directly, so the bar's maximum in the update_probar layout sets the
		// scale.
		progressBar.setProgress(percent);
	}
}
