/*
 * Shows and edits the user's profile (nickname, sex, birthday, head image) and submits it to a
 * server. onCreate binds the views and, when Common.mMode already holds data, fills them through
 * applyUserInfo and then refreshViews. postExecute does the same for task 1 results and reports
 * the submit outcome for task 2. A new head image is picked from the gallery or camera, cropped by
 * the system crop activity into a timestamped file kept in photoPath, and shown when the crop
 * returns. Back checks for edits and asks before leaving, and uploadUserInfo posts the fields plus
 * an optional image file.
 */
package com.valrotec;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.http.RequestTaskInterface;
import com.valrotec.mode.UserInfoMode;
import com.valrotec.utils.DownLoadImageTask;
import com.valrotec.utils.GsonUtils;
import com.valrotec.utils.ImageLoader;
import com.valrotec.utils.MD5;
import com.briveto.net.fastdevelop.utils.FDBitmapUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.SocketTimeoutException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import org.apache.http.conn.ConnectTimeoutException;

public class UserInfoActivity extends Activity implements RequestTaskInterface {

	/*
	 * 昵称输入框
	 */
	EditText nicknameInput;

	/*
	 * 电话
	 */
	private TextView phoneText;

	/*
	 * 性别输入框
	 */
	TextView sexText;

	/*
	 * 性别布局
	 */
	private RelativeLayout sexLayout;

	/*
	 * 生日布局
	 */
	private RelativeLayout birthdayLayout;

	/*
	 * 生日输入框
	 */
	TextView birthdayText;

	/*
	 * 返回按钮
	 */
	private ImageButton backButton;
	/*
	 * 头像
	 */
	private CircleImageView headImageView;
	/*
	 * 保存按钮
	 */
	private Button saveButton;

	/**
	 * Birthday value to submit; it is compared with birthdayDisplay to detect an edit.
	 */
	String birthday="";
	/*
	 * 存放昵称
	 */
	private String nickname = "";

	/*
	 * 存放生日
	 */
	private String birthdayDisplay = "";

	/*
	 * 存放性别
	 */
	private String sex = "";

	/*
	 * 存放提交的性别
	 */
	String originalSex = "";

	final Calendar calendar = Calendar.getInstance();
	
	/*
	 * 提交时的进度对话框
	 */
	ProgressDialog progressDialog;

	/*
	 * 相册选图、拍照、裁剪的请求码
	 */
	protected int GET_OK = 1001;
	protected int TAKE_OK = 1002;
	protected int EDIT_OK = 1003;

	/*
	 * 图片文件夹
	 */
	private String folderName = "bocall";

	/**
	 * Absolute path of the latest crop output file, set by getUri and read when the crop result
	 * arrives.
	 */
	String photoPath="";

	private int pendingRequest = 0;
	private int pendingState = 0;

	/**
	 * Set once a crop completes, so back asks to save even when no text field changed.
	 */
	public boolean isHasModiHead = false;

	AsyncHttpClient httpClient = new AsyncHttpClient();

	/**
	 * 刷新界面显示
	 */
	private void refreshViews() {
		nicknameInput.setText(this.nickname);
		// Only the value "1" shows 男. "0" and any other value show 女; for example, sex "2" shows
		// 女.
		sexText.setText((this.sex.equals("0") || !this.sex.equals("1")) ? "女"
				: "男");
		birthdayText.setText(this.birthdayDisplay);
	}

	/*
	 * 应用用户的信息，用于初始化界面
	 */
	private void applyUserInfo(UserInfoMode userInfoMode) {
		// An empty nickname from the server leaves Common's stored nickname untouched; only a
		// non-empty one is copied there and saved.
		if (!TextUtils.isEmpty(userInfoMode.getNickname())) {
			this.nickname = userInfoMode.getNickname();
			Common.iNickName = userInfoMode.getNickname();
			Common.saveUserInfo(UserInfoActivity.this);
		} else {
			this.nickname = "";
		}

		// Both fields start equal, so hasUnsavedChanges sees no sex change until one of them is
		// altered. The upload sends originalSex.
		this.sex = userInfoMode.getSex();
		originalSex = userInfoMode.getSex();

		// birthday and birthdayDisplay also start equal, so a birthday edit is detected as soon as
		// they differ.
		if (!TextUtils.isEmpty(userInfoMode.getBirthday())) {
			this.birthdayDisplay = userInfoMode.getBirthday();
			this.birthday=userInfoMode.getBirthday();
		} else {
			this.birthdayDisplay = "";
			this.birthday="";
		}

		// Without a head image URL, the view keeps its layout image and Common.iHeadPath is not
		// changed.
		if (TextUtils.isEmpty(userInfoMode.getHeadimage())) {
			return;
		} else {
			final CircleImageView circleImageView = headImageView;

			String tempImagePath = userInfoMode.getHeadimage();

			// The local copy lives at the external storage root plus "/bocall/" plus the last URL
			// segment. For example, a URL ending in /a/b.jpg maps to bocall/b.jpg, so URLs with
			// the same file name share one cache file.
			String path = Environment.getExternalStorageDirectory() + "/"
					+ folderName;
			File folderPath = new File(path);
			// 如果没有目录，新建一个目录
			if (!folderPath.exists()) {
				// 新建一个空文件夹
				folderPath.mkdir();
			}
			// 下载后的文件名
			String fileName = tempImagePath.substring(tempImagePath.lastIndexOf("/") + 1);
			// 图片将要存放的地方
			String image = path + "/" + fileName;
			// 图片
			File file = new File(image);

			Log.e("test", " image = " + image + " image url = "+tempImagePath);
			
			/**
			 * --保存到Common里面，已便其他地方使用---
			 */
			Common.iHeadPath=image;
			// Common.iHeadPath is saved even when the file is not yet on disk.
			Common.saveUserInfo(this);
			
			// A cached file is decoded at 110x110 and shown at once. Otherwise it is fetched
			// asynchronously, and HeadImageDownloadCallback receives the result for this view.
			if (file.exists()) {
				Bitmap oldBitmap = ImageLoader.loadBitmap(image, 110, 110);
				circleImageView.setImageDrawable(new BitmapDrawable(oldBitmap));
			} else {
				DownLoadImageTask downLoadImageTask = new DownLoadImageTask(
						new HeadImageDownloadCallback(this, circleImageView),
						tempImagePath, fileName, UserInfoActivity.this);
				downLoadImageTask.execute(new String[0]);
			}
		}

	}

	/**
	 * 判断是不是有个人信息有修改
	 * 
	 * @return
	 */
	final boolean hasUnsavedChanges() {
		// A cleared nickname field does not count as a change, but a non-empty one that differs
		// from the loaded nickname does. Example: with "Tom" loaded, an empty field gives false
		// for that part and "Tim" gives true.
		return ((!TextUtils.isEmpty(this.nicknameInput.getText().toString()) && !this.nicknameInput
				.getText().toString().equals(this.nickname))
				|| !this.originalSex.equals(this.sex) || !this.birthday
					.equals(this.birthdayDisplay));
	}

	/**
	 * 提交个人信息，头像路径不为空时一并上传头像
	 */
	static void uploadUserInfo(UserInfoActivity activity, String headImagePath) {
		// The dialog is created non-cancelable and then switched to cancelable, so back can close
		// it while the request keeps running.
		activity.progressDialog = ProgressDialog.show(activity,
				activity.getString(R.string.app_progress_title), activity.getString(R.string.app_progress_tip),
				true, false);
		activity.progressDialog.setCancelable(true);

		String url = Common.setUserInfoPath();

		RequestParams params = new RequestParams();
		params.put("mobile", Common.iMyPhoneNumber);
		params.put("sex", activity.originalSex);
		params.put("birthday", activity.birthday);
		params.put("nickname", activity.nicknameInput.getText().toString().trim());
		params.put("softid", Common.iAgentId);
		try {
			// The md5 field is the MD5 of phone number, agent id and a fixed suffix. If the
			// algorithm is unavailable, the request is sent without this field.
			params.put("md5", MD5.getMD5(Common.iMyPhoneNumber
					+ Common.iAgentId + "MD5_SALT_PLACEHOLDER"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		try {
			// The head image is attached only for a non-empty path. A missing file is logged and
			// the text fields are still sent.
			if (headImagePath != null && headImagePath.length() > 0) {
				params.put("headImage", new File(headImagePath));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// 超时时允许重试
		AsyncHttpClient.allowRetryExceptionClass(SocketTimeoutException.class);
		// Retry on these timeouts is a static setting of AsyncHttpClient, so it applies to every
		// client in the process.
		AsyncHttpClient.allowRetryExceptionClass(ConnectTimeoutException.class);

		activity.httpClient.post(url, params,
				new UserInfoUpdateHandler(activity));
	}

	/**
	 * 创建一个以当前时间为名称的文件
	 * 
	 * @return
	 */
	public File getImg(String folderName) {

		// Only builds the File object after making sure the folder exists; the name is the current
		// millisecond clock, e.g. 1234567 gives 1234567.jpg.
		java.io.File folder = new java.io.File(
				Environment.getExternalStorageDirectory(), folderName);
		if (!folder.exists()) {
			folder.mkdirs();
		}

		// 以时间命名拍摄存储照片
		String imgName = System.currentTimeMillis() + ".jpg";

		File imageFile = new java.io.File(folder, imgName);
		return imageFile;
	}

	private Uri imageUri;

	/**
	 * 以时间和日期生成一个Uri
	 */
	public Uri getUri() {
		// Each call picks a new file and overwrites photoPath and imageUri, so the file read on
		// EDIT_OK is the one from the most recent call.
		File tmp = getImg(folderName);

		photoPath = tmp.getAbsolutePath();

		imageUri = Uri.fromFile(tmp);
		return imageUri;
	}

	/*
	 * 照片操作回调
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick leaves the current head image and isHasModiHead unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}

		Uri pickedImage;
		switch (requestCode) {
		// The cases use the literal values of GET_OK, TAKE_OK and EDIT_OK, so these fields and
		// cases must change together.
		case 1001: // GET_OK
			pickedImage = data.getData();
			startPhotoZoom(pickedImage);
			break;
		case 1002: // TAKE_OK
			// The argument is read before startPhotoZoom calls getUri, so the camera photo is the
			// crop input and a fresh file becomes the output.
			startPhotoZoom(imageUri);
			break;
		case 1003: // EDIT_OK
			isHasModiHead = true;
			// The cropped image is read from photoPath, not from the returned intent.
			Bitmap bitmap = ImageLoader.loadBitmap(photoPath, 110, 110);
			headImageView.setImageDrawable(FDBitmapUtil.bitmap2drawable(bitmap));
			break;
		default:
			break;
		}
	}

	/*
	 * 创建和显示Activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);

		// 初始化界面控件
		nicknameInput = (EditText) findViewById(R.id.nickname_input);
		sexText = (TextView) findViewById(R.id.sex);
		sexLayout = (RelativeLayout) findViewById(R.id.layout_sex);
		birthdayLayout = (RelativeLayout) findViewById(R.id.layout_birthday);
		birthdayText = (TextView) findViewById(R.id.birthday);
		backButton = (ImageButton) findViewById(R.id.img_back);
		phoneText = (TextView) findViewById(R.id.telphone);
		phoneText.setText(Common.iMyPhoneNumber);
		headImageView = (CircleImageView) findViewById(R.id.introduce_img);

		saveButton = (Button) findViewById(R.id.button_save);

		sexLayout.setOnClickListener(new UserInfoPickerClickListener(this));

		birthdayLayout.setOnClickListener(new UserInfoDateClickListener(this));

		backButton.setOnClickListener(new UserInfoBackClickListener(this));

		headImageView.setOnClickListener(new UserInfoHeadPickClickListener(this));

		saveButton.setOnClickListener(new LogoutClickListener(this));
		
		// When Common.mMode is not yet loaded, the fields stay as laid out until a task 1 result
		// arrives in postExecute.
		if(Common.mMode != null) {
			applyUserInfo(Common.mMode);
			refreshViews();
		}

	}

	/**
	 * 当back被点击时触发
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled; repeats of a held back key are not consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (!hasUnsavedChanges() && !isHasModiHead) {
				this.finish();
			} else {
				// The positive button saves through SaveHeadClickListener and the neutral one
				// finishes without saving.
				final AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(
						"是否保存个人资料的修改？").setPositiveButton("好的",
						new SaveHeadClickListener(this))
						.setNeutralButton("不用了",
								new FinishDialogListener(this));
				final AlertDialog dialog = builder.create();
				dialog.show();
			}

			return true;
		}

		return false;
	}

	@Override
	public void postExecute(String result, int taskId) {
		Log.e("test", "paramString = " + result);
		// Task 1 carries profile JSON, which is applied only when retCode is "1"; otherwise the
		// screen is left as it is.
		if (1 == taskId) {

			UserInfoMode userInfoMode = GsonUtils.parseJson(result,
					UserInfoMode.class);
			if (userInfoMode != null) {
				if (userInfoMode.getRetCode().equals("1")) {
					applyUserInfo(userInfoMode);
					refreshViews();
				}
			}
		}

		if (2 == taskId) {
			// A task 2 reply is split on "|", and success means the first field is "1". For
			// example, "1|ok" finishes the screen, while "0|x" shows the failure toast and stays.
			String[] retString = Common.split(result, "|");
			if (retString == null || TextUtils.isEmpty(retString[0])
					|| !retString[0].equals("1")) {
				Toast.makeText(this, "设置失败！", 2000).show();
			} else {
				Toast.makeText(this, "设置成功！", 2000).show();
				finish();
			}
		}
	}

	/**
	 * 调用系统的裁剪工具
	 */
	public void startPhotoZoom(Uri imageUri) {
		// Asks for a 1:1 crop scaled to 300x300, written as JPEG to a new file from getUri, with
		// the result delivered under EDIT_OK.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imageUri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri());
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("return-data", true);
		startActivityForResult(intent, EDIT_OK);
	}
}
