/*
 * Releases the activity's ring player when playback finishes, freeing the player that
 * PlayRingtoneRunnable created.
 */
package com.valrotec;

import android.media.MediaPlayer;

final class ReleasePlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayRingtoneRunnable parent;

    ReleasePlayerCompletionListener(PlayRingtoneRunnable playringtonerunnable) {
        parent = playringtonerunnable;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        parent.activity.ringPlayer.release();
    }
}
