/*
 * Binds a list of KaguPhones to contact_list_item rows for the search screen. Each row is inflated
 * once, and its child views are cached in a ContactSearchViewHolder stored as the view's tag.
 * ContactSearchItemClickListener later reads that tag to get the shown name and number. The avatar
 * is chosen from the last character of the phone number.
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

import java.util.List;

final class ContactSearchAdapter extends BaseAdapter
{
	final ContactSearchActivity activity;
	private LayoutInflater inflater;
	/**
	 * Set once in the constructor and may be null, which getCount treats as an empty list.
	 */
	private List<KaguPhones> items;
	
    public ContactSearchAdapter(ContactSearchActivity activity, List items)
    {
    	this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }
    
    @Override
    public final int getCount()
    {
        // A null list means zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ContactSearchViewHolder holder = null;
        if( convertView == null )
        {
        	// A holder is built only for a new view. Recycled views reuse the holder from their
        	// tag, so every bound field has to be set again on each call.
        	holder = new ContactSearchViewHolder(activity);
        	convertView = inflater.inflate(R.layout.contact_list_item, null);
            holder.labelText = (TextView)convertView.findViewById(R.id.contactitem_catalog);
            holder.iconView = (ImageView)convertView.findViewById(R.id.contactitem_userhead);
            holder.nameText = (TextView)convertView.findViewById(R.id.contactitem_username);
            holder.phoneText = (TextView)convertView.findViewById(R.id.contactitem_phonename);
            holder.dividerView = convertView.findViewById(R.id.contactitem_divider);
            holder.areaText = (TextView)convertView.findViewById(R.id.contactitem_location);
            holder.separatorView = convertView.findViewById(R.id.contactitem_separator);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ContactSearchViewHolder)convertView.getTag();
        }
        KaguPhones contact = (KaguPhones)getItem(position);
        
        // Each row defaults to a hidden divider and a shown separator. Row 0 hides both, so the
        // first entry shows neither line.
        holder.dividerView.setVisibility(View.GONE);
        holder.separatorView.setVisibility(View.VISIBLE);
        if( position == 0 )
        {
        	holder.dividerView.setVisibility(View.GONE);
        	holder.separatorView.setVisibility(View.GONE);
        }
        
        holder.nameText.setText(contact.getDisplayName());
        holder.phoneText.setText(contact.getPhoneNum());
        holder.areaText.setText(contact.getArea());
        
        // With an empty number, the icon is left as it already was on the view.
        if( !TextUtils.isEmpty(contact.getPhoneNum()) )
		{
			// avatar chosen by the last digit of the number
			String num = contact.getPhoneNum().substring(contact.getPhoneNum().length()-1, contact.getPhoneNum().length());
			// Digits pair up by their value mod 5: 0 or 5 gives jiling, 1 or 6 ashu, 2 or 7 baqi,
			// 3 or 8 chicha, 4 or 9 po. A number ending in 0 gives jiling, and a non-digit last
			// character also falls through to jiling.
			if( "0".equals(num) || "5".equals(num) )
			{
				holder.iconView.setImageResource(R.drawable.jiling);
			}
			else if( "1".equals(num) || "6".equals(num) )
			{
				holder.iconView.setImageResource(R.drawable.ashu);
			}
			else if( "2".equals(num) || "7".equals(num) )
			{
				holder.iconView.setImageResource(R.drawable.baqi);
			}
			else if( "3".equals(num) || "8".equals(num) )
			{
				holder.iconView.setImageResource(R.drawable.chicha);
			}
			else if( "4".equals(num) || "9".equals(num) )
			{
				holder.iconView.setImageResource(R.drawable.po);
			}
			else
			{
				holder.iconView.setImageResource(R.drawable.jiling);
			}
			
			// The name check runs after the digit choice, so a matching literal display name
			// overrides it with customer_service.
			if( !TextUtils.isEmpty(contact.getDisplayName()) && contact.getDisplayName().equals("客服电话") )
			{
				holder.iconView.setImageResource(R.drawable.customer_service);
			}
		}
        return convertView;
    }
}
