/*
 * Shows the phone's call log as a list with one row per number and a repeat count, a balance
 * label, and a dial pad that feeds a number field. Calls, contact details and balance values pass
 * between screens through static fields on Common, such as iCallNumber, iCallName, iBalance and
 * iMyPhoneNumber. setListItemAdapter rebuilds the list from the system call log on create, on
 * restart and after each deletion. The balance is fetched by posting an XML request and is read
 * back in postExecute. A Timer runs LatestRefreshTask every 500 ms while the screen is in the
 * foreground; it starts in onCreate or onResume and stops in onPause and onDestroy.
 */
package com.valrotec;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.http.RequestTask;
import com.valrotec.http.RequestTaskInterface;
import com.valrotec.setting.AnalysisXML;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives dial-pad and balance clicks as the OnClickListener, and receives the HTTP reply for the
 * balance query as the RequestTaskInterface callback.
 */
public class LatestActivity extends ListActivity implements View.OnClickListener,
		VIVOActivity.KeyInterface, RequestTaskInterface {

	private static final String[] contactProjection = { "_id",
			"display_name", "data1", "sort_key", "photo_id", "contact_id" };
	/**
	 * These two distinct ids tag the context menu entries built in onCreateContextMenu and are
	 * matched again in onContextItemSelected.
	 */
	public static final int MENU_ITEM_DELETE_CALL = Menu.FIRST;
	public static final int MENU_ITEM_DELETE_ALL = Menu.FIRST + 1;
	CallLogAdapter adapter = null;

	/**
	 * Set in onCreate, so it refers to the most recently created instance of this screen.
	 */
	public static LatestActivity INSTANCE;

	TextView emptyView;

	TextView balanceLabel;
	LinearLayout balanceLayout;
	ImageView balanceIcon;
	TextView balanceText;
	Button rechargeButton;

	/**
	 * Holds the rows behind the adapter, one per distinct number; setListItemAdapter clears and
	 * refills it on each rebuild.
	 */
	ArrayList<CallLogData> callLogs = new ArrayList<CallLogData>();
	ArrayList<CallLogData> allCallLogs = new ArrayList<CallLogData>();
	/**
	 * When it is 0, a row click passes the row's In_Phone flag to the detail screen; any other
	 * value passes 1.
	 */
	private int mode = 0;

	EditText numberInput = null;

	ArrayList<CallLogData> logList = new ArrayList<CallLogData>();

	/**
	 * Set to 1 in onPause so that onResume knows the timer was stopped and needs restarting.
	 */
	private int pausedState = 0;

	private boolean resumed = false;
	private ArrayList<String> names = new ArrayList<String>();

	public static LatestActivity getInstance() {
		return INSTANCE;
	}

	/**
	 * Registering the list view enables the long-press menu built in onCreateContextMenu.
	 */
	public void initView() {
		registerForContextMenu(getListView());

		emptyView = (TextView) findViewById(R.id.list_empty);
		emptyView.setVisibility(View.GONE);

		balanceLabel = (TextView) findViewById(R.id.my_balance_label);
		balanceLabel.setVisibility(View.VISIBLE);

		balanceLayout = (LinearLayout) findViewById(R.id.balance);
		balanceLayout.setVisibility(View.VISIBLE);
		balanceLayout.setOnClickListener(this);

		balanceLabel.setText(R.string.my_balance);
		// Shows the last known Common.iBalance followed by a postfix string; postExecute and
		// onResume later rewrite this text.
		String temp = String.valueOf(Common.iBalance)
				+ getString(R.string.my_balance_postfix);

		balanceText = (TextView) findViewById(R.id.balanceText);
		balanceText.setText(temp);

		balanceIcon = (ImageView) findViewById(R.id.balance_icon);
		balanceIcon.setBackgroundResource(R.drawable.balance_ring);

		rechargeButton = (Button) findViewById(R.id.recharge);
		rechargeButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Opens the system add-contact screen with the typed number filled in, and does nothing when
	 * the field is empty.
	 */
	public void insertContact() {
		if (numberInput.getText() != null
				&& !numberInput.getText().toString().equals("")) {
			String tempString = numberInput.getText().toString();
			Intent intent = new Intent(Intent.ACTION_INSERT,
					ContactsContract.Contacts.CONTENT_URI);
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, tempString);
			startActivity(intent);
		}
	}

	public void onClick(View v) {

		// the imitation key board's button do
		switch (v.getId()) {
		case R.id.R0:
			sendKey(KeyEvent.KEYCODE_0);
			break;
		case R.id.R1:
			sendKey(KeyEvent.KEYCODE_1);
			break;
		case R.id.R2:
			sendKey(KeyEvent.KEYCODE_2);
			break;
		case R.id.R3:
			sendKey(KeyEvent.KEYCODE_3);
			break;
		case R.id.R4:
			sendKey(KeyEvent.KEYCODE_4);
			break;
		case R.id.R5:
			sendKey(KeyEvent.KEYCODE_5);
			break;
		case R.id.R6:
			sendKey(KeyEvent.KEYCODE_6);
			break;
		case R.id.R7:
			sendKey(KeyEvent.KEYCODE_7);
			break;
		case R.id.R8:
			sendKey(KeyEvent.KEYCODE_8);
			break;
		case R.id.R9:
			sendKey(KeyEvent.KEYCODE_9);
			break;
		case R.id.RS:
			sendKey(KeyEvent.KEYCODE_STAR);
			break;
		case R.id.RD:
			sendKey(KeyEvent.KEYCODE_POUND);
			break;
		case R.id.insert:
			insertContact();
			break;

		case R.id.call:
			if (numberInput.getText() != null
					&& !numberInput.getText().toString().equals("")) {
				String tempString = numberInput.getText().toString();

				if (tempString != null) {
					Common.iCallNumber = tempString;
					// take the name from a known call log with the same number
					for (int i = 0; i < allCallLogs.size(); i++) {
						CallLogData data = allCallLogs.get(i);
						// Log numbers are normalised and stripped of '-' and spaces before the
						// compare, and the first match supplies the name; for example, a log entry
						// "555-1234" matches a typed "5551234".
						if (tempString.equals(Common
								.analysePhoneNumber(data.number)
								.replace("-", "").replace(" ", ""))) {
							Common.iCallName = data.name;
							break;
						}
					}
				}
				// Common.iCallNumber and iCallName are set before submitCall starts the call
				// screen, and the field is cleared afterwards.
				submitCall();
				numberInput.setText("");
			} else {
				Toast.makeText(this, R.string.input_number, 3000).show();
			}
			break;

		case R.id.R_del:
			sendKey(KeyEvent.KEYCODE_DEL);
			break;
		case R.id.balance:
			queryBalance();
			break;
		default:
			break;
		}
	}

	/**
	 * 通过点击模拟的键盘点击
	 * 
	 * @param keyCode
	 */
	private void sendKey(int keyCode) {
		// Forwards a synthetic key-down event to the number field, so the pad buttons and delete
		// behave like hardware keys.
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		numberInput.onKeyDown(keyCode, event);
		int len = Common.iCallNumber.length();
		if (len > 0) {
			Common.iCallNumber = Common.iCallNumber.substring(0, len - 1);
		}

	}

	// Clears the whole call log and refreshes the list.
	void clearAllCallLogs() {
		// The list is rebuilt only on success, with an empty selection and the default sort, so
		// all remaining calls are shown.
		if (PhoneUtilsFunction.clearCallLog(this)) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.delete_callloginfo_succeed), 3000)
					.show();
			setListItemAdapter("", null);
		} else {
			Toast.makeText(getApplicationContext(),
					getString(R.string.delete_callloginfo_fail), 3000).show();
		}
	}

	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo menuInfo;
		CallLogData callLogInfo = null;
		try {
			menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			// The position from the long-press menu info picks the CallLogData row out of the
			// current adapter.
			callLogInfo = (CallLogData) getListAdapter().getItem(
					menuInfo.position);
			if (callLogInfo == null) {
				return false;
			}
		} catch (ClassCastException e) {
			e.printStackTrace();
			return false;
		}

		boolean ret = false;

		switch (item.getItemId()) {
		case MENU_ITEM_DELETE_CALL: {
			String number = callLogInfo.number;
			if (number != null && number.length() > 0) {
				// Removes every log entry for this number, which matches the list collapsing all
				// calls from one number into a single row.
				if (!PhoneUtilsFunction.deleteCallLogByNumber(this, number)) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.delete_callloginfo_fail), 3000)
							.show();
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.delete_callloginfo_succeed),
							3000).show();
					setListItemAdapter("", null);
				}
			}
		}
			break;
		case MENU_ITEM_DELETE_ALL: {
			// Clearing everything asks for confirmation first; the work is handed to
			// LatestDialogOkListener when the user confirms.
			new AlertDialog.Builder(this)
					.setTitle(R.string.dialog_hint)
					.setMessage(R.string.dialog_callloginfos_clear)
					.setPositiveButton(R.string.confirm,
							new LatestDialogOkListener(this))
					.setNegativeButton(R.string.cancel, null).show();
			ret = true;
		}
			break;
		default:
			break;
		}
		return ret;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Loads the user info before initView and the balance check read Common.iBalance and
		// Common.iMyPhoneNumber.
		Common.getUserInfo(this);

		INSTANCE = this;
		setListItemAdapter("", null);
		initView();
		// Assigned before startTimer, so it is already set when the first timer run begins, which
		// is scheduled with no delay.
		handler = new LatestMessageHandler(this);
		startTimer();
		// The balance is queried only when the user's number is known and the connectivity check
		// returns 3.
		if (Common.iMyPhoneNumber.length() > 0
				&& Common.isConnectingToInternet(this) == 3) {
			queryBalance();
		}
	}

	private void queryBalance() {
		String url = Common.queryBalancePath();
		// Builds the request body by string concatenation from the account and the phone number,
		// using the account and msisdn elements.
		String requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request><account>"
				+ Common.iAccount
				+ "</account><msisdn>"
				+ Common.iMyPhoneNumber + "</msisdn></request>";
		// Passes this activity as the callback and state 0; the reply arrives in postExecute.
		new RequestTask(this, url, requestXml, "POST", this, 0)
				.execute(new String[] { url });
	}

	// 上下文相关的菜单
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, MENU_ITEM_DELETE_CALL, 0, getString(R.string.menu_del_call));
		menu.add(0, MENU_ITEM_DELETE_ALL, 0,
				getString(R.string.menu_del_clear));
	}

	protected void onDestroy() {
		super.onDestroy();
		stopTimer();
	}

	public void popup() {

	}

	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);
		CallLogData data = null;
		data = (CallLogData) (l.getAdapter().getItem(position));
		String number = data.number;
		Common.iCallName = data.name;

		// Common.iCallName is set above so the detail screen opened next can use the row's name.
		if (mode == 0) {
			if (number != null)
				openCallDetail(number, data.In_Phone);
		} else {
			if (number != null)
				openCallDetail(number, 1);
		}

	}

	private void openCallDetail(String number, int inPhone) {
		// A row whose number equals the localised unknown-caller text has no details, so it shows
		// a toast instead of opening CallLogDetail.
		if (number.equals(getString(R.string.call_unknow))) {
			Toast.makeText(getApplicationContext(), getString(R.string.unknow_details), 3000).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(LatestActivity.this, CallLogDetail.class);
			intent.putExtra("number", number);
			intent.putExtra("inphone", inPhone);

			LatestActivity.this.startActivity(intent);
		}
	}

	protected void onPause() {
		super.onPause();
		stopTimer();
		pausedState = 1;
	}

	/**
	 * Rebuilds the list so that calls made while the screen was stopped appear when it returns.
	 */
	protected void onRestart() {
		super.onRestart();
		setListItemAdapter("", null);
	}

	protected void onResume() {
		super.onResume();
		resumed = true;
		// onCreate has already scheduled the timer, so the timer is restarted only after a pause;
		// otherwise the first resume would schedule the same task a second time.
		if (pausedState > 0) {
			startTimer();
			pausedState = 0;
		}

		// Rereads Common.iBalance because it may have changed while this screen was hidden.
		String temp = String.valueOf(Common.iBalance)
				+ getString(R.string.my_balance_postfix);
		balanceText.setText(temp);
	}

	public void postExecute(String result, int State) {
		// 解析xml
		if (result != null && result.length() != 0) {
			AnalysisXML paramXml = new AnalysisXML();
			String code = paramXml.paramXml(result, "code");
			// Only a reply code of "0" updates the stored balance and the label; any other code,
			// or an empty or null result, leaves both unchanged.
			if (code.equals("0")) {
				String iBalance = paramXml.paramXml(result, "balance");
				Common.iBalance = iBalance;
				String temp = String.valueOf(iBalance)
						+ getString(R.string.my_balance_postfix);
				balanceText.setText(temp);
			}

		}
	}

	public void setListItemAdapter(String strNumber, String strDate) {
		Cursor cur;

		// The column order here sets the cursor indexes read below: 0 is date, 1 is number, 2 is
		// cached name and 3 is type.
		String[] projectionLog = { CallLog.Calls.DATE, CallLog.Calls.NUMBER,
				CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE };
		String strSort = strDate;
		// A null sort falls back to the call log's default order, which is newest first.
		if (strDate == null) {
			strSort = CallLog.Calls.DEFAULT_SORT_ORDER;
		} else {
			strSort = strDate;
		}

		callLogs.clear();

		// strNumber is used as the SQL selection clause, so an empty string returns every call.
		cur = getContentResolver()
				.query(CallLog.Calls.CONTENT_URI, projectionLog, strNumber,
						null, strSort);
		startManagingCursor(cur);

		int len = cur.getCount();

		for (int i = 0; i < len; i++) {
			cur.moveToPosition(i);
			CallLogData data = new CallLogData();
			String str = cur.getString(1);
			// For example, "555-12 34" becomes "5551234".
			str = str.replace("-", "").replace(" ", ""); // just allow the
			// space and "-" to
			// filth it out .

			if (str.length() < 3) {
				// Numbers shorter than three characters after stripping, such as "12", are left
				// out of the list.
				continue;
			} else {
				data.number = str;
			}

			data.name = cur.getString(2);

			data.date = cur.getString(0);

			data.type = cur.getString(3);

			// Calls with no cached name are marked as not in the phonebook; any other value comes
			// from the CallLogData default.
			if (data.name == null || data.name.equals("")) {
				data.In_Phone = 0;
			}

			Common.analysePhoneNumber(str);

			boolean flag = true;

			// count repeated numbers instead of listing them twice
			for (int j = 0; j < callLogs.size(); j++) {
				// A linear scan keeps the first row seen for each number, which is the newest call
				// under the default sort, and adds 1 to its times count for each repeat.
				if (callLogs.get(j).number.equals(str)) {

					flag = false;

					int temp = callLogs.get(j).times;
					callLogs.get(j).times = temp + 1;
					break;
				} else {
					flag = true;
				}
			}

			if (flag) {
				callLogs.add(data);
			}
		}

		// A new adapter is installed on each rebuild rather than the existing one being notified
		// of changes.
		adapter = new CallLogAdapter(callLogs, LatestActivity.this);
		setListAdapter(adapter);
	}

	public void submitCall() {

		// Without the user's own number, no call screen is opened and a toast is shown instead.
		if (Common.iMyPhoneNumber.length() == 0) {
			Toast.makeText(this, R.string.phone_number_not_found, 3000).show();

			return;
		}

		Intent intent = new Intent();
		intent.setClass(LatestActivity.this, CallWaitActivity.class);
		LatestActivity.this.startActivity(intent);
	}

	public void submitTypedNumber() {
		if (numberInput.getText() != null
				&& !numberInput.getText().toString().equals("")) {

			// Clears the name so a typed number carries no stale name from an earlier list click.
			Common.iCallName = "";
			String tempString = numberInput.getText().toString();

			if (tempString != null) {
				Common.iCallNumber = tempString;
			}
			submitCall();
			numberInput.setText("");
		} else {
			Toast.makeText(this, R.string.input_number, 3000).show();
		}
	}

	Handler handler;
	private Timer timer = null;
	private TimerTask timerTask = null;

	private void startTimer() {

		// A cancelled java.util.Timer or TimerTask cannot be scheduled again, so a fresh one is
		// created whenever stopTimer has cleared the fields.
		if (null == timer) {
			timer = new Timer();
		}

		if (null == timerTask) {
			timerTask = new LatestRefreshTask(this);
		}

		if (timer != null && timerTask != null) {
			// run the timerTask at once, then every 500 ms
			timer.schedule(timerTask, 0, 500);
		}
	}

	private void stopTimer() {

		// Both fields are set to null after cancelling, so the next startTimer builds new objects
		// instead of reusing cancelled ones.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}
}
