package com.valrotec;

final class LauncherStartTask implements Runnable {
	final VIVOLauncherActivity activity;
	LauncherStartTask(VIVOLauncherActivity vIVOLauncherActivity) {
		activity = vIVOLauncherActivity;
	}
	/**
	 * Makes only a static call; the held activity isn't passed.
	 */
	public final void run() {
		VIVOLauncherActivity.chooseServerUrl();
	}
}
