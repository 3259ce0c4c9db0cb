/*
 * Adapts a sorted list of KaguPhones contacts to rows grouped by the letter that
 * ContactsActivity.sortLetter derives from each sort key. The constructor fills the activity's
 * letterIndex and sections with where each letter's group starts. getView shows a letter divider
 * on the first row of each group and a plain separator on the others. Rows reuse their views
 * through a ContactsViewHolder kept in the view tag.
 */
package com.valrotec;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrotec.contacts.KaguPhones;

import java.util.HashMap;
import java.util.List;

final class ContactListAdapter extends BaseAdapter {
	private List<KaguPhones> contacts;
	private LayoutInflater inflater;
	final ContactsActivity contactsActivity;

	public ContactListAdapter(ContactsActivity activity,
			List<KaguPhones> aList) {
		super();
		contactsActivity = activity;
		contacts = aList;
		inflater = LayoutInflater.from(activity);
		// Each letter maps to the position where its run begins; for sort letters A, A, B,
		// sections becomes [A, null, B] and letterIndex becomes {A=0, B=2}. A letter that
		// reappears after a different one overwrites its earlier index.
		activity.letterIndex = new HashMap<String, Integer>();
		// getCount already works here because contacts was assigned above; a null list gives an
		// empty sections array.
		activity.sections = new String[getCount()];
		if (null != contacts) {
			String sn;
			for (int index = 0; index < contacts.size(); index++) {
				sn = ContactsActivity.sortLetter(contacts.get(index).getSort_key());
				if (index == 0) {
					activity.sections[0] = sn;
					activity.letterIndex.put(sn, Integer.valueOf(index));
				} else if (!sn.equals(ContactsActivity.sortLetter(contacts.get(index - 1).getSort_key()))) {
					activity.sections[index] = sn;
					activity.letterIndex.put(sn, Integer.valueOf(index));
				}
			}
		}
	}

	@Override
	public int getCount() {
		return (contacts == null) ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View internal = null;
		ContactsViewHolder holder = null;
		// A new row inflates the layout and caches its views in a holder stored as the tag; a
		// recycled row reuses that holder.
		if (convertView == null) {
            holder = new ContactsViewHolder(contactsActivity);
            internal = inflater.inflate(R.layout.contact_list_row, null);
			holder.labelText = (TextView) internal.findViewById(R.id.cal_item_letter);
			holder.iconView = (ImageView) internal.findViewById(R.id.iconView);
			holder.nameText = (TextView) internal.findViewById(R.id.cal_item_name);
			holder.phoneText = (TextView) internal.findViewById(R.id.cal_item_number);
			holder.dividerView = internal.findViewById(R.id.cal_item_divider);
			holder.areaText = (TextView) internal.findViewById(R.id.t_area);
			holder.separatorView = internal.findViewById(R.id.v_seperator);
			internal.setTag(holder);
		} else {
			holder = (ContactsViewHolder) convertView.getTag();
			internal = convertView;
		}
		
		KaguPhones contact = (KaguPhones) getItem(position);
		boolean isNewSection = false;
		// Divider and separator are reset on every call because a recycled row may still carry the
		// previous row's section state.
		holder.dividerView.setVisibility(View.GONE);
		holder.separatorView.setVisibility(View.VISIBLE);
		String sn = ContactsActivity.sortLetter(contact.getSort_key());
		if (position > 0) {
			KaguPhones previous = (KaguPhones) getItem(position - 1);
			isNewSection = !ContactsActivity.sortLetter(previous.getSort_key()).equals(sn);
		}
		// Position 0 always starts a section; later rows start one when their letter differs from
		// the previous row's.
		if ((isNewSection) || (position == 0)) {
			holder.dividerView.setVisibility(View.VISIBLE);
			holder.separatorView.setVisibility(View.GONE);
			TextView letterText = (TextView) holder.dividerView.findViewById(R.id.cal_item_letter);
			letterText.setText(sn);
		}
		holder.nameText.setText(contact.getDisplayName());
		holder.phoneText.setText(contact.getPhoneNum());
		holder.areaText.setText(contact.getArea());
		// With an empty number no icon is set here, so the row keeps the icon from its layout or
		// from its last use.
		if (!TextUtils.isEmpty(contact.getPhoneNum())) {
			// The icon is chosen by the last digit of the number
			String sequence = contact.getPhoneNum().substring((contact.getPhoneNum().length() - 1), 
							contact.getPhoneNum().length());
			// 0 or 5 gives iconbj, 1 or 6 icon_shanghai, 2 or 7 icon_ahsg, 3 or 8 icon_anhui, 4 or
			// 9 icon_hebei, and any other character iconbj; a number ending in 7 gets icon_ahsg.
			if (!"0".equals(sequence) && !"5".equals(sequence)) {
				if (!"1".equals(sequence) && !"6".equals(sequence)) {
					if (!"2".equals(sequence) && !"7".equals(sequence)) {
						if (!"3".equals(sequence) && !"8".equals(sequence)) {
							if (!"4".equals(sequence) && !"9".equals(sequence)) {
								holder.iconView.setImageResource(R.drawable.iconbj);
							} else {
								holder.iconView.setImageResource(R.drawable.icon_hebei);
							}
						} else {
							holder.iconView.setImageResource(R.drawable.icon_anhui);
						}
					} else {
						holder.iconView.setImageResource(R.drawable.icon_ahsg);
					}
				} else {
					holder.iconView.setImageResource(R.drawable.icon_shanghai);
				}
			} else {
				holder.iconView.setImageResource(R.drawable.iconbj);
			}
			// A contact whose display name equals this fixed label gets service_phone instead of
			// the digit-based icon.
			if ((!TextUtils.isEmpty(contact.getDisplayName())) 
			  && (contact.getDisplayName().equals("客服电话"))) {
				holder.iconView.setImageResource(R.drawable.service_phone);
			}
		}
		return internal;
	}
}
