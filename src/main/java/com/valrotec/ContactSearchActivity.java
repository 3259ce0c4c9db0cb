/*
 * Searches contacts as the user types. onCreate builds allContacts from an optional service-number
 * entry placed first, followed by app.contactList. Each text change goes through
 * ContactSearchTextWatcher into filterContacts, which fills matchedContacts; showResults then
 * binds a list to a new adapter. A tapped result reaches switchToDetail, which passes the name and
 * number to ContactDetail through Common.
 */
package com.valrotec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.valrotec.contacts.HanziToPinyin;
import com.valrotec.contacts.KaguPhones;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ContactSearchActivity extends Activity {

	private VIVOApplication app;
	EditText searchBox;
	ListView resultList;
	List<KaguPhones> allContacts = new ArrayList<KaguPhones>();
	List<KaguPhones> matchedContacts = new ArrayList<KaguPhones>();
	BaseAdapter resultAdapter;

	/**
	 * Matches case-insensitively on name or number substring, or on pinyin that both starts with
	 * the keyword's first letter and contains the keyword. For pinyin "wangli", "wang" matches but
	 * "li" does not. Null or empty text returns without clearing matchedContacts.
	 */
	static void filterContacts(ContactSearchActivity activity, CharSequence text) {
		if (text != null && activity.allContacts != null && text.length() != 0) {
			String keyword = text.toString().toLowerCase();
			activity.matchedContacts.clear();
			for (int i = 0; i < activity.allContacts.size(); i++) {
				KaguPhones phone = activity.allContacts.get(i);
				String name = phone.getDisplayName().toLowerCase();
				String phoneNum = phone.getPhoneNum().toLowerCase();
				String pinYin = phone.getPinYin().toLowerCase();
				String firstChar = Character.toString(keyword.charAt(0));
				if (name.contains(keyword) || phoneNum.contains(keyword)
						|| pinYin.startsWith(firstChar) && pinYin.contains(keyword)) {
					activity.matchedContacts.add(phone);
				}
			}
		}
	}

	/**
	 * Binds a new adapter over the given list each time it is called.
	 */
	static void showResults(ContactSearchActivity activity, List<KaguPhones> list) {
		activity.resultAdapter = new ContactSearchAdapter(activity, list);
		activity.resultList.setAdapter(activity.resultAdapter);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_search);

		app = (VIVOApplication) getApplication();

		searchBox = (EditText) findViewById(R.id.contacts_search_edit);
		searchBox.addTextChangedListener(new ContactSearchTextWatcher(this));
		resultList = (ListView) findViewById(R.id.contact_list_view);
		resultList.setOnItemClickListener(new ContactSearchItemClickListener(this));

		// Cleared so that a rebuilt screen does not duplicate entries.
		allContacts.clear();
		
		// The service number is added first, so it leads the search results. Its pinyin is built
		// from the name's tokens: pinyin tokens add their target, others their source, and all of
		// it is lowercased.
		if (Common.serviceTel != null && Common.serviceTel.length() > 0) {
			KaguPhones phone = new KaguPhones();
			phone.setDisplayName("\u5ba2\u670d\u7535\u8bdd");
			String name = phone.getDisplayName();
			String pingYin = null;
			if (name == null) {
				pingYin = null;
			} else {
				ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name);
				StringBuilder sb = new StringBuilder();
				if (tokens != null && tokens.size() > 0) {
					for(HanziToPinyin.Token token: tokens) {
						// pinyin tokens are appended by their target text
						if (HanziToPinyin.Token.PINYIN == token.type) {
							sb.append(token.target);
						} else {
							sb.append(token.source);
						}
					}
				}
				pingYin = sb.toString().toLowerCase();
			}
			phone.setPingYin(pingYin);
			phone.setPhoneNum(Common.serviceTel);
			allContacts.add(phone);
		}			
		if (app.contactList != null && app.contactList.size() > 0) {
			allContacts.addAll(app.contactList);
		}
		// The keyboard task runs once, 998 ms after creation, on the Timer's own thread.
		Timer showKeyboardTimer = new Timer();
		showKeyboardTimer.schedule(new ContactSearchShowKeyboardTask(this), 998);
	}

	/**
	 * A number equal to the detail_unknown label, which ContactDetail substitutes for "-2", shows
	 * a toast instead of opening the detail screen.
	 */
	public void switchToDetail(String callName, String callNumber) {
		if (callNumber.equals(this.getString(R.string.detail_unknown))) {
			Toast.makeText(this, getString(R.string.letter_navigation_Unknown_toast), 3000).show();
		} else {
			Common.iCallName = callName;
			Common.iCallNumber = callNumber;
			Intent i = new Intent();
			i.setClass(ContactSearchActivity.this, ContactDetail.class);
			startActivity(i);
		}	
	}

}
