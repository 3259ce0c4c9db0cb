package com.valrotec;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import com.valrotec.utils.MobileUtil;

/**
 * Click handler for the recharge screen: back, submit and contact picker.
 */
final class ChongZhiClickListener implements View.OnClickListener
{
	final ChongZhiActivity activity;
	
	/**
	 * construct
	 * @param activity - the ChongZhiActivity instance
	 */
	ChongZhiClickListener(ChongZhiActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.imgHomeLeft:
			{
				activity.finish();
			}
			break;
			case R.id.chongzhi_button:
			{
			    // isFastClick keeps quick repeated taps from sending the certification twice.
			    if( !MobileUtil.isFastClick() )
				{
				    ChongZhiActivity.sendCertification(activity);
				}
			}
			break;
			case R.id.contact:
			{
				// Request code 0. The picked contact comes back through the activity's
				// onActivityResult.
				activity.startActivityForResult(new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI), 0);
			}
			break;
		}
	}
}
