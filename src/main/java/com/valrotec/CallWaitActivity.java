/*
 * Drives the screen shown while a call is set up through a remote request. onCreate either sets a
 * normal layout or, when the "autoanswer" preference is on, adds the same layout as a full-screen
 * overlay through WindowManager. It then wires the buttons and registers a call-state listener.
 * When Common.isConnNetWork returns 3 and Common.iCallNumber is non-empty, it posts a signed
 * request through FormRequestTask. postExecute handles the "|"-separated reply: a leading "1"
 * starts a one-second CallWaitTimerTask, other replies show a toast and finish, and an empty first
 * reply triggers one retry through QcloudRequstTask. onDestroy stops the listener, timers and
 * media service and writes an outgoing entry to the system call log.
 */
package com.valrotec;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.valrotec.db.AdvertBaseHelper;
import com.valrotec.http.QcloudRequstTask;
import com.valrotec.http.FormRequestTask;
import com.valrotec.http.RequestTaskInterface;
import com.valrotec.service.MediaPlayService;
import com.valrotec.utils.LogUtil;
import com.valrotec.utils.MD5;
import com.valrotec.utils.PreferencesWrapper;
import com.valrotec.utils.SlideImageLayout;

import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("deprecation")
public class CallWaitActivity extends Activity implements RequestTaskInterface
{
 String logTag = "CallWaitActivity";
  /**
   * Stays 0 until the first empty reply; postExecute then raises it, so the fallback request is
   * sent at most once.
   */
  private int requestStage = 0;
  private TimerTask tickTask;
  /**
   * Created eagerly; onDestroy cancels the timer and sets it to null, and postExecute recreates it
   * when it is null.
   */
  private Timer timer = new Timer();
  private boolean isRinging = true;
  
  private boolean isDialing = true;

  private int tickCount = 0;
   TelephonyManager telephonyManager;
  AudioManager audioManager;
  boolean serviceRunning = false;
  boolean isMuted;
  boolean isSpeakerOn;
  /**
   * onDestroy combines these three into seconds for the call-log entry; for example, 0 h, 2 min
   * and 5 s gives 125.
   */
  int hours = 0;
  int minutes = 0;
  int seconds = 0;

  TextView statusView;
  ImageButton speakerButton;
  ImageButton muteButton;
   MediaPlayer ringPlayer;
  Handler handler;
  private CallWaitPhoneStateListener phoneStateListener;
     private Button endButton;
     private TextView titleView;
     private TextView callerNameView;
   private TextView callerNumberView;

    View topView;
     int elapsed;
  PreferencesWrapper preferences;
  
//  广告控件和幻灯片
  ViewPager adPager;
   SlideImageLayout slideLayout;
  ViewGroup circleContainer = null;
  ImageView[] circleImages = null;
  ArrayList<View> slideViews = null;
  ArrayList<Bitmap> bitmaps = new ArrayList();
  
  int slideTicks = 0;
  int currentPage = 0;

    private String calledNumber = "";
    /**
     * Started only on onCreate's network branch that has a number; a Thread can be started just
     * once.
     */
    Thread ringtoneThread = new Thread(new PlayRingtoneRunnable(this));

  // Ends the active call through the hidden ITelephony interface
  static void endCall(CallWaitActivity activity)
  {
    // Reaches the hidden getITelephony method by reflection and calls endCall on it only while the
    // state is off-hook; any failure along the way is printed and otherwise ignored.
    TelephonyManager phoneManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
    try
    {
      Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony", null);
      getITelephony.setAccessible(true);
      ITelephony telephony = (ITelephony)getITelephony.invoke(phoneManager, null);
      if (phoneManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK)
        ITelephony.class.getMethod("endCall").invoke(telephony);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  static void clearServiceRunning(CallWaitActivity activity)
  {
    activity.serviceRunning = false;
  }

  /**
   * Rebuilds the pages and indicator dots from bitmaps, one slide view and one dot per bitmap,
   * clearing circleContainer first so dots are not duplicated on a rebuild.
   */
  static void buildSlideViews(CallWaitActivity activity)
  {
    activity.slideViews = new ArrayList<>();
    activity.slideLayout = new SlideImageLayout(activity);
    activity.adPager.setCurrentItem(activity.bitmaps.size());
    activity.slideLayout.setCircleImageLayout(activity.bitmaps.size());
    activity.circleImages = new ImageView[activity.bitmaps.size()];
    activity.circleContainer.removeAllViews();
    for (int index = 0; index < activity.bitmaps.size(); index++)
    {
      activity.slideViews.add(activity.slideLayout.getSlideImageLayout(activity.bitmaps.get(index)));
      activity.circleImages[index] = activity.slideLayout.getCircleImageLayout(index);
      activity.circleContainer.addView(activity.slideLayout.getLinearLayout(activity.circleImages[index], 10, 10));
      activity.adPager.setAdapter(new CallWaitPagerAdapter(activity));
    }
  }

  static void loadAdvertBitmaps(CallWaitActivity activity)
  {
    // Decodes each non-null "bitmap" blob from the type-1 rows into bitmaps; message 7 reaches the
    // handler only when at least one row existed. The handler must already be set, which onCreate
    // does before starting CallWaitTaskRunnable.
    AdvertBaseHelper helper = new AdvertBaseHelper(activity, "advert_db", null, 8);
    Cursor cursor = helper.queryByType(1);
    if (cursor.getCount() > 0)
    {
      cursor.moveToFirst();
      do
      {
        byte[] blob = cursor.getBlob(cursor.getColumnIndex("bitmap"));
        if (blob != null)
        {
          Bitmap bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
          activity.bitmaps.add(bitmap);
        }
      } while (cursor.moveToNext());
      activity.handler.sendEmptyMessage(7);
    }
    cursor.close();
    helper.close();
    Log.i(activity.logTag, "count size = " + cursor.getCount());
  }

    public void clearTopWindow(View view)
  {
    // The isShown check skips views that are not attached, so calling this in non-overlay mode
    // with a null topView does nothing.
    if ((view != null) && (view.isShown()))
    {
      WindowManager windowManager = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
      windowManager.removeView(view);
    }
  }

  @Override
  protected void onCreate(Bundle savedinstance)
  {
    super.onCreate(savedinstance);
   
    preferences = new PreferencesWrapper(this);
    // In autoanswer mode the layout lives in topView as an overlay instead of being the content
    // view, so every lookup in the branches below must go through topView; that is why the two
    // branches mirror each other.
    if (!preferences.getPreferenceBooleanValue("autoanswer"))
    {
      setContentView(R.layout.callwait);
    }
    else{
      topView = LayoutInflater.from(this).inflate(R.layout.callwait, null);
        showTopWindow(topView);
      }
    
    audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
    
    if (true == preferences.getPreferenceBooleanValue("autoanswer")) {
      this.titleView = ((TextView)topView.findViewById(R.id.callwait_title));
      this.adPager = ((ViewPager)topView.findViewById(R.id.callwait_view_pager));
      this.adPager.setOnPageChangeListener(new CallWaitPageChangeListener(this));

      this.callerNameView = ((TextView)topView.findViewById(R.id.callwait_callername));
      callerNameView.setText(Common.iCallName);

      callerNumberView = ((TextView)topView.findViewById(R.id.callwait_callernumber));
      callerNumberView.setText(Common.iCallNumber);

      statusView = ((TextView)topView.findViewById(R.id.callwait_current_status));
      statusView.setText("");

      this.speakerButton = ((ImageButton)topView.findViewById(R.id.callwait_speaker_btn));
      this.muteButton = ((ImageButton)topView.findViewById(R.id.callwait_shoushe_btn));
      this.endButton = ((Button)topView.findViewById(R.id.callwait_end_btn));
      this.circleContainer = ((ViewGroup)topView.findViewById(R.id.vg_guide));
    } else {
      
      this.titleView = ((TextView)findViewById(R.id.callwait_title));
      this.adPager = ((ViewPager)findViewById(R.id.callwait_view_pager));
      this.adPager.setOnPageChangeListener(new CallWaitPageChangeListener(this));

      this.callerNameView = ((TextView)findViewById(R.id.callwait_callername));
      this.callerNameView.setText(Common.iCallName);

      this.callerNumberView = ((TextView)findViewById(R.id.callwait_callernumber));
      callerNumberView.setText(Common.iCallNumber);

      this.statusView = ((TextView)findViewById(R.id.callwait_current_status));
      statusView.setText("");

      this.speakerButton = ((ImageButton)findViewById(R.id.callwait_speaker_btn));
      this.muteButton = ((ImageButton)findViewById(R.id.callwait_shoushe_btn));
      this.endButton = ((Button)findViewById(R.id.callwait_end_btn));
      this.circleContainer = ((ViewGroup)findViewById(R.id.vg_guide));
    }
    
    this.speakerButton.setOnClickListener(new CallWaitClickListener(this));

    muteButton.setOnClickListener(new CallWaitClickListener(this));
    endButton.setOnClickListener(new CallWaitClickListener(this));

    telephonyManager = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE));
    phoneStateListener = new CallWaitPhoneStateListener(this);
    // This registration is undone in onDestroy with LISTEN_NONE.
    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    handler = new CallWaitHandler(this);
    if (Common.isConnNetWork(this) == 3)
    {
      if (Common.iCallNumber.length() > 0)
      {
        Common.iIsCalling = false;
        Common.iEndCallUIFlag = false;

        // Loads user info once when the own number is missing; if it is still empty, only a toast
        // is shown and no request is sent, yet the ringtone thread and media service still start
        // below.
        if (Common.iMyPhoneNumber.length() == 0)
          Common.getUserInfo(this);

        if (Common.iMyPhoneNumber.length() == 0)
        {
          Toast.makeText(this, R.string.record_myphonenum, 3000).show();
        }
        else
        {

          Common.iCallNumber = Common.analysePhoneNumber(Common.iCallNumber);
          // The same 7- or 8-digit zone rule as in CallLogDetail.submitCall; the number view is
          // refreshed only when a prefix was added.
          if (((Common.iCallNumber.length() == 7) || (Common.iCallNumber.length() == 8)) && (Common.iZone.length() != 0))
          {
            Common.iCallNumber = (Common.iZone + Common.iCallNumber);
            this.callerNumberView.setText(Common.iCallNumber);
          }

           this.calledNumber = "";
           // When Common.iShowOrHidePhone is 0, the digit 9 is prepended by string concatenation;
           // for example, "13800000000" becomes "913800000000".
           if (0 == Common.iShowOrHidePhone)
          this.calledNumber = (9 + Common.iCallNumber);
           else
            this.calledNumber = Common.iCallNumber;
          
          String callPath = Common.callPath();
          Log.i(logTag, "callNumbler = " + this.calledNumber);
          Log.i(logTag, "myphone = " + Common.iMyPhoneNumber);
          Log.i(logTag, "id = " + Common.iAgentId);

          Map params = new HashMap();

          params.put("mobile", Common.iMyPhoneNumber);
          params.put("called", this.calledNumber);
          params.put("account", Common.iAccount);
          params.put("softid", Common.iAgentId);
          params.put("platform", "android");
          params.put("multiAgent",Common.iMultiAgent);

          try
          {
            // The signature is the MD5 of own number, agent id, called number and a fixed suffix
            // in that order; the fallback request repeats it. If MD5 is unavailable, the request
            // goes out without an md5 field.
            params.put("md5", MD5.getMD5(Common.iMyPhoneNumber + Common.iAgentId + this.calledNumber + "YOUR_SIGN_SALT"));
            Log.i(this.logTag, "md5" + MD5.getMD5(Common.iMyPhoneNumber + Common.iAgentId + this.calledNumber + "YOUR_SIGN_SALT"));
          }
          catch (NoSuchAlgorithmException e)
          {
            e.printStackTrace();
          }

          // Request code 0 comes back as requestCode in postExecute, which reads only the result
          // and requestStage.
          new FormRequestTask(this, callPath, params, "POST", this, 0, "call").execute(new String[] { callPath });

          Log.i(this.logTag, "call send" + callPath);
          Log.i(this.logTag, "call send" + params);
        }
        this.ringtoneThread.start();
        startService(new Intent(this, MediaPlayService.class));
        this.serviceRunning = true;
      }
      else {
        // With no number to call, the overlay is removed if shown and the activity finishes;
        // exceptions here are swallowed.
        try {
          clearTopWindow(topView);
          finish();
        }
        catch (Exception e)
        {
        }
      }
    }
    else
    {
     
      Toast.makeText(this, R.string.record_no_network, 3000).show();
    }
    // Started on every path, including the no-network branch and after finish.
    new Thread(new CallWaitTaskRunnable(this)).start();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    // Message 10 is also sent from onPause, so the handler may receive it twice when the activity
    // ends.
    handler.sendEmptyMessage(10);
      
    if (timer != null)
    {
      timer.cancel();
      timer = null;
    }

    if (tickTask != null)
    {
      tickTask.cancel();
      tickTask = null;
    }

    if (this.serviceRunning)
    {
      this.serviceRunning = false;
      stopService(new Intent(this, MediaPlayService.class));
    }

    // The entry uses the shared number and name, which is why Common.iCallName is cleared only
    // after the insert.
    if (Common.iCallNumber.length() > 0)
    {
      ContentValues values = new ContentValues();

      values.put("number", Common.iCallNumber);
      values.put("date", Long.valueOf(System.currentTimeMillis()));
      values.put("type", Integer.valueOf(CallLog.Calls.OUTGOING_TYPE));
      values.put("duration", Integer.valueOf(this.hours * 60 * 60 + this.minutes * 60 + this.seconds));
      values.put("new", Integer.valueOf(1));
      values.put("numbertype", Integer.valueOf(0));
      values.put("numberlabel", "");
      values.put("name", Common.iCallName);

      getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }
    Common.iShowAutoAnswer = false;
    Common.iIsCalling = false;
    this.audioManager.setSpeakerphoneOn(false);

    Common.iCallName = "";
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    this.handler.sendEmptyMessage(10);
  }

  @Override
  public void postExecute(String result, int requestCode)
	  {
	    // A reply needs at least two "|" fields. For example, "1|ok" starts the timer, "0|text"
	    // shows "text" and finishes, and a bare "1" falls to the try-later toast.
	    if ((result != null) && (!result.equals("")))
	    {
	    	Log.i(this.logTag, "return paramString = " + result);
	    	
	      String[] fields = Common.split(result, "|");

	      if ((fields.length >= 2) && (fields[0].equals("1")))
	      {
	        this.titleView.setText(R.string.mobile_phone_will_bound);
	        Common.iShowAutoAnswer = true;
	        if (this.timer == null)
	          this.timer = new Timer();

	        if (this.tickTask == null)
	          this.tickTask = new CallWaitTimerTask(this);

	        // The first tick comes after one second, then one every second.
	        if ((this.timer != null) && (this.tickTask != null))
	          this.timer.schedule(this.tickTask, 1000L, 1000L);
	      }
	      else if ((fields.length >= 2) && (!fields[0].equals("1")))
	      {
	        
	        Toast.makeText(this, fields[1], 3000).show();
	        if (true == this.preferences.getPreferenceBooleanValue("autoanswer"))
	        {
	          clearTopWindow(this.topView);
	        }
	        finish();
	      }
	      else
	      {
	        Toast.makeText(this, R.string.press_later_again, 3000).show();
	        if (preferences.getPreferenceBooleanValue("autoanswer"))
	        {
	          clearTopWindow(topView);
	        }
	        finish();
	      }

	    }
	    else if (this.requestStage == 0)
	    {
	      // The first request returned nothing: retry once through the fallback task
	      this.requestStage += 1;
	      // The fallback sends only mobile, account, called and md5, without softid, platform or
	      // multiAgent.
	      String called = calledNumber;
	      List pairs = new ArrayList();

	      pairs.add(new BasicNameValuePair("mobile", Common.iMyPhoneNumber));
	      pairs.add(new BasicNameValuePair("account", Common.iAccount));
	      pairs.add(new BasicNameValuePair("called", called));

	      try
	      {
	        pairs.add(new BasicNameValuePair("md5", MD5.getMD5(Common.iMyPhoneNumber + Common.iAgentId + called + "YOUR_SIGN_SALT")));
	      }
	      catch (NoSuchAlgorithmException e)
	      {
	        e.printStackTrace();
	      }

	      String url = "call.php";
	      // Its reply also arrives here with requestStage at 1, so a second empty result shows
	      // AbnormalMsg instead of retrying again.
	      new QcloudRequstTask(this, this, url, pairs, 0).execute(new String[] { url });
	      LogUtil.i("QcloudSubmit = " + pairs + "URL :" + url);
	      return;
	    }
	    else
	    {
	      Toast.makeText(this, R.string.AbnormalMsg, Toast.LENGTH_SHORT).show();
	      return;
	    }
	  }

    /**
     * Adds a full-screen priority-phone window with no flags, so it takes focus; clearTopWindow
     * removes it through the same application-context WindowManager.
     */
    public void showTopWindow(View view)
  {
    WindowManager windowManager = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

    WindowManager.LayoutParams layoutparams = new WindowManager.LayoutParams();
    
      layoutparams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
    layoutparams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutparams.height = WindowManager.LayoutParams.MATCH_PARENT;
    layoutparams.x = 0;
    layoutparams.y = 0;

    windowManager.addView(view, layoutparams);
  }

  public void showTopBar(View view)
  {
    WindowManager windowManager = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

    WindowManager.LayoutParams layoutparams = new WindowManager.LayoutParams();

      layoutparams.type = WindowManager.LayoutParams.TYPE_PHONE;
      // Not focusable and not touch-modal, so the bar anchored top-left with wrapped height lets
      // touches outside it reach the windows below.
      layoutparams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
      layoutparams.gravity = Gravity.LEFT | Gravity.TOP;
    layoutparams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    layoutparams.x = 0;
    layoutparams.y = 0;
    windowManager.addView(view, layoutparams);
  }

  
}
