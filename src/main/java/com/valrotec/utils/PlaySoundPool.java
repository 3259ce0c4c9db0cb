/*
 * Preloads twelve raw clips into a SoundPool under keys 0 to 11 and plays them by key at the
 * music-stream volume read once at construction. Key 10 loads num11 and key 11 loads num10.
 * SoundPool loads clips asynchronously, so a clip requested too soon after construction may not
 * play.
 */
package com.valrotec.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.valrotec.R;

import java.util.HashMap;

public class PlaySoundPool {
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundMap;
	private Context context;
	int volume;

	public PlaySoundPool(Context context) {
		this.context = context;
		soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
		if (soundPool != null) {
			soundMap = new HashMap<Integer, Integer>();
			AudioManager audioManager = (AudioManager) this.context
					.getSystemService(Context.AUDIO_SERVICE);
			volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		loadSound(R.raw.num0, 0);
		loadSound(R.raw.num1, 1);
		loadSound(R.raw.num2, 2);
		loadSound(R.raw.num3, 3);
		loadSound(R.raw.num4, 4);
		loadSound(R.raw.num5, 5);
		loadSound(R.raw.num6, 6);
		loadSound(R.raw.num7, 7);
		loadSound(R.raw.num8, 8);
		loadSound(R.raw.num9, 9);
		loadSound(R.raw.num11, 10);
		loadSound(R.raw.num10, 11);
	}

	private void loadSound(int resId, int soundId) {
		if (soundPool != null) {
			// Maps the caller's key to the id that SoundPool assigns; every clip loads at priority
			// 1.
			soundMap.put(soundId, soundPool.load(context, resId, 1));
		}
	}

	public void play(int sound, int number) {
		if (soundPool != null) {
			// A key with no loaded clip gives a null from the map, which fails on unboxing.
			soundPool.play(soundMap.get(sound), volume, volume, 1, 0, 1f);
		}
	}
}
