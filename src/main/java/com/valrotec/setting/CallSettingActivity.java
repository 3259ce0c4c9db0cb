/*
 * Shows call-related settings as check boxes and saves each change at once. onCreate loads the
 * boxes from flags held in Common, and the auto-answer box from PreferencesWrapper. The activity
 * is the only change listener for every box. onCheckedChanged maps a box back to its flag, where
 * most flags use 0 for on and 1 for off, and then calls Common.saveUserInfo. Toggling the
 * desktop-float box also starts or stops FloatWindowService right away.
 */
package com.valrotec.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.valrotec.Common;
import com.valrotec.R;
import com.valrotec.floatwindow.FloatWindowService;
import com.valrotec.utils.PreferencesWrapper;

public class CallSettingActivity extends Activity implements CompoundButton.OnCheckedChangeListener
{

	private ImageButton backButton;
	/**
	 * Holds only the auto-answer setting; the other settings shown here live in static fields of
	 * Common.
	 */
	private PreferencesWrapper preferences;

	private CheckBox callTipCheckBox;
	private CheckBox desktopFloatCheckBox;
	private CheckBox dialerTipSoundCheckBox;
	private CheckBox showOrHidePhoneCheckBox;
	private CheckBox autoAnswerCheckBox;
	private CheckBox thirdCheckBox;
	private CheckBox fourthCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.call_settings);
		preferences = new PreferencesWrapper(this);

		backButton = (ImageButton) this.findViewById(R.id.closeButton);
		backButton.setVisibility(1);
		backButton.setOnClickListener(new CallSettingCloseListener(this));

		callTipCheckBox = (CheckBox) findViewById(R.id.callTipCheckBox);
		desktopFloatCheckBox = (CheckBox) findViewById(R.id.desktopFloatCheckBox);
		dialerTipSoundCheckBox = (CheckBox) findViewById(R.id.dialerTipSoundCheckBox);
		showOrHidePhoneCheckBox = (CheckBox) findViewById(R.id.showOrHidePhoneCheckBox);
		autoAnswerCheckBox = (CheckBox) findViewById(R.id.autoAnswerCheckBox);
		thirdCheckBox = (CheckBox) findViewById(R.id.thirdCheckBox);
		fourthCheckBox = (CheckBox) findViewById(R.id.fourthCheckBox);

		// Listeners are attached before the initial setChecked calls below. Any box whose loaded
		// state differs from its layout state fires onCheckedChanged during onCreate. That call
		// writes the same value back and saves it, and for the float box it also starts or stops
		// FloatWindowService.
		callTipCheckBox.setOnCheckedChangeListener(this);
		desktopFloatCheckBox.setOnCheckedChangeListener(this);
		dialerTipSoundCheckBox.setOnCheckedChangeListener(this);
		showOrHidePhoneCheckBox.setOnCheckedChangeListener(this);
		autoAnswerCheckBox.setOnCheckedChangeListener(this);
		thirdCheckBox.setOnCheckedChangeListener(this);
		fourthCheckBox.setOnCheckedChangeListener(this);
		// 拨打成功后回拨提醒，0为开启
		if (Common.iCallTip == 0)
		{
			// A flag value other than 0 or 1 matches neither branch and leaves the box in its
			// layout state; the same holds for the checks below.
			callTipCheckBox.setChecked(true);
		}
		else if (Common.iCallTip == 1)
		{
			callTipCheckBox.setChecked(false);
		}

		// 回拨电话后出现桌面浮窗提示：1为否 0为是 0开启 1关闭
		if (Common.iDesktopFloat == 0)
		{
			desktopFloatCheckBox.setChecked(true);
		}
		else if (Common.iDesktopFloat == 1)
		{
			desktopFloatCheckBox.setChecked(false);
		}

		// 拨出电话时是否随时响提示音:iDialerTipSound 0打开提示音，1关闭提示音
		if (Common.iDialerTipSound == 0)
		{
			dialerTipSoundCheckBox.setChecked(true);
		}
		else if (Common.iDialerTipSound == 1)
		{
			dialerTipSoundCheckBox.setChecked(false);
		}

		// 通话过程隐藏主叫号码 0显示 1隐藏
		if (Common.iShowOrHidePhone == 0)
		{
			// This mapping is inverted relative to the other flags: value 1 (hide) checks the box
			// and 0 leaves it unchecked.
			showOrHidePhoneCheckBox.setChecked(false);
		}
		else if (Common.iShowOrHidePhone == 1)
		{
			showOrHidePhoneCheckBox.setChecked(true);
		}

		// 自动接听
		autoAnswerCheckBox.setChecked(preferences
				.getPreferenceBooleanValue("autoanswer"));
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked)
	{
		// Each case turns isChecked into its flag's 0/1 encoding. showOrHidePhone is the only case
		// where checked maps to 1.
		switch (v.getId())
		{

			// 拨打成功后回拨提醒 0开启 1关闭
			case R.id.callTipCheckBox:
				if (isChecked)
				{
					Common.iCallTip = 0;
				}
				else
				{
					Common.iCallTip = 1;
				}
				break;

			// 回拨电话后出现桌面浮窗提示 0开启 1关闭
			case R.id.desktopFloatCheckBox:
				if (isChecked)
				{
					Common.iDesktopFloat = 0;
				}
				else
				{
					Common.iDesktopFloat = 1;
				}
				
				// The service follows the flag just written: 1 stops FloatWindowService and 0
				// starts it.
				if (Common.iDesktopFloat == 1)
				{
					stopService(new Intent(this, FloatWindowService.class));
				}
				else
				{
					startService(new Intent(this, FloatWindowService.class));
				}
				break;

			// 拨出电话时是否随时响提示音:iDialerTipSound 0打开提示音，1关闭提示音
			case R.id.dialerTipSoundCheckBox:
				if (isChecked)
				{
					Common.iDialerTipSound = 0;
				}
				else
				{
					Common.iDialerTipSound = 1;
				}
				break;
			// 通话过程隐藏主叫号码 0显示 1隐藏
			case R.id.showOrHidePhoneCheckBox:
				if (isChecked)
				{
					Common.iShowOrHidePhone = 1;
				}
				else
				{
					Common.iShowOrHidePhone = 0;
				}
				break;
			// Auto-answer is stored under the preference key autoanswer, not in Common, but
			// saveUserInfo below still runs.
			case R.id.autoAnswerCheckBox:
				if (isChecked)
				{
					preferences.setPreferenceBooleanValue("autoanswer", true);
				}
				else
				{
					preferences.setPreferenceBooleanValue("autoanswer", false);
				}
				break;
			// Boxes without a case, such as thirdCheckBox and fourthCheckBox, change no flag here;
			// the save below still runs for them.
			default:
				break;
		}
		// Runs after every toggle, so Common's current flags are written out each time any box
		// changes.
		Common.saveUserInfo(this);
	}

}
