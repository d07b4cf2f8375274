/*
 * A VideoView that keeps the MediaPlayer it gets once the video is prepared, so the mute flag can
 * be applied to it, and tells one listener about loading, start or resume, pause, completion,
 * errors and release. Muting before the video is prepared only sets the flag; the prepared
 * callback applies it.
 */
package com.mob.adsdk.msad.nativ;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

/** A video advert's player, with its sound on or off, telling its listener what the video does. */
public class MediaViewAD extends VideoView {
    public enum MediaViewMode {FULL_SCREEN, REWARD}

    public interface MediaListener {
        void onVideoLoaded();

        void onVideoStart();

        void onVideoCompleted();

        void onVideoError();

        void onVideoStop();

        void onVideoPause();

        void onVideoResume();
    }

    private MediaListener listener;
    private MediaPlayer player;
    private MediaViewMode mode = MediaViewMode.FULL_SCREEN;
    private boolean mute;
    private boolean paused;

    public MediaViewAD(Context context) {
        super(context);
        setOnPreparedListener(mp -> {
            player = mp;
            applyVolume();
            if (listener != null) {
                listener.onVideoLoaded();
            }
        });
        setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onVideoCompleted();
            }
        });
        setOnErrorListener((mp, what, extra) -> {
            if (listener != null) {
                listener.onVideoError();
            }
            // Returning true marks the error as handled, so VideoView does not go on to its own
            // error handling or to the completion listener.
            return true;
        });
    }

    public void setMode(MediaViewMode mode) {
        this.mode = mode;
    }

    public void setMediaListener(MediaListener listener) {
        this.listener = listener;
    }

    public void turnOff() {
        mute = true;
        applyVolume();
    }

    public void turnOn() {
        mute = false;
        applyVolume();
    }

    public boolean isMute() {
        return mute;
    }

    private void applyVolume() {
        if (player != null) {
            // Both channels go to 0 when muted and to 1, full volume, otherwise.
            player.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    @Override
    public void start() {
        super.start();
        if (listener != null) {
            // A start after pause() is reported as a resume; any other start, including the first,
            // is reported as a start. The flag is cleared after the listener is told.
            if (paused) {
                listener.onVideoResume();
            } else {
                listener.onVideoStart();
            }
        }
        paused = false;
    }

    @Override
    public void pause() {
        super.pause();
        // Set before the listener is told, so a start() made from onVideoPause is reported as a
        // resume.
        paused = true;
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    public void release() {
        stopPlayback();
        if (listener != null) {
            listener.onVideoStop();
        }
    }
}
