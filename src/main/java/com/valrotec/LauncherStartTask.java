/*
 * Runs VIVOLauncherActivity.chooseServerUrl on whatever thread executes this task.
 */
package com.valrotec;

final class LauncherStartTask implements Runnable {
	final VIVOLauncherActivity activity;
	LauncherStartTask(VIVOLauncherActivity activity) {
		this.activity = activity;
	}
	public final void run() {
		VIVOLauncherActivity.chooseServerUrl();
	}
}
