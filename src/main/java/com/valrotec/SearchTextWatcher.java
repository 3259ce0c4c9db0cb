/*
 * Reacts to each change of the dialer input. Any text switches the screen from the idle layout of
 * marquee, tabs and adverts to the input, call bar and result list, and clearing the text switches
 * back. From three characters on, contacts are matched against the typed digits and shown in place
 * of the call log.
 */
package com.valrotec;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.valrotec.contacts.KaguPhones;

final class SearchTextWatcher implements TextWatcher {

	final DialActivity activity;

	SearchTextWatcher(DialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence sequence, int start, int before, int count) {
		if (sequence.length() > 0) {
			activity.clearButton.setVisibility(View.VISIBLE);
			activity.marqueeText.setVisibility(View.GONE);
			activity.numberInput.setVisibility(View.VISIBLE);
			VIVOActivity.getInstant().mlayCallBar.setVisibility(View.VISIBLE);
			VIVOActivity.getInstant().mlayMainTabGroup.setVisibility(View.GONE);
			activity.adContainer.setVisibility(View.GONE);
			activity.callLogListView.setVisibility(View.VISIBLE);

			// Input of one or two characters keeps the list showing its previous contents.
			if (sequence.length() >= 3) {
				activity.callLogBuffer.clear();

				// A contact matches when the typed sequence occurs in the dialpad-digit form of
				// its pinyin or in its number; typing 138 matches the number 13812345678.
				for (int i = 0; i < activity.contacts.size(); i++) {
					CallLogData callRecord = new CallLogData();
					KaguPhones contact = activity.contacts.get(i);
					String number = contact.getPhoneNum();
					String t9str = DialActivity.toDialpadDigits(contact.getPinYin());
					if (t9str.contains(sequence) || number.contains(sequence)) {
						callRecord.setName(contact.getDisplayName());
						callRecord.setNumber(contact.getPhoneNum());
						callRecord.setItemType(1);
						callRecord.setTimes(0);
						callRecord.setDate("");
						callRecord.setT9num(t9str);
						activity.callLogBuffer.add(callRecord);
					}
				}
				// searchMode is 1 while search results are shown and 0 while the call log is
				// shown.
				activity.searchMode = 1;
				// Each row is given 80 units of height, so 4 results set 320; with no results the
				// height is left as it was.
				if (activity.callLogBuffer.size() > 0) {
					activity.setListHeight(activity.callLogBuffer.size() * 80);
				}
				activity.callLogAdapter
						.notifyDataSetChanged(activity.callLogBuffer);
				Log.e("test", "searchList size = "
						+ activity.callLogBuffer.size());
				Log.e("test", "mContactList size = " + activity.contacts.size());
			}
		}

		else {
			activity.clearButton.setVisibility(View.GONE);
			activity.marqueeText.setVisibility(View.VISIBLE);
			activity.numberInput.setVisibility(View.GONE);
			VIVOActivity.getInstant().mlayCallBar.setVisibility(View.GONE);
			VIVOActivity.getInstant().mlayMainTabGroup
					.setVisibility(View.VISIBLE);
			// Without adverts the list visibility is not changed here; in both branches the call
			// log is restored only when it is non-empty and an adapter exists.
			if (Common.iIsHasAD) {
				activity.adContainer.setVisibility(View.VISIBLE);
				activity.callLogListView.setVisibility(View.GONE);
				if (activity.callLogs.size() != 0
						&& activity.callLogAdapter != null) {
					activity.searchMode = 0;
					activity.setListHeight(activity.callLogs.size() * 80);
					activity.callLogAdapter
							.notifyDataSetChanged(activity.callLogs);
				}
			} else {
				if (activity.callLogs.size() != 0
						&& activity.callLogAdapter != null) {
					activity.searchMode = 0;
					activity.setListHeight(activity.callLogs.size() * 80);
					activity.callLogAdapter
							.notifyDataSetChanged(activity.callLogs);
				}
			}
		}
	}
}
