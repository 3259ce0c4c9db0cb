/*
 * Releases the activity's ring player on a playback error. Returning false tells MediaPlayer this
 * listener did not handle the error.
 */
package com.valrotec;

import android.media.MediaPlayer;

final class ReleasePlayerErrorListener implements MediaPlayer.OnErrorListener {
    final PlayRingtoneRunnable parent;

    ReleasePlayerErrorListener(PlayRingtoneRunnable playringtonerunnable) {
        parent = playringtonerunnable;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        parent.activity.ringPlayer.release();
        return false;
    }
}
