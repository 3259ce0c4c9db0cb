/*
 * Checks that each box on the call settings screen flips its value and saves it. It also checks
 * the desktop float box: the first tap starts FloatWindowService, and the second tap stops it.
 */
package com.valrotec.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.valrotec.Common;
import com.valrotec.R;
import com.valrotec.floatwindow.FloatWindowService;
import com.valrotec.utils.PreferencesWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallSettingActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void eachSettingIsSavedAndTheFloatWindowFollowsItsBox() {
		// Known starting values are saved before the screen is built, so each tap's effect can be
		// read back, with 0 becoming 1 for the three call boxes and 1 becoming 0 for the float
		// box.
		Common.iCallTip = 0;
		Common.iDesktopFloat = 1;
		Common.iDialerTipSound = 0;
		Common.iShowOrHidePhone = 0;
		Common.saveUserInfo(app);
		CallSettingActivity activity = Robolectric.buildActivity(CallSettingActivity.class).setup().get();

		activity.findViewById(R.id.desktopFloatCheckBox).performClick();
		assertEquals(FloatWindowService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		activity.findViewById(R.id.callTipCheckBox).performClick();
		activity.findViewById(R.id.dialerTipSoundCheckBox).performClick();
		activity.findViewById(R.id.showOrHidePhoneCheckBox).performClick();
		activity.findViewById(R.id.autoAnswerCheckBox).performClick();

		// Setting all four to -1 before reloading shows that the values read back come from saved
		// user info.
		Common.iCallTip = Common.iDesktopFloat = Common.iDialerTipSound = Common.iShowOrHidePhone = -1;
		Common.getUserInfo(app);
		assertEquals(1, Common.iCallTip);
		assertEquals(0, Common.iDesktopFloat);
		assertEquals(1, Common.iDialerTipSound);
		assertEquals(1, Common.iShowOrHidePhone);
		// auto-answer is on by default: the tap turns it off
		assertFalse(new PreferencesWrapper(app).getPreferenceBooleanValue("autoanswer"));

		// A second tap on the float box stops the service the first tap started.
		activity.findViewById(R.id.desktopFloatCheckBox).performClick();
		assertEquals(FloatWindowService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
