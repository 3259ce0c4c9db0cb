package com.valrotec;

import android.media.MediaPlayer;

final class PlayRingtoneRunnable implements Runnable {
    final CallWaitActivity activity;

    PlayRingtoneRunnable(CallWaitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // MediaPlayer.create returns null if the resource cannot be prepared; then no tone plays.
        // The listeners attached below release the player when playback ends or fails.
        activity.ringPlayer = MediaPlayer.create(activity, R.raw.ringtone);
        if (activity.ringPlayer == null) {
            return;
        }
        activity.ringPlayer.start();
        activity.ringPlayer.setOnCompletionListener(new ReleasePlayerCompletionListener(this));
        activity.ringPlayer.setOnErrorListener(new ReleasePlayerErrorListener(this));
    }
}
