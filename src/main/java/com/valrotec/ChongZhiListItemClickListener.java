/*
 * Turns a tap on the activity's list into navigation. Rows 0 to 3 open ChongZhiActivity with a
 * type code and a display name, row 4 opens NewFavourableActivity, and any other row does nothing.
 * Rows 0 to 3 work only once Common.iMyPhoneNumber is non-empty.
 */
package com.valrotec;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valrotec.setting.NewFavourableActivity;

final class ChongZhiListItemClickListener implements AdapterView.OnItemClickListener
{
	final ChongZhiListActivity activity;
	
	/**
	 * construct
	 * @param activity - the ChongZhiListActivity instance
	 */
	ChongZhiListItemClickListener(ChongZhiListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int position, long id)
	{
		if( position < 4 )
		{
			// With no stored own number, nothing is opened and only the dialog_alert_content_phone
			// toast appears.
			if( Common.iMyPhoneNumber.length() == 0 )
			{
				Toast.makeText(activity, R.string.dialog_alert_content_phone, 3000).show();
			}
			else
			{
				int type = 0;
				String name = "";
				switch( position )
				{
					case 0:
					{
						// Row 0 depends on Common.iRechargSetting. A value of 1 gives type 1 with
						// the shouji name, and any other value gives type 3 with the unicom_shouji
						// name, the same pair as row 3.
						type = 1;
						if( Common.iRechargSetting == 1 )
						{
							name = activity.getString(R.string.shouji);
							type = 1;
						}
						else
						{
							name = activity.getString(R.string.unicom_shouji);
							type = 3;
						}
					}
					break;
					case 1:
					{
						type = 2;
						name = activity.getString(R.string.liandong);
					}
					break;
					case 2:
					{
						type = 4;
						name = activity.getString(R.string.yidong);
					}
					break;
					case 3:
					{
						type = 3;
						name = activity.getString(R.string.unicom_shouji);
					}
					break;
				}
				// Type and name travel in a Bundle stored under "KEY", with the inner keys "TYPE"
				// and "NAME". The receiving activity has to read them back with exactly these
				// keys.
				Bundle bundle = new Bundle();
				bundle.putInt("TYPE", type);
				bundle.putString("NAME", name);
				Intent intent = new Intent();
				intent.putExtra("KEY", bundle);
				intent.setClass(activity, ChongZhiActivity.class);
				activity.startActivity(intent);
			}
		}
		else if( position == 4 )
		{
			Intent intent = new Intent();
			intent.setClass(activity, NewFavourableActivity.class);
			activity.startActivity(intent);
		}
	}
}
