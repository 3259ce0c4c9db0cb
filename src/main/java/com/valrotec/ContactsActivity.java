/*
 * Drives the main contacts tab. onCreate adds a floating overlay TextView to the window and
 * registers for the "fresh_contact_ui" broadcast; onDestroy removes both. Letter-strip touches go
 * to ContactsLetterTouchListener, and handler with hideOverlayTask hide the overlay. The header
 * and footer both open search. A tapped contact reaches switchToDetail, which hands the name and
 * number to ContactDetail through Common.
 */
package com.valrotec;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.contacts.KaguPhones;
import com.valrotec.contacts.MyLetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Letter-indexed contact list with a floating overlay letter. Its contacts are copied from
 * app.contactList on every resume, and again once VIVOActivity has reloaded that list.
 */
public class ContactsActivity extends Activity {
	
	private String TAG = "ContactsActivity";
	
	private List<KaguPhones> contacts = new ArrayList<KaguPhones>();
	private List<KaguPhones> sectionContacts;
	ListView listView;
	private BaseAdapter adapter;
	
	private VIVOApplication app;

	private MyLetterListView letterListView;
	HashMap<String, Integer> letterIndex;
	String[] sections;
	Handler handler;
	TextView overlayView;
	HideViewRunnable hideOverlayTask;
	/**
	 * Set only through setLoaded; nothing in this file resets it.
	 */
	boolean loaded = false;
	private long lastBackPressTime;
	private LinearLayout headerLayout, footerLayout;
	
	private static final String[] PROJECTION = new String[] { "_id", "display_name", "data1", "sort_key",
			"photo_id", "contact_id" };

	// First letter of the name in upper case, or a star when it is not a Latin letter
	static String sortLetter(String str) {
		// Only the first non-blank character counts: "  bob" gives "B", while "3com", an empty
		// string and null all give the star.
		if (str != null && str.trim().length() != 0) {
			String first = str.trim().substring(0, 1);
			if (Pattern.compile("^[A-Za-z]+$").matcher(first).matches()) {
				return first.toUpperCase();
			}
		}
		return "\u2605";
	}

	/**
	 * Static so that the separate listener and runnable classes can mark this activity.
	 */
	static void setLoaded(ContactsActivity activity) {
		activity.loaded = true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		listView = (ListView) findViewById(R.id.contact_list_view);
		
		overlayView = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
		// The overlay can neither take focus nor receive touches, so the list and letter strip
		// beneath it keep getting input.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams
				(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		
		WindowManager windowManager = (WindowManager)getSystemService(Service.WINDOW_SERVICE);
		// An overlay added here stays attached to the window manager until onDestroy removes it.
		windowManager.addView(overlayView, lp);

		letterListView = (MyLetterListView) findViewById(R.id.contact_letter_list_view);
		headerLayout = (LinearLayout) findViewById(R.id.contact_list_header_search_layout);
		footerLayout = (LinearLayout) findViewById(R.id.contact_list_footer_search_layout);
		sectionContacts = new ArrayList<KaguPhones>();
		handler = new Handler();
		hideOverlayTask = new HideViewRunnable(this);

		listView.setOnItemClickListener(new ContactItemClickListener(this));
		letterListView.setOnTouchingLetterChangedListener(new ContactsLetterTouchListener(this));
		headerLayout.setOnClickListener(new ContactsSearchClickListener(this));
		footerLayout.setOnClickListener(new ContactsSearchClickListener(this));
		
		app = (VIVOApplication) getApplication();
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		registerReceiver(refreshReceiver, new IntentFilter("fresh_contact_ui"));
	}

	@Override
	protected void onDestroy() {
		WindowManager windowManager = (WindowManager)getSystemService(Service.WINDOW_SERVICE);
		windowManager.removeView(overlayView);
		unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		if ((this.lastBackPressTime != 0)
					&& ((System.currentTimeMillis() - this.lastBackPressTime) <= 3000L)) {
    			if (System.currentTimeMillis() - this.lastBackPressTime <= 1500L) {
    				VIVOActivity.getInstant().finish();
    			}
    		} else {
    			Toast.makeText(this, getString(R.string.Exit_the_toast), 1500).show();
    			this.lastBackPressTime = System.currentTimeMillis();
    		}
    		result = true;
        } else {
        	result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		reloadContacts();
	}

	/**
	 * If app.contactList is null or empty, contacts ends up empty. The adapter is made anew, so its
	 * letter groups follow the list.
	 */
	final void reloadContacts() {
		contacts.clear();
		// contacts holds its own references, so clearing it leaves app.contactList untouched.
		if (app.contactList != null && app.contactList.size() > 0) {
			contacts.addAll(app.contactList);
		}
		adapter = new ContactListAdapter(this, contacts);
		listView.setAdapter(adapter);
	}


	public void switchToDetail(String callName, String callNumber) {
		// The detail_unknown label stands for a number that cannot be opened, so it only gets a
		// toast.
		if (callNumber.equals(this.getString(R.string.detail_unknown))) {
			Toast.makeText(this, getString(R.string.letter_navigation_Unknown_toast), 3000).show();
		} else {
			Common.iCallName = callName;
			Common.iCallNumber = callNumber;
			Intent i = new Intent();
			i.setClass(this, ContactDetail.class);
			startActivity(i);
		}	
	}
	
	Runnable updateRunnable = new ContactsRefreshRunnable(this);

	/**
	 * VIVOActivity reloads app.contactList after this tab has resumed; this hears when it is done.
	 */
	private BroadcastReceiver refreshReceiver = new ContactsRefreshReceiver(this);

}
