/*
 * Binds the user's phone number to an account. onCreate loads saved user data, pre-fills the phone
 * field and hands this activity to its click and text listeners and to the countdown timer. Every
 * server reply arrives in postExecute, which branches on the request type given when the request
 * was sent: 1 for the login form, 2 for XML validation, 3 for the certificate and 4 for the
 * verification code. On success, the account details are stored in Common's shared fields and
 * saved. An empty reply triggers one fallback login through QcloudRequstTask before failure is
 * shown.
 */
package com.valrotec.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valrotec.Common;
import com.valrotec.R;
import com.valrotec.VIVOActivity;
import com.valrotec.http.QcloudRequstTask;
import com.valrotec.http.RequestTask;
import com.valrotec.http.FormRequestTask;
import com.valrotec.http.RequestTaskInterface;
import com.valrotec.utils.LogUtil;
import com.valrotec.utils.MD5;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * BangDingActivity 绑定号码
 */
public class BangDingActivity extends Activity implements RequestTaskInterface {
	ProgressDialog progressDialog;
	String phoneNumber;// 手机号码
	String password;// 密码
	Button codeButton;
	private Button registerButton;
	private Button findPasswordButton;
	EditText phoneEdit;// 手机号码输入框
	EditText passwordEdit;// 密码输入框
	private EditText codeEdit;
	String certificate;
	private String logTag = "BangDingActivity";
	//用户点击提交的次数
	private int sendCount = 0;
	//验证的次数
	private int validateRetries = 0;
	/**
	 * 客户机操作平台
	 */
	private String platform = "android";
	
	/**
	 * This is sent as the version form field of the binding request.
	 */
	private String version = "2";
	
	/**
	 * This is inserted into the account element of the validation XML built in postExecute.
	 */
	private String accountName;// 验证请求中的账号

	private SmsCountDownTimer countDownTimer;

	private TextWatcher phoneWatcher;// 号码输入框监听
	/**
	 * checkInputAndSubmit resets this to 0 after each submission, so each submission gets at most
	 * one fallback login after an empty reply.
	 */
	int loginAttempts = 0;//返回为空时已重试登录的次数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bangding);
		//获取用户保存的信息
		Common.getUserInfo(this);
		// 1.获取各种控件
		codeButton = (Button) findViewById(R.id.abount_code_bt);
		phoneEdit = (EditText) findViewById(R.id.edit_tophone);
		passwordEdit = (EditText) findViewById(R.id.edit_password);
		codeEdit = (EditText) findViewById(R.id.edit_code);
		registerButton = (Button) findViewById(R.id.register_bt);
		findPasswordButton = (Button) findViewById(R.id.bangding_bt);
		//设置输入框手机号码
		if (Common.iMyPhoneNumber != null && Common.iMyPhoneNumber.length() > 0) {
			phoneEdit.setText(Common.iMyPhoneNumber);
			// The cursor is moved to the end of the pre-filled number so that typing continues
			// after it.
			phoneEdit.setSelection(Common.iMyPhoneNumber.length());
		}

		phoneWatcher = new InputLengthWatcher(this);
		phoneEdit.addTextChangedListener(phoneWatcher);

		findPasswordButton.setOnClickListener(new ToFindPasswordListener(this));
		registerButton.setOnClickListener(new SubmitClickListener(this));
		codeButton.setOnClickListener(new CheckPhoneClickListener(this));

		countDownTimer = new SmsCountDownTimer(this);
	}

	/**
	 * 校验输入的手机号码和密码，通过后提交绑定
	 */
	void checkInputAndSubmit() {
		// The number is normalised before checking: blanks are removed by Common.replaceBlank,
		// then hyphens, so a typed 138-0000 0000 becomes 13800000000 before Common.isMobileNO sees
		// it.
		phoneNumber = phoneEdit.getText().toString();
		phoneNumber = Common.replaceBlank(phoneNumber);
		phoneNumber = phoneNumber.replaceAll("-", "");
		if (phoneNumber.length() != 0 && Common.isMobileNO(phoneNumber)) {
			password = passwordEdit.getText().toString();
			if (password.length() == 0) {
				Toast.makeText(this, R.string.bangding_8, 3000).show();
			} else {
				submitBinding(phoneNumber, password);
				// The fallback counter is cleared so that an empty reply to this new submission
				// may retry once.
				loginAttempts = 0;
			}
		} else {
			Toast.makeText(this, R.string.bangding_7, 3000).show();
		}
	}

	/**
	 * 提交绑定请求
	 */
	final void submitBinding(String phoneNumber, String password) {
		// The dialog is kept in the field so that postExecute can dismiss it.
		progressDialog = ProgressDialog.show(this, getString(R.string.tishi), getString(R.string.ready_huoqucunshu), true, false);
		progressDialog.setCancelable(true);
		//标识当前请登录请求
		requestType = 1;
		//访问的服务器的URL
		String url = Common.bangdingPath();
        /*
         * mobile 手机号
         * password 手机密码
         * softid 软件ID
         * version 版本号
         * platform 平台
         * multiAgent 群代理
         * md5 md5=mobile+softid+password+"ysw" 信息认证
         */
		Map<String, String> detailMap = new HashMap<String, String>();
		detailMap.put("mobile", phoneNumber);
		detailMap.put("password", password);
		detailMap.put("softid", Common.iAgentId);
		detailMap.put("platform", platform);
		detailMap.put("version", version);
		detailMap.put("multiAgent", Common.iMultiAgent);
		try {
			// The signature hashes the phone number, agent id and password followed by a fixed
			// suffix, in that order.
			String md5= MD5.getMD5(phoneNumber+Common.iAgentId+password+"ysw");
			detailMap.put("md5", md5);
			Log.i(logTag, "md5"+MD5.getMD5(phoneNumber+Common.iAgentId+"ysw"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		new FormRequestTask(this, url, detailMap, "POST", this,
				requestType,"login").execute(url);

		sendCount++;
		Log.i(logTag, " sumbitBangDing  = "+detailMap.keySet());
		Log.i(logTag, " sumbitBangDing send = "+url);
		Log.i(logTag, "send url = "+Common.bangdingPath());
	}

	/**
	 * 请求发送验证码
	 */
	void requestAuthCode() {
		// The raw field text is sent, without the blank and hyphen stripping done in
		// checkInputAndSubmit, both as mobile and inside the md5. Request type 4 selects the
		// verification-code branch of postExecute.
		String url = Common.authCodePath();
		Map<String, String> detailMap = new HashMap<String, String>();
		detailMap.put("mobile", phoneEdit.getText().toString());
		detailMap.put("softid", Common.iAgentId);
		try {
			String md5 = MD5.getMD5(phoneEdit.getText().toString() + Common.iAgentId + "ysw");
			detailMap.put("md5", md5);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		new FormRequestTask(this, url, detailMap, "POST", this, 4, "").execute(url);
	}

	/**
	 * 当前请求类型
	 */
	private int requestType;

	/**
	 * 处理服务器返回的数据，再给出结果
	 */
	@Override
	public void postExecute(String result, int type) {
		// The dialog is dismissed first on every reply, including an empty one that may then open
		// a new dialog for the fallback.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Null or empty replies skip all type branches and go to the fallback at the end.
		if (result != null && !result.equals("")) {

			Log.i(logTag, "return = " + result);
			//返回的状态
			String fields[] = {};
			if (1 == type) {
				Log.i(logTag, "1==request_type");
				if (result == null) {
					Toast.makeText(
							this,
							getResources().getString(R.string.bangding_fail)
									+ "null", 3000).show();
				} else {
					fields = Common.split(result, "|");
					for (int i = 0; i < fields.length; i++) {
						Log.i(logTag, "fields[" + i + "]= " + fields[i]);
					}
					// The login reply is laid out as status|account|certificate|verification. For
					// example, 1|1001|77|1 stores account 1001, certificate 77 and verification 1,
					// while 1|1001 stores an empty certificate and verification 0.
					if (fields.length >= 2) {
						if (fields[0] != null && fields[0].equals("1")) {
							//绑定成功
							Common.iMyPhoneNumber = phoneNumber;
							Common.iPassword = password;
							Common.iAccount = fields[1];
							Common.iCertification = fields.length >= 3 ? fields[2] : "";
							Common.iVerification = fields.length >= 4 ? fields[3] : "0";
							
							Common.saveUserInfo(this);
							
							Toast.makeText(this, R.string.bangding_success,
									2000).show();
							if (fields.length >= 3 && fields[2] != null
									&& Common.isNumeric(fields[2])) {
								Common.iCertification = fields[2];
								Common.saveUserInfo(this);
							}
							// On success, VIVOActivity is opened and this activity finishes, so
							// Back does not return here.
							Intent intent = new Intent(BangDingActivity.this,VIVOActivity.class);
							startActivity(intent);
							finish();
						} else if (fields[0] != null && fields[0].equals("0")) {
							// 绑定失败
							if (fields[1] != null)
								Toast.makeText(this, fields[1],
										3000).show();
						} else {
							// Any status other than 1 or 0 shows the generic failure text.
							Toast.makeText(this, R.string.bangding_fail,
									3000).show();
						}
					} else {
						// When there are fewer than two fields, the raw reply itself is shown to
						// the user.
						Toast.makeText(this, result, 3000)
								.show();
					}
				}
			} else if (type == 2) {
				// Type 2 replies are XML: code 0 under ret means success, and the number element
				// holds the account.
				String status = extractXmlValue(result, "code");
				if ("0".equals(status)) {
					Common.iMyPhoneNumber = phoneNumber;
					Common.iPassword = password;
					Common.iAccount = extractXmlValue(result, "number");
					
					Common.saveUserInfo(this);
					
					Toast.makeText(this, R.string.bangding_success,
							3000).show();
					finish();
				} else {
					// Otherwise the validation XML is rebuilt and resent up to three times, while
					// validateRetries is 0, 1 and 2, before the failure toast appears. The return
					// keeps that toast from showing while a retry is pending.
					if (validateRetries < 3) {
						
						requestType = 2;
						//URL
						String url = Common.validatePath();
						// In this retry, validate is fixed at 0 and validatecode is left empty,
						// while smsvalidate comes from Common.
						String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
								+ "<request>"
								+ "<account>"
								+ accountName
								+ "</account>"
								+ "<msisdn>"
								+ phoneNumber
								+ "</msisdn>"
								+ "<password>"
								+ password
								+ "</password>"
								+ "<smsvalidate>"
								+ Common.smsvalidate
								+ "</smsvalidate>"
								+ "<validate>0</validate>"
								+ "<validatecode></validatecode>" + "</request>";

						new RequestTask(this, url, xml, "POST", this,
								requestType).execute(url);
						validateRetries++;

						Log.i(logTag, "sumbitValidate = " + url);
						return;
					}
					Toast.makeText(this, R.string.bangding_fail_toot,
							3000).show();
				}

			} else if (3 == type) {
				Log.i(logTag, "certificate " + result);
				String[] certReply = Common.split(result, "|");
				// The certificate reply 1|cert stores the value in both fields and resubmits the
				// binding with the same phone number and password. A reply of 0 asks the user for
				// a numeric value in a dialog whose submit button is handled by
				// ConfirmDialogListener.
				if (certReply[0].equals("1")) {
					certificate = certReply[1];
					Common.iCertification = certReply[1];

					submitBinding(phoneNumber,
							password);
				} else if (certReply[0].equals("0")) {
					final EditText certInput = new EditText(this);
					certInput.setInputType(InputType.TYPE_CLASS_NUMBER);
					AlertDialog.Builder builder = new AlertDialog.Builder(this);

					builder.setTitle(R.string.is_or_fail)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setView(certInput)
							.setNegativeButton(R.string.dialog_cancel, null);
					builder.setPositiveButton(R.string.dialog_submit,
							new ConfirmDialogListener(this, certInput));
					builder.show();
				}
				// 存储
				Common.saveUserInfo(this);
			}
			//获取验证码
			if (4 == type){
				// A missing or empty first field, or any status other than 1, makes the button
				// clickable again with its original label and shows a failure toast. Status 1
				// relabels it and starts the countdown timer.
				fields = Common.split(result, "|");
					if (fields==null || TextUtils.isEmpty(fields[0])){
					codeButton.setClickable(true);
					codeButton.setText("获取验证码");
					Toast.makeText(this, "获取验证码失败!", 3000).show();
					return;
				}
					
				if (fields[0].equals("1")) {
					codeButton.setText("已获取验证码");
					countDownTimer.start();
					Toast.makeText(this, "获取验证码成功!", 3000).show();
				} else {
					codeButton.setClickable(true);
					codeButton.setText("获取验证码");
					Toast.makeText(this, "获取验证码失败!", 3000).show();
				}
			}
		} else {
			// On the first empty reply, one login is retried through QcloudRequstTask to login.php
			// with the model, an imei field filled from Common.iIMSI and the same md5 as
			// submitBinding. A second empty reply only shows failure.
			if (loginAttempts == 0) {
				loginAttempts++;
				
				String url = "login.php";

				progressDialog = ProgressDialog.show(this,
						getString(R.string.tishi),
						getString(R.string.ready_huoqucunshu), true, false);
				progressDialog.setCancelable(true);
				
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs
						.add(new BasicNameValuePair("mobile", phoneNumber));
				nameValuePairs
						.add(new BasicNameValuePair("password", password));
				nameValuePairs.add(new BasicNameValuePair("model",Common.iModel));
				nameValuePairs.add(new BasicNameValuePair("imei",Common.iIMSI));
				try {
					String md5= MD5.getMD5(phoneNumber+Common.iAgentId+password+"ysw");
					nameValuePairs.add(new BasicNameValuePair("md5",md5));
					
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}

				// The request is created with type 1, the same value as the login request.
				QcloudRequstTask qcloudRequstTask = new QcloudRequstTask(this,
						this, url, nameValuePairs, 1);
				qcloudRequstTask.execute(new String[] {});
				LogUtil.i("QcloudSubmit URL :" + url);
			} else {
				Toast.makeText(this, R.string.bangding_fail,
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * 解析XML，获取ret节点下tag节点的值
	 */
	private static String extractXmlValue(String xml, String tag) {

		// This returns the text of the first element named tag under a ret child of the root,
		// searching later ret elements if needed. It returns null if the element is absent or
		// parsing fails, and unlike AnalysisXML it does not escape ampersands first.
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder documentBuilder = builderFactory.newDocumentBuilder();
			InputStream xmlInputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			Document document = documentBuilder.parse(xmlInputStream);
			Element element = document.getDocumentElement();
			NodeList nl = element.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				Node node = nl.item(i);
				if (node.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				Element element2 = (Element) node;
				if (!"ret".equals(element2.getNodeName()))
					continue;
				NodeList children = element2.getChildNodes();
				for (int i1 = 0; i1 < children.getLength(); i1++) {
					if (children.item(i1).getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					element2 = (Element) children.item(i1);
					String EleName = element2.getNodeName();
					if (!tag.equals(EleName))
						continue;
					// An element with no child node throws here, and the catch turns that into
					// null.
					return element2.getFirstChild().getNodeValue();
				}
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
