package com.valrotec.standin;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Stands in for the Android host's tabbed screens (TabActivity, ActivityGroup, TabHost and its
 * TabSpec, LocalActivityManager). Robolectric replaces TabHost and TabActivity by fakes that never
 * start the tabs' activities; these shadows have no methods of their own, so the framework's code
 * runs, and Sandbox lets ActivityThread.startActivityNow past the SDK-sandbox check, which needs a
 * system context that Robolectric does not make. src/test/resources/robolectric.properties lists
 * them for every test.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class Tabs extends Group {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class Sandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
