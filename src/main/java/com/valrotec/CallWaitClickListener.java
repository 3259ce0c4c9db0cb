package com.valrotec;

import android.view.View;

/**
 * Click handler for the call screen's mute, speaker and hang-up buttons. Each toggle reads and
 * changes state through the activity's AudioManager.
 */
final class CallWaitClickListener implements View.OnClickListener
{
	final CallWaitActivity activity;
	
	/**
	 * construct
	 * @param activity - the CallWaitActivity instance
	 */
	CallWaitClickListener(CallWaitActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.callwait_shoushe_btn:
			{
		    	// The icon and isMuted are set from the state before the toggle below. An
		    	// unmuted microphone gets the pressed icon because it is about to be muted.
		    	if( !activity.audioManager.isMicrophoneMute() )
		    	{
		    		activity.muteButton.setImageResource(R.drawable.mute_press);
		    		activity.isMuted = true;
		    	}
		    	else
		    	{
		    		activity.muteButton.setImageResource(R.drawable.mute);
		    		activity.isMuted = false;
		    	}
		    	activity.audioManager.setMicrophoneMute(!activity.audioManager.isMicrophoneMute());
			}
			break;
			case R.id.callwait_speaker_btn:
			{
		    	// Here the speaker is toggled first, so the icon and isSpeakerOn follow the new
		    	// state.
		    	activity.audioManager.setSpeakerphoneOn(!activity.audioManager.isSpeakerphoneOn());
		    	if( activity.audioManager.isSpeakerphoneOn() )
		    	{
		    		activity.speakerButton.setImageResource(R.drawable.speaker_press);
		    		activity.isSpeakerOn = true;
		    	}
		    	else
		    	{
		    		activity.speakerButton.setImageResource(R.drawable.speaker);
		    		activity.isSpeakerOn = false;
		    	}
			}
			break;
			case R.id.callwait_end_btn:
			{
		    	// Hang-up order: message 10 to the handler, ending the active call, then clearing
		    	// Common.iIsCalling. The top window is removed only under "autoanswer", and finish
		    	// comes last.
		    	activity.handler.sendEmptyMessage(10);
		    	CallWaitActivity.endCall(activity);
		    	Common.iIsCalling = false;
		    	if( activity.preferences.getPreferenceBooleanValue("autoanswer") )
		    	{
		    		activity.clearTopWindow(activity.topView);
				}
		    	activity.finish();
			}
			break;
		}
	}
}
