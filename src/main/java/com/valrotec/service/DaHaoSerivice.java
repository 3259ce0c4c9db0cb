/*
 * Syncs the binding between the user's phone numbers and the device's did numbers with the server.
 * onHandleIntent first asks getDidNumbers for the did list (cmd 11). It then extends the intent's
 * phone list with mobile numbers from the app's contact list, pairs phones with did numbers by
 * position and posts the pairs as cmd 10. When the server answers rcode 1, the pairs replace the
 * status-1 rows of dahao_db and the shared Common.iDaHaoHashMap. Both requests run synchronously
 * on the IntentService worker thread.
 */
package com.valrotec.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.valrotec.Common;
import com.valrotec.VIVOApplication;
import com.valrotec.contacts.KaguPhones;
import com.valrotec.db.DTMFDatabaseHelper;
import com.valrotec.http.HttpOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaHaoSerivice extends IntentService {
	/*
	 * 同步拨号界面联系人的绑定情况
	 */
	private static String TAG = "DaHaoSerivice";

	public DaHaoSerivice() {
		super("DaHaoSerivice");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i(TAG, "start time = " + System.currentTimeMillis());

		Bundle mBundle = intent.getExtras();
		// The "phones" extra is the starting list, and contact numbers are appended to this same
		// list below.
		List<String> mList = (List<String>) mBundle
				.getStringArrayList("phones");

		DTMFDatabaseHelper mHelper = new DTMFDatabaseHelper(DaHaoSerivice.this,
				"dahao_db", null, 1);

		List<String> didNums = getDidNumbers();

		// There is nothing to bind when the extra is missing or the did list is null or empty.
		// getDidNumbers returns null for no reply, an rcode other than 1, or bad JSON.
		if (mList == null || didNums == null || didNums.size() <= 0) {
			Log.i(TAG, "don not bangding");
			return;
		}

		List<KaguPhones> temps = VIVOApplication.getInstance().contactList;

		for (int i = 0; i < temps.size(); i++) {
			KaguPhones mObject = temps.get(i);
			// If analysePhoneNumber returns "138-0013 8000", stripping gives "13800138000". Only
			// numbers that pass isMobileNO and are not already listed get appended, so each number
			// appears once.
			String phone = Common.analysePhoneNumber(mObject.getPhoneNum())
					.replace("-", "").replace(" ", "");
			if (!Common.isMobileNO(phone)) {
				continue;
			}
			if (mList.contains(phone)) {
				continue;
			} else {
				mList.add(phone);
			}
		}

		/********************************* 请求数据 ********************************/
		JSONObject submitBangDingDaHao = new JSONObject();

		JSONObject bodyJSON = new JSONObject();
		JSONObject headJSON = new JSONObject();

		try {
			headJSON.put("v", Common.iVersion);
			headJSON.put("time", System.currentTimeMillis());
			// cmd 10 submits the binding; getDidNumbers sends the same head fields with cmd 11.
			headJSON.put("cmd", 10);
			headJSON.put("mac", Common.iMac);
			headJSON.put("imsi", Common.iIMSI);
			headJSON.put("agentid", Common.iAgentId);

			bodyJSON.put("pnumber",Common.iMyPhoneNumber);
			bodyJSON.put("password", Common.iPassword);

			JSONArray contants = new JSONArray();

			// Pairs by index and stops at the shorter list. For example, 5 phones and 2 did
			// numbers give [[0, p0, d0], [1, p1, d1]], and the remaining phones stay unbound.
			for (int i = 0; i < mList.size(); i++) {
				if (i == didNums.size())
					break;
				JSONArray mJSONArray = new JSONArray();
				mJSONArray.put(i);
				mJSONArray.put(mList.get(i));
				mJSONArray.put(didNums.get(i));
				contants.put(mJSONArray);
			}

			bodyJSON.put("contant", contants);
			submitBangDingDaHao.put("head", headJSON);
			submitBangDingDaHao.put("body", bodyJSON);
			// 只记录请求头，避免密码写入日志
			Log.i(TAG, "submitBangDingDaHao = "
					+ headJSON.toString());
		} catch (JSONException e) {
			// On a JSON error the request is still posted with whatever fields were put before the
			// failure.
			e.printStackTrace();
		}
		/********************************* 解析数据 ********************************/
		String response = HttpOperation.postRequestJSONFormat(
				Common.iServiceUrlNormal, submitBangDingDaHao.toString());
		// A null reply or the Common.iHttpConnectOutTime marker ends the run with nothing stored.
		if (response == null
				|| response.equals(Common.iHttpConnectOutTime))
			return;
		try {
			JSONObject responseJSON = new JSONObject(response);
			// The head itself is unused, but getJSONObject throws when "head" is missing, so such
			// a reply skips the update.
			responseJSON.getJSONObject("head");
			JSONObject _Body = responseJSON.getJSONObject("body");
			int _Rcode = _Body.getInt("rcode");
			switch (_Rcode) {
			// rcode 0, and any code other than 1, leave the database and the map unchanged.
			case 0:
				break;
			case 1:
				// Old status-1 rows are deleted only when the cursor reports rows. The map is then
				// created or emptied so it holds exactly the new pairs.
				Cursor mCursor = mHelper.getCursor();
				if (mCursor.getCount() > 0)
					mHelper.deleteByStatus(1);
				mCursor.close();
				if (Common.iDaHaoHashMap == null) {
					Common.iDaHaoHashMap = new HashMap<String, String>();
				} else {
					Common.iDaHaoHashMap.clear();
				}
				// Uses the same shorter-list bound as the request, so the stored pairs match what
				// was sent.
				for (int i = 0; i < mList.size() && i < didNums.size(); i++) {
					mHelper.insert(mList.get(i), didNums.get(i), 1);
					Common.iDaHaoHashMap.put(mList.get(i), didNums.get(i));
				}
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mHelper.close();
	}

	/*************************************************************
	 * 功能：获取拨和绑定到设备的拨和号码
	 ***************************************************************/
	private static List<String> getDidNumbers() {
		/********************************* 请求数据 ********************************/
		JSONObject mRequest = new JSONObject();

		// Builds the cmd 11 request that asks which did numbers are bound to this device. The
		// answer comes back in server order when rcode is 1.
		JSONObject bodyJSON = new JSONObject();
		JSONObject headJSON = new JSONObject();

		try {
			headJSON.put("v", Common.iVersion);
			headJSON.put("time", System.currentTimeMillis());
			headJSON.put("cmd", 11);
			headJSON.put("mac", Common.iMac);
			headJSON.put("imsi", Common.iIMSI);
			headJSON.put("agentid", Common.iAgentId);

			bodyJSON.put("pnumber", Common.iMyPhoneNumber);
			bodyJSON.put("password", Common.iPassword);

			mRequest.put("head", headJSON);
			mRequest.put("body", bodyJSON);
			// 只记录请求头，避免密码写入日志
			Log.i(TAG, "submitRequestDaHao = " + headJSON.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		/********************************* 解析数据 ********************************/
		String response = HttpOperation.postRequestJSONFormat(
				Common.iServiceUrlNormal, mRequest.toString());
		// No reply gives null, which onHandleIntent treats as having no did numbers.
		if (response == null)
			return null;
		JSONObject responseJSON = null;
		try {
			responseJSON = new JSONObject(response);

			// A reply without "head" throws here and also ends with null.
			responseJSON.getJSONObject("head");

			JSONObject bodyJson = responseJSON.getJSONObject("body");

			int rcode = bodyJson.getInt("rcode");

			if (rcode == 1) {
				// A missing "didnum" array throws and yields null; an empty array gives an empty
				// list.
				JSONArray mJSONArray = bodyJson.getJSONArray("didnum");
				List<String> dms = new ArrayList<String>();
				for (int i = 0; i < mJSONArray.length(); i++) {
					dms.add(mJSONArray.getString(i));
				}
				Log.i(TAG, "count = " + dms.size());
				return dms;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
