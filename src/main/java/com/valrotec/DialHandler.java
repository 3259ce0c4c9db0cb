/*
 * Maps message codes to DialActivity updates on the handler's thread: network and online status
 * text in hintText, the advert slides and their auto-advance, tone playback, the call log adapter,
 * the marquee notice and a validity check. Codes 1 and 3 share pendingCount to limit how often the
 * network settings open.
 */
package com.valrotec;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

final class DialHandler extends Handler {
	final DialActivity activity;

	DialHandler(DialActivity activity) {
		this.activity = activity;
	}

	@Override
    public void handleMessage( Message msg ) {
		super.handleMessage(msg);
        switch (msg.what) {
        // The network settings screen opens only while pendingCount is zero or below. The count then
        // goes up, so repeated code-1 messages do not open it again until code 3 resets it.
        case 1:
        	activity.hintText.setText(R.string.text_has_network);
            if (activity.pendingCount <= 0) {
	    		activity.openNetworkSettings();
	    		activity.pendingCount ++;
            }
        	break;
        
        case 2:
	    	activity.hintText.setText(R.string.text_network_error);
	        break;
        
        case 3:
        	// Newlines are stripped before onlinePeople is appended to the status text.
        	activity.onlinePeople = activity.onlinePeople.replace("\n", "");
        	if (TextUtils.isEmpty(activity.onlinePeople)) {
        		activity.hintText.setText(R.string.text_has_online_posion);
        	} else {
        		activity.hintText.setText(activity.getString(R.string.text_has_online_posion) + activity.onlinePeople);
        	}
        	// Resetting the count lets the next code 1 open the network settings again.
        	activity.pendingCount = 0;
        	break;
        	
        case 4:
        	activity.initAdSlides();
        	break;
        	
        case 5:
        	// Code 5 steps the pager forward and wraps: with 3 slides, page 2 goes back to 0,
        	// while any other page n goes to n + 1.
        	if (activity.adPager != null && activity.slideViews != null
					&& activity.circleImages.length != 0) {
				if (activity.adPager.getCurrentItem() == activity.slideViews
						.size() - 1) {
					activity.adPager.setCurrentItem(0);
				} else {
					activity.adPager.setCurrentItem(activity.adPager
							.getCurrentItem() + 1);
				}
			}
        	break;
        	
        case 6:
	        // Code 6 carries the tone id boxed in msg.obj; a missing id plays nothing.
	        Integer id = (Integer)msg.obj;
	        if ( id != null ) {
	            activity.playTone(id);
	        }
	        break;
        
        case 7:
	    	// Code 7 builds a new adapter over the current callLogs and attaches it, replacing the
	    	// old one.
	    	activity.callLogAdapter = new CallLogAdapter(activity.callLogs, activity);
	    	activity.callLogListView.setAdapter(activity.callLogAdapter);
        	break;
        	
        case 8:
        	// A null or empty notice leaves the marquee text unchanged.
        	if ( activity.noticeText != null && !activity.noticeText.equals("") ) {
        		activity.marqueeText.setText(activity.noticeText);
        	}
        	break;
        	
        case 9:
        	activity.checkValidity();
        	break;
        	
        case 10:
        	// Code 10 sets the same text as code 3 but skips the empty check and leaves
        	// pendingCount as it is.
        	activity.onlinePeople = activity.onlinePeople.replace("\n", "");
        	activity.hintText.setText(activity.getString(R.string.text_has_online_posion) + activity.onlinePeople);
        	break;
        	
        default:
            break;
        }
    }
}
