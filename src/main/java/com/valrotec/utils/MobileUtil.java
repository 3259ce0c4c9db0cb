/*
 * Static helpers that read contacts and the call log into KaguPhones and CallLogData lists, add
 * and delete contacts through ContactsContract, normalize numbers, classify them by carrier,
 * convert names to pinyin and append debug lines to a file. getAllContacts and getCallLogData
 * share one enrichment step: a number that passes isMobile gets its area from
 * SearchPhoneNumberInfoHelper. getCallLogData first strips prefixes with analysePhoneNumber.
 * Carrier results are the int constants below; getMobileTypebyInt turns them back into names.
 * lastClickTime, used by isFastClick, is the only mutable static state.
 */
package com.valrotec.utils;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;

import com.valrotec.CallLogData;
import com.valrotec.Common;
import com.valrotec.VIVOApplication;
import com.valrotec.contacts.HanziToPinyin;
import com.valrotec.contacts.KaguPhones;
import com.valrotec.db.SearchPhoneNumberInfoHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileUtil {

	/**
	 * Time of the last accepted click, starting at zero so the first call to isFastClick is
	 * accepted; it is read and written only inside the synchronized isFastClick.
	 */
	private static long lastClickTime;
	/**
	 * Carrier codes returned by getMobileType and getMobileTypeByTaoBao; getMobileTypebyInt maps
	 * them back to display names.
	 */
	public static final int UNKNOWN = -1;
	public static final int CMCC = 0;
	public static final int TELECOM = 1;
	public static final int UNICOM = 2;

	/**
	 * Opens or creates the file in "rw" mode and seeks to its length, so each call appends.
	 * writeBytes keeps only the low 8 bits of each char. An IOException is printed and otherwise
	 * ignored.
	 */
	public static void WriterFile(String filePath, String msg) {
		try {
			LogUtil.i("WriteStream...");
			RandomAccessFile raf = new RandomAccessFile(filePath, "rw");
			raf.seek(raf.length());
			raf.writeBytes(msg);
			raf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins the tokens from HanziToPinyin: a type 2 token contributes its target text and any
	 * other type its source text. Null input gives null, and input with no tokens gives "".
	 */
	private static String convertHanziToPinyin(String hanzi) {
		if (hanzi == null) {
			return null;
		}
		ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(
				hanzi);
		StringBuilder sb = new StringBuilder();

		if (tokens != null && tokens.size() > 0) {
			for (HanziToPinyin.Token token : tokens) {
				// type 2 tokens carry their converted text in target
				if (2 == token.type) {
					sb.append(token.target);
				} else {
					sb.append(token.source);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Passes the number through Common.replaceBlank, then drops everything up to and including
	 * "+86", then everything up to a remaining "+". If more than five characters remain and they
	 * start with one of the listed five-digit prefixes, that prefix is cut. For example,
	 * "+8613812345678" becomes "13812345678", and "1795113812345678" becomes "13812345678".
	 */
	public static String analysePhoneNumber(String phone_number) {

		String temp_number = Common.replaceBlank(phone_number);
		int index = temp_number.indexOf("+86");
		if (index != -1) {
			temp_number = temp_number.substring(index + 3);
		}

		index = temp_number.indexOf("+");
		if (index != -1) {
			temp_number = temp_number.substring(index + 1);
		}

		if (temp_number.length() > 5
				&& (temp_number.substring(0, 5).equals("17951")
						|| temp_number.substring(0, 5).equals("12593")
						|| temp_number.substring(0, 5).equals("17911")
						|| temp_number.substring(0, 5).equals("10193") || temp_number
						.substring(0, 5).equals("17909"))) {
			temp_number = temp_number.substring(5);
		}
		return temp_number;
	}

	/**
	 * 批量将名字放到通信录
	 * 
	 * @param context
	 * @param phoneNumbers
	 *            多个电话
	 * @param name
	 *            姓名
	 * @return
	 * @throws RemoteException
	 * @throws OperationApplicationException
	 */
	public static int batchAddContact(Context context, String[] phoneNumbers,
			String name) throws OperationApplicationException, RemoteException {

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// The raw-contact insert is the first operation, so this is index 0. The later inserts
		// back-reference it to get the new raw contact's id.
		int rawContactBackId = ops.size();
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null);
		ops.add(builder.build());

		builder = ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(
						ContactsContract.Data.RAW_CONTACT_ID, rawContactBackId)
				.withValue(ContactsContract.Data.MIMETYPE,
						StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.DISPLAY_NAME, name);
		ops.add(builder.build());

		// 有电话号码时逐个添加
		if (phoneNumbers != null && !"".equals(phoneNumbers)) {
			// Each number becomes its own mobile-type Phone row linked to the same raw contact. A
			// null array adds the contact with its name only.
			for (int i = 0; i < phoneNumbers.length; i++) {
				String phoneNumber = phoneNumbers[i];
				builder = ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(
								ContactsContract.Data.RAW_CONTACT_ID,
								rawContactBackId)
						.withValue(
								ContactsContract.Data.MIMETYPE,
								Phone.CONTENT_ITEM_TYPE)
						.withValue(Phone.NUMBER, phoneNumber)
						.withValue(Phone.TYPE, Phone.TYPE_MOBILE);
				ops.add(builder.build());
			}
		}

		ContentProviderResult[] results = null;
		try {
			// All operations are applied as one batch. The return value is the number of results,
			// i.e. 2 plus the number of phones: three numbers give 5. An IllegalArgumentException
			// gives 0, and the two declared exceptions propagate to the caller.
			results = context.getContentResolver().applyBatch(
					ContactsContract.AUTHORITY, ops);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return 0;
		}
		if (results != null) {
			for (ContentProviderResult result : results) {
				// Logs each result's URI and count at error level for inspection only; the values
				// don't affect the return.
				Log.e("URI:" + result.uri, "count:" + result.count);
			}

			return results.length;
		}

		return 0;
	}

	/**
	 * 删除联系人
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	public static String deleteContact(Context context, String name) {
		// 获得通信录操作类ContentResolver。
		ContentResolver resolver = context.getContentResolver();
		// Finds contacts whose display name equals the argument. Each match is deleted in its own
		// batch, which removes its raw contacts and its data rows by contact id. A failed batch is
		// printed and the loop moves on. The return is the last matched id, or "0" when nothing
		// matched or the cursor is null.
		Uri uri = ContactsContract.Contacts.CONTENT_URI;
		Cursor cursor = resolver
				.query(uri,
						new String[] { ContactsContract.Data._ID },
						ContactsContract.PhoneLookup.DISPLAY_NAME + "=?",
						new String[] { name }, null);
		if (cursor != null) {
			String contractId = "0";
			while (cursor.moveToNext()) {
				contractId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Data._ID));
				ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
				ops.add(ContentProviderOperation
						.newDelete(RawContacts.CONTENT_URI)
						.withSelection(RawContacts.CONTACT_ID + "="
								+ contractId, null).build());
				ops.add(ContentProviderOperation
						.newDelete(ContactsContract.Data.CONTENT_URI)
						.withSelection(Data.CONTACT_ID + "=" + contractId,
								null).build());
				try {
					resolver.applyBatch(ContactsContract.AUTHORITY, ops);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return contractId;
		}
		return "0";
	}

	/**
	 * 新建联系人
	 * 
	 * @param context
	 * @param phoneNumber
	 * @param contactName
	 */
	public static void insertContact(Context context, String phoneNumber,
			String contactName) {
		ContentValues values = new ContentValues();
		ContentResolver resolver = context.getContentResolver();
		// 首先向RawContacts.CONTENT_URI执行一个空值插入，目的是获取系统返回的rawContactId
		Uri rawContactUri = resolver.insert(RawContacts.CONTENT_URI, values);
		// The id is the last path segment of the URI returned by the empty insert. The two later
		// inserts depend on it.
		long rawContactId = ContentUris.parseId(rawContactUri);
		values.clear();

		// The name is stored as the given name, while batchAddContact stores a display name.
		values.put(StructuredName.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		// 内容姓名
		values.put(StructuredName.GIVEN_NAME, contactName);
		// 向联系人URI添加姓名
		resolver.insert(Data.CONTENT_URI, values);
		values.clear();

		values.put(Phone.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		// 内容联系电话
		values.put(Phone.NUMBER, phoneNumber);
		// 电话类型
		values.put(Phone.TYPE, Phone.TYPE_MOBILE);
		// 向联系人电话URI添加联系电话
		resolver.insert(Data.CONTENT_URI, values);
	}

	/**
	 * A click counts as fast when less than 500 ms have passed since the last accepted click.
	 * Rejected clicks don't move the reference time, so taps at 0, 300 and 600 ms give false,
	 * true, false.
	 */
	public static synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static boolean isMobile(String str) {
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		// The pattern needs exactly eleven characters: "1", then one character from the class
		// [3,4,5,7,8], then nine digits. "13812345678" matches, "12812345678" does not, and
		// "+8613812345678" does not because of its prefix.
		p = Pattern.compile("^[1][3,4,5,7,8][0-9]{9}$"); // 验证手机号
		m = p.matcher(str);
		b = m.matches();
		return b;
	}

	/**
	 * Appends the line, ending in CRLF, to test.txt in the application's private files directory.
	 */
	public static void log(String info) {
		WriterFile(VIVOApplication.getInstance().getFilesDir() + "/test.txt",
				info + "\r\n");
	}

	/**
	 * 获取手机中的所有联系人
	 * 
	 * @param context
	 * @return
	 */
	public static List<KaguPhones> getAllContacts(Context context) {
		List<KaguPhones> lsKaguPhones = new ArrayList<KaguPhones>();
		String Projection[] = { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER,
				"sort_key", Phone.PHOTO_ID, Phone.CONTACT_ID };

		Cursor cursor = null;
		try {

			// Phone rows are queried, one per number, so a contact with two numbers yields two
			// entries. Rows are ordered by sort_key with localized collation.
			cursor = context.getContentResolver().query(Phone.CONTENT_URI,
					Projection, null, null, "sort_key COLLATE LOCALIZED asc");

			if (cursor == null || cursor.getCount() == 0) {
				return lsKaguPhones;
			}

			if (cursor != null && cursor.getCount() > 0) // 游标不为空并且有数据
			{
				// 逐条遍历联系人
				ContentResolver cr = context.getContentResolver();
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);

					String contactId = cursor.getString(cursor
							.getColumnIndex(Phone._ID));
					String quanPinyin = "";
					String sortkey = "";

					String name = cursor.getString(cursor
							.getColumnIndex(Phone.DISPLAY_NAME));
					if (name == null) {
						name = "";
					}
					String number = cursor.getString(cursor
							.getColumnIndex(Phone.NUMBER));
					// Dashes and spaces are removed so the number can go through isMobile and the
					// area lookup; a missing number becomes "".
					if (number != null) {
						number = number.replace("-", "");
						number = number.replace(" ", "");
					} else {
						number = "";
					}

					// Column 3 is sort_key in the projection above. When it is empty, the key is
					// built from the name with getPiYin.
					sortkey = cursor.getString(3);
					if (name == null) {
						sortkey = "";
					}
					if (TextUtils.isEmpty(sortkey)) {
						sortkey = getPiYin(name);
					}

					Long photo_id = cursor.getLong(cursor
							.getColumnIndex(Phone.PHOTO_ID));
					Long contact_id = cursor.getLong(cursor
							.getColumnIndex(Phone.CONTACT_ID));

					// The full pinyin from HanziToPinyin is stored separately from the sort key.
					quanPinyin = convertHanziToPinyin(name);

					Bitmap photo = null;

					// Contacts with exactly this name are left out of the list. A mobile number gets
					// its city and carrier from the shipped number data.
					if (!name.equals("百通千话专线")) {
						KaguPhones kaguPhones = new KaguPhones(name, contactId,
								number, sortkey, quanPinyin, photo, isMobile(number)
										? SearchPhoneNumberInfoHelper.getMoblieAndCityByPhoneNumber(number) : "");
						lsKaguPhones.add(kaguPhones);
					}
				}
			}
		} catch (Exception e) {

		} finally {
			// Any exception in the loop is swallowed, so the rows collected so far are still
			// returned. The cursor is closed here on every path.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return lsKaguPhones;
	}

	/**
	 * The argument is matched against the display name column, not a number column. The first
	 * matching contact id is returned, or "-1" when there is none.
	 */
	public static String getContactID(Context context, String phoneNumber) {
		String id = "-1";
		ContentResolver resolver = context.getContentResolver();
		Uri uri = ContactsContract.Contacts.CONTENT_URI;
		Cursor cursor = resolver
				.query(uri,
						new String[] { ContactsContract.Data._ID },
						ContactsContract.PhoneLookup.DISPLAY_NAME + "=?",
						new String[] { phoneNumber }, null);
		if (cursor.moveToNext()) {
			id = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Data._ID));
		}

		return id;
	}

	public static String getInetAddress(String host) {
		String address = "";
		try {
			// Resolves the host synchronously, blocking the calling thread, and logs the outcome
			// to the debug file. An unknown host gives "".
			address = InetAddress.getByName(host).getHostAddress();
			log("host|" + address);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			log("host|UnknownHostException");
		}
		return address;
	}

	/**
	 * 通过Cursor获取通话记录列表
	 * 
	 * @param context
	 * @param select
	 * @param orderby
	 * @return
	 */
	public static List<CallLogData> getCallLogData(Context context,
			String select, String orderby) {
		// select is used as the raw WHERE clause with no arguments. A null orderby falls back to
		// the provider's default call-log order.
		List<CallLogData> persons = new ArrayList<CallLogData>();
		String sortOrder = "";
		if (orderby == null) {
			sortOrder = CallLog.Calls.DEFAULT_SORT_ORDER;
		} else {
			sortOrder = orderby;
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					CallLog.Calls.CONTENT_URI,
					new String[] { CallLog.Calls.DATE, CallLog.Calls.NUMBER,
							CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE },
					select, null, sortOrder); // 一个是要查询的列名(String
												// projection[]),其它的是查询条件（条件语句、参数、排序）。查询结果都保存到cursor中

			persons.clear();

			if (cursor == null || cursor.getCount() == 0) {
				return persons;
			}

			int temp_i;
			// At most the first 50 rows are read. Rows skipped below still use up one of those 50
			// places.
			if (cursor.getCount() < 50) {
				temp_i = cursor.getCount();
			} else {
				temp_i = 50;
			}
			for (int i = 0; i < cursor.getCount() && i < temp_i; i++) {
				cursor.moveToPosition(i);
				CallLogData callLogData = new CallLogData();

				String number = cursor.getString(cursor
						.getColumnIndex(CallLog.Calls.NUMBER));
				if (number != null) {
					number = number.replace("-", "");
					number = number.replace(" ", "");
				} else {
					number = "";
				}
				// Numbers of three characters or fewer are dropped, for example after dashes and
				// spaces are removed.
				if (number.length() <= 3) {
					continue;
				}

				callLogData.setNumber(number);

				callLogData
						.setName(cursor.getString(cursor
								.getColumnIndex(CallLog.Calls.CACHED_NAME)));
				callLogData.setDate(cursor.getString(cursor
						.getColumnIndex(CallLog.Calls.DATE)));
				callLogData.setType(cursor.getString(cursor
						.getColumnIndex(CallLog.Calls.TYPE)));
				callLogData.setItemType(0);
				// in_Phone is set to 0 only when there is no cached name; otherwise CallLogData's
				// own value is kept.
				if (callLogData.getName() == null
						|| callLogData.getName().equals("")) {
					callLogData.setIn_Phone(0);
				}

				// The prefix-stripped form is used only for the mobile check and the area lookup;
				// the stored and compared number keeps its prefixes.
				String mobile = analysePhoneNumber(number);

				boolean isNew = true;
				// A number already in the list increments that entry's times count instead of
				// adding a row, so the list holds one entry per distinct cleaned number. Only new
				// entries get an area.
				for (int j = 0; j < persons.size(); j++) {
					if (persons.get(j).getNumber().equals(number)) {
						persons.get(j).setTimes(persons.get(j).getTimes() + 1);
						isNew = false;
						break;
					}
				}
				if (isNew) {
					if (isMobile(mobile)) {
						callLogData.area = SearchPhoneNumberInfoHelper.getMoblieAndCityByPhoneNumber(mobile);
					}
					persons.add(callLogData);
				}
			}
		} catch (Exception e) {

		} finally {

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return persons;
	}

	/**
	 * Fetches a phone-segment record over HTTP on the calling thread and decodes the body as
	 * gb2312. The first JSON object's catName is then mapped to a carrier constant. Any failure
	 * while fetching or parsing gives UNKNOWN, but a record without catName throws JSONException.
	 */
	public static int getMobileTypeByTaoBao(String phone)
			throws MalformedURLException, JSONException {

		JSONObject jsonObject = null;
		String address = "http://tcc.taobao.com/cc/json/mobile_tel_segment.htm?tel="
				+ phone;
		StringBuffer sb = new StringBuffer();
		URL url = new URL(address);
		try {
			InputStream urlStream = url.openStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(
					urlStream, "gb2312"));
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			urlStream.close();
			br.close();
			String s = sb.toString();

			// The body's leading match of this pattern, an identifier followed by spaces, "=" or
			// "_", is replaced with "[". With "]" appended, the object literal parses as a
			// one-element JSON array.
			String regex = "^[__]\\w{14}+[_ = ]+";
			String result = "[";
			s = s.replaceAll(regex, result);

			s += "]";
			JSONArray jsonArray = new JSONArray(s);
			jsonObject = jsonArray.getJSONObject(0);
		} catch (Exception e) {
			e.printStackTrace();
			return UNKNOWN;
		}
		String type = jsonObject.getString("catName");
		// These three names are the same strings that getMobileTypebyInt returns. Any other name
		// maps to UNKNOWN.
		if (type.equals("中国移动")) {
			return CMCC;
		} else if (type.equals("中国电信")) {
			return TELECOM;
		} else if (type.equals("中国联通")) {
			return UNICOM;
		} else {
			return UNKNOWN;
		}
	}

	public static String getMobileTypebyInt(int type) {
		// UNKNOWN and any other value outside the three constants keep this default name.
		String mob = "未知";
		switch (type) {
		case CMCC:
			mob = "中国移动";
			break;
		case TELECOM:
			mob = "中国电信";
			break;
		case UNICOM:
			mob = "中国联通";
			break;
		}
		return mob;
	}

	public static int getMobileType(String phoneNumber) {
		int MOB_TYPE = UNKNOWN;

		phoneNumber = phoneNumber.trim();

		// At least 11 characters are required before "+" and "86" are stripped. After stripping,
		// exactly 11 digits must remain: "+8613812345678" passes, while "86123456789" shrinks to 9
		// digits and gives UNKNOWN.
		if (phoneNumber == null || phoneNumber.length() < 11) {
			System.out.println("length<11");
			return MOB_TYPE;
		}

		if (phoneNumber.startsWith("+")) {
			phoneNumber = phoneNumber.substring(1);
		}

		if (phoneNumber.startsWith("86")) {
			phoneNumber = phoneNumber.substring(2);
		}

		if (phoneNumber.length() != 11) {
			System.out.println("not = 11");
			return MOB_TYPE;
		}

		boolean isAllNum = true;
		int len = phoneNumber.length();
		for (int i = 0; i < len; i++) {
			if (!Character.isDigit(phoneNumber.charAt(i))) {
				isAllNum = false;
				break;
			}
		}

		if (!isAllNum) {
			System.out.println(" not num");
			return MOB_TYPE;
		}

		boolean isMobileCMCC = false;
		// The carrier is chosen by prefix, with the CMCC lists checked first, then UNICOM, then
		// TELECOM.
		String three = phoneNumber.substring(0, 3);
		String four = phoneNumber.substring(0, 4);

		if (three.equals("135") || three.equals("136") || three.equals("137")
				|| three.equals("138") || three.equals("139")
				|| three.equals("147") || three.equals("150")
				|| three.equals("151") || three.equals("152")
				|| three.equals("157") || three.equals("158")
				|| three.equals("159") || three.equals("182")
				|| three.equals("187") || three.equals("188")) {
			isMobileCMCC = true;
		}
		if (!isMobileCMCC) {
			// Numbers starting with 134 count as CMCC only for a fourth digit from 0 to 8:
			// "13412345678" is CMCC and "13491234567" is UNKNOWN.
			if (four.equals("1340") || four.equals("1341")
					|| four.equals("1342") || four.equals("1343")
					|| four.equals("1344") || four.equals("1345")
					|| four.equals("1346") || four.equals("1347")
					|| four.equals("1348")) {
				isMobileCMCC = true;
			}
		}

		if (isMobileCMCC) {
			MOB_TYPE = CMCC;
			return MOB_TYPE;
		}

		boolean isMobileCU = false;
		if (three.equals("130") || three.equals("131") || three.equals("132")
				|| three.equals("145") || three.equals("155")
				|| three.equals("156") || three.equals("185")
				|| three.equals("186")) {
			isMobileCU = true;
		}

		if (isMobileCU) {
			MOB_TYPE = UNICOM;
			return MOB_TYPE;
		}

		boolean isMobileCDC = false;
		if (three.equals("133") || three.equals("153") || three.equals("180")
				|| three.equals("189")) {
			isMobileCDC = true;
		}
		if (isMobileCDC) {
			MOB_TYPE = TELECOM;
			return MOB_TYPE;
		}
		// An 11-digit number matching none of the prefixes stays UNKNOWN.
		return MOB_TYPE;
	}

	/**
	 * Converts to lowercase toneless pinyin with no separator, writing ü as "v". If the format is
	 * rejected, the input is returned unchanged.
	 */
	public static String getPiYin(String src) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();//这个是设置格式的
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);//小写
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);//无声调
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		try {
			src = PinyinHelper.toHanyuPinyinString(src, format, "");
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return src;

	}

}
