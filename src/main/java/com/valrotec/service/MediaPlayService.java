package com.valrotec.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.valrotec.R;

/**
 * Plays the wait tone (raw ringtone) over and over while CallWaitActivity waits for the callback.
 * CallWaitActivity starts it; the wait screen's stopService calls end the tone.
 */
public class MediaPlayService extends Service {
	MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// MediaPlayer.create returns null if the resource cannot be prepared; then no tone plays.
		player = MediaPlayer.create(this, R.raw.ringtone);
		if (player != null) {
			player.setLooping(true);
			player.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
