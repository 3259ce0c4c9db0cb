/*
 * Downloads the device's advertisement lists and stores them in local SQLite databases.
 * onHandleIntent posts one XML request per ad type, in the order 9, 1, 3, 4, 6, and passes each
 * reply to postExecute. postExecute reads the type from the adType field, so each reply must be
 * processed before adType changes. A reply whose code is not "0" clears that type's stored ads.
 * Type 4 entries are joined into one text stored as msg_db entry 9. For types 1, 3, 6 and 9, each
 * picture is downloaded, and advert_db rows are synced with the server list by inserting new names
 * and deleting stale ones.
 */
package com.valrotec.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;

import com.valrotec.Common;
import com.valrotec.db.AdvertBaseHelper;
import com.valrotec.db.DatabaseHelper;
import com.valrotec.http.HttpEngine;
import com.valrotec.http.HttpOperation;
import com.valrotec.setting.AnalysisXML;

import java.util.ArrayList;
import java.util.List;

/**
 * As an IntentService, onHandleIntent runs on a worker thread, which keeps the blocking HTTP calls
 * and image downloads off the main thread. Queued intents are handled one at a time, so one run
 * never shares these fields with another.
 */
public class GetAdertService extends IntentService {
	/*
	 * 获取设备广告内容并存入sqlite数据库
	 */
	private String TAG = "GetAdertService";
	/**
	 * These fields live as long as the service instance, so lastName carries over from one ad type
	 * to the next; checkUpdate is set again for each URL.
	 */
	private String lastName = "";
	private String pendingName = "";
	/**
	 * Type of the reply being processed; postExecute branches on it and passes it to every
	 * database call.
	 */
	private int adType = 0;
	private boolean clearPending = false;
	private boolean isRunning = false;
	private boolean checkUpdate = true;

	public GetAdertService() {
		super("GetAdertService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Each request differs only in its adtype value; the path is read again from Common before
		// every request.
		adType = 9;
		
		String path = Common.getCallAdertPath();
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request><productid>"
				+ Common.iAgentId
				+ "</productid><cert>"
				+ Common.iCertification
				+ "</cert><adtype>"
				+ adType
				+ "</adtype><platform>android</platform></request>";
		HttpEngine AdertEngine = new HttpEngine("POST", path, xml);
		// requestPost blocks until the reply arrives, and its result replaces the request text in
		// xml. postExecute ignores a null or empty result.
		xml = AdertEngine.requestPost();
		Log.i(TAG, "getDialAdert = " + xml);
		// Must run before adType is reassigned, because postExecute reads the field, not a
		// parameter.
		postExecute(xml);
		
		adType = 1;
		path = Common.getCallAdertPath();
		xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request><productid>"
				+ Common.iAgentId
				+ "</productid><cert>"
				+ Common.iCertification
				+ "</cert><adtype>"
				+ adType
				+ "</adtype><platform>android</platform></request>";
		AdertEngine = new HttpEngine("POST", path, xml);
		xml = AdertEngine.requestPost();
		Log.i(TAG, "return = " + xml);
		postExecute(xml);
		
		adType = 3;
		path = Common.getCallAdertPath();
		xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request><productid>"
				+ Common.iAgentId
				+ "</productid><cert>"
				+ Common.iCertification
				+ "</cert><adtype>"
				+ adType
				+ "</adtype><platform>android</platform></request>";
		AdertEngine = new HttpEngine("POST", path, xml);
		xml = AdertEngine.requestPost();
		Log.i(TAG, "getInterAdert =!! " + xml);
		postExecute(xml);

		// Type 4 is stored as text in msg_db before the shared list handling in postExecute.
		adType = 4;
		path = Common.getCallAdertPath();
		xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request><productid>"
				+ Common.iAgentId
				+ "</productid><cert>"
				+ Common.iCertification
				+ "</cert><adtype>"
				+ adType
				+ "</adtype><platform>android</platform></request>";
		AdertEngine = new HttpEngine("POST", path, xml);
		xml = AdertEngine.requestPost();
		Log.i(TAG, "getTextAdert = " + xml);
		postExecute(xml);

		adType = 6;
		path = Common.getCallAdertPath();
		xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request><productid>"
				+ Common.iAgentId
				+ "</productid><cert>"
				+ Common.iCertification
				+ "</cert><adtype>"
				+ adType
				+ "</adtype><platform>android</platform></request>";
		AdertEngine = new HttpEngine("POST", path, xml);
		xml = AdertEngine.requestPost();
		Log.e("test", "6 return = " + xml);
		postExecute(xml);
	}

	/**
	 * Syncs one server reply with the stored data for the current adType. It parses the URL list,
	 * writes type-4 text, and then inserts, updates or deletes advert_db rows of that type.
	 */
	public void postExecute(String result) {

		// A null or empty response, or one without a code, changes nothing stored.
		if (result == null || result.length() == 0
				|| AnalysisXML.parseResponseXML(result, "code") == null) {
			return;
		}
		// Turns every '&' into the XML entity '&amp;' before the later parses read the reply.
		result = result.replace("&", "&amp;");
		// Code "0" carries the ad list. Any other code means the type has nothing to show, so its
		// stored ads are deleted.
		if (AnalysisXML.parseResponseXML(result, "code").equals("0"))
			;
		else {
			AdvertBaseHelper advertHelper = new AdvertBaseHelper(
					GetAdertService.this, "advert_db", null, 8);
			advertHelper.delete(adType);
			// Type 4 also keeps its text in msg_db, so entry 9 is cleared along with the ads.
			if (4 == adType) {
				DatabaseHelper msgHelper = new DatabaseHelper(
						GetAdertService.this, "msg_db", null, 1);
				msgHelper.delete(9);
				msgHelper.close();
			}
			advertHelper.close();
			return;
		}
		
		// Types 1, 3 and 4 parse with arguments 0 and false. Types 6 and 9 pass true and pick 0, 1
		// or 2 by Common.iWidthPixels; for example, a width of 400 gives 1.
		List<String> urlList = new ArrayList<String>();
		if (adType == 1) {
			urlList = AnalysisXML.parseResponseXML(result, "url", 0, false);
		} else if (adType == 6) {
			if (Common.iWidthPixels >= 480)
				urlList = AnalysisXML.parseResponseXML(result, "url", 0, true);
			else if (Common.iWidthPixels >= 320)
				urlList = AnalysisXML.parseResponseXML(result, "url", 1, true);
			else
				urlList = AnalysisXML.parseResponseXML(result, "url", 2, true);
		} else if (adType == 9) {
			if (Common.iWidthPixels >= 480)
				urlList = AnalysisXML.parseResponseXML(result, "url", 0, true);
			else if (Common.iWidthPixels >= 320)
				urlList = AnalysisXML.parseResponseXML(result, "url", 1, true);
			else
				urlList = AnalysisXML.parseResponseXML(result, "url", 2, true);
		} else if (adType == 3) {
			urlList = AnalysisXML.parseResponseXML(result, "url", 0, false);
		} else if (adType == 4) {
			urlList = AnalysisXML.parseResponseXML(result, "url", 0, false);
			// A null list keeps the stored text too, as it keeps the stored ads below.
			if (urlList == null) {
				return;
			}
			// Numbers each entry from 1 and follows it with three spaces, e.g. ["A", "B"] gives
			// "1、A   2、B   ". An empty list stores an empty string.
			String _Text = "";
			if (urlList.size() != 0) {
				for (int i = 0; i < urlList.size(); i++) {
					String _Count = String.valueOf(i + 1);
					_Text = _Text + _Count + "、" + urlList.get(i) + "   ";
				}
			}
			// Turns each literal backslash-n pair sent by the server into a real line break.
			_Text = _Text.replace("\\n", "\n");
			Log.i("getAdertText", _Text);
			DatabaseHelper msgHelper = new DatabaseHelper(GetAdertService.this,
					"msg_db", null, 1);
			// Updates entry 9 when it exists and inserts it otherwise; a null cursor skips both.
			Cursor _Cursor = msgHelper.getCursor(9);
			if (_Cursor != null) {
				if (_Cursor.getCount() > 0) {

					msgHelper.update(9, "1.0", _Text);
					Log.i("getAdertText", "update");
				} else {
					msgHelper.insert(9, "1.0", _Text);
					Log.i("getAdertText", "insert");
				}
				_Cursor.close();
			}
			msgHelper.close();
			Log.i(TAG, "text=" + urlList);
		}
		// Type 4 reaches this point too. An empty list deletes every stored row of the current
		// type.
		if (urlList == null) {
			return;
		} else if (urlList.size() == 0) {
			AdvertBaseHelper advertHelper = new AdvertBaseHelper(
					GetAdertService.this, "advert_db", null, 8);
			advertHelper.delete(adType);
			advertHelper.close();
		} else {
			String adName;
			Bitmap adBitmap;
			AdvertBaseHelper advertHelper = new AdvertBaseHelper(
					GetAdertService.this, "advert_db", null, 8);
			Cursor advertCursor = advertHelper.queryByType(adType);
			int count = 0;
			int length = 0;
			// With no stored rows of this type, every picture is downloaded and inserted. A null
			// download is skipped, so that ad stays absent until a later run.
			if (advertCursor.getCount() == 0) {
				for (int i = 0; i < urlList.size(); i++) {
					String pictureUrl = null;
					String desc = null;
					// Only types 1, 3, 6 and 9 insert here; a type-4 list passes through without
					// storing anything.
					if (adType == 1) {
						adBitmap = HttpOperation.getHttpBitmap(Common
								.iServiceUrlAdert + urlList.get(i));
						if (adBitmap != null) {
							length = urlList.get(i).split("/").length;
							// The stored name is the last path segment minus its last four
							// characters, e.g. "ad/pic/banner.png" gives "banner". The match and
							// delete passes below derive names the same way.
							adName = urlList.get(i).split("/")[length - 1];
							adName = adName.substring(0, adName.length() - 4);
							advertHelper.insert(adName, adBitmap, adType);
						}
					} else if (adType == 6) {
						// Types 6 and 9 send "picture@description", and desc is set only when '@'
						// splits the entry into exactly two parts. For example, "p/x.jpg@Sale"
						// gives picture "p/x.jpg" and desc "Sale", while "p/x.jpg" leaves desc
						// null.
						pictureUrl = urlList.get(i).split("@")[0];
						if (urlList.get(i).split("@").length == 2) {
							desc = urlList.get(i).split("@")[1];
						}
						adBitmap = HttpOperation.getHttpBitmap(Common
								.iServiceUrlAdert + pictureUrl);
						if (adBitmap != null) {
							length = pictureUrl.split("/").length;
							adName = pictureUrl.split("/")[length - 1];
							adName = adName.substring(0, adName.length() - 4);
							advertHelper.insert(adName, adBitmap, adType, desc);
						}
					} else if (adType == 9) {
						pictureUrl = urlList.get(i).split("@")[0];
						if (urlList.get(i).split("@").length == 2) {
							desc = urlList.get(i).split("@")[1];
						}
						adBitmap = HttpOperation.getHttpBitmap(Common
								.iServiceUrlAdert + pictureUrl);
						if (adBitmap != null) {
							length = pictureUrl.split("/").length;
							adName = pictureUrl.split("/")[length - 1];
							adName = adName.substring(0, adName.length() - 4);
							advertHelper.insert(adName, adBitmap, adType, desc);
						}
					} else if (adType == 3) {
						adBitmap = HttpOperation.getHttpBitmap(Common
								.iServiceUrlAdert + urlList.get(i));
						if (adBitmap != null) {
							length = urlList.get(i).split("/").length;
							adName = urlList.get(i).split("/")[length - 1];
							adName = adName.substring(0, adName.length() - 4);
							advertHelper.insert(adName, adBitmap, adType);
						}
					}
				}
			} else {
				// 插入
				for (count = 0; count < urlList.size(); count++) {
					String pictureUrl = null;
					String desc = null;
					checkUpdate = true;
					Log.i(TAG, "插入数据");
					if (adType == 9) {
						pictureUrl = urlList.get(count).split("@")[0];
						if (urlList.get(count).split("@").length == 2) {
							desc = urlList.get(count).split("@")[1];
						}
					} else if (adType == 1) {
						pictureUrl = urlList.get(count);
					} else if (adType == 6) {
						pictureUrl = urlList.get(count).split("@")[0];
						if (urlList.get(count).split("@").length == 2) {
							desc = urlList.get(count).split("@")[1];
						}
					} else if (adType == 3) {
						pictureUrl = urlList.get(count);
					}
					length = pictureUrl.split("/").length;
					adName = pictureUrl.split("/")[length - 1];
					adName = adName.substring(0, adName.length() - 4);
					// Scans the stored rows for this URL's name. A match keeps the row and stops
					// the scan. Reaching the last row without a match downloads and inserts the
					// picture, e.g. with stored [a, b] and server [b, c], b is kept and c is
					// inserted.
					for (int j = 0; j < advertCursor.getCount(); j++) {
						advertCursor.moveToPosition(j);
						String _Name = advertCursor
								.getString(advertCursor
										.getColumnIndex("name"));
						// On a match, types 9 and 6 overwrite the stored description with desc,
						// which may be null; types 1 and 3 leave the row unchanged.
						if (adName.equals(_Name)) {
							if (adType == 9) {
								advertHelper.update(_Name, desc);
								Log.i(TAG, "载入本地图片" + _Name);
							}
							if (adType == 6) {
								advertHelper.update(_Name, desc);
								Log.i(TAG, "载入本地图片" + _Name);
							}
							// Compares the cursor position j with the URL count. checkUpdate is
							// set again for the next URL, so a new one after it is still inserted.
							if (j == urlList.size() - 1) {
								checkUpdate = false;
								Log.i(TAG, "存在最新数据" + adName);
								Log.i(TAG, "j" + j);
								Log.i(TAG, " _Cursor.getCount()"
										+ advertCursor.getCount());
								Log.i(TAG, " urlList.size()" + urlList.size());
							}
							break;
						} else if (j == advertCursor.getCount() - 1
								&& checkUpdate) {
							adBitmap = HttpOperation.getHttpBitmap(Common
									.iServiceUrlAdert + pictureUrl);
							// A failed download inserts nothing, so the same name is tried again
							// on the next run.
							if (adBitmap != null) {
								if (adType == 9) {
									advertHelper.insert(adName, adBitmap,
											adType, desc);
									Log.i(TAG, "插入拨号界面广告" + adName);
									Log.i(TAG, "j" + j);
									Log.i(TAG, " _Cursor.getCount()"
											+ advertCursor.getCount());
									Log.i(TAG, " urlList.size()"
											+ urlList.size());
									lastName = adName;
								} else if (adType == 1) {
									advertHelper
											.insert(adName, adBitmap, adType);
									Log.i(TAG, "insert_type1" + adName);
								} else if (adType == 6) {
									advertHelper.insert(adName, adBitmap,
											adType, desc);
									Log.i(TAG, "插入拨号界面广告" + adName);
									Log.i(TAG, "j" + j);
									Log.i(TAG, " _Cursor.getCount()"
											+ advertCursor.getCount());
									Log.i(TAG, " urlList.size()"
											+ urlList.size());
									lastName = adName;
								} else if (adType == 3) {
									advertHelper
											.insert(adName, adBitmap, adType);
									Log.i(TAG, "insert_type1" + adName);
								}
							}
						}
					}
				}
				//    删除
				for (int i = 0; i < advertCursor.getCount(); i++) {
					// Deletion pass: a stored name that matches no server URL is deleted; the
					// others, and the ones just inserted, stay.
					Log.i(TAG, "删除数据");
					advertCursor.moveToPosition(i);
					String _Name = advertCursor
							.getString(advertCursor
									.getColumnIndex("name"));
					Log.i(TAG, "本地数据名称=" + _Name);
					if (clearPending) {
						for (int j = 0; j < advertCursor.getCount(); j++) {
							advertCursor.moveToPosition(j);
							_Name = advertCursor
									.getString(advertCursor
											.getColumnIndex("name"));
							advertHelper.delete(_Name, adType);
							Log.i("Delete", "delete" + _Name);
						}
						clearPending = false;
						break;
					}
					// A stored row is deleted only after its name has been compared with the last
					// server entry and no earlier entry matched. With stored [a, b] and server [b,
					// c], a is deleted and b is kept.
					for (int j = 0; j < urlList.size(); j++) {
						String pictureUrl = null;
						if (adType == 1) {
							pictureUrl = urlList.get(j);
						} else if (adType == 3) {
							pictureUrl = urlList.get(j);
						} else {
							// Every type other than 1 and 3 drops the "@description" part before
							// the name is taken.
							pictureUrl = urlList.get(j).split("@")[0];
						}
						length = pictureUrl.split("/").length;
						adName = pictureUrl.split("/")[length - 1];
						adName = adName.substring(0, adName.length() - 4);
						// contains takes a literal string, not a pattern, so the delete is held
						// back only when the last server name holds a backslash followed by a dot.
						if (_Name.equals(adName)) {
							break;
						} else if (j == urlList.size() - 1
								&& !adName.contains("\\.")) {

							Log.i("不存在的数据名++服务器名", _Name + adName);
							advertHelper.delete(_Name, adType);
							Log.i(TAG, "删除" + _Name);
						}
					}
				}
			}
			// The cursor is read by both passes, so it is closed only after them, followed by the
			// helper.
			advertCursor.close();
			advertHelper.close();
		}
	}
}
