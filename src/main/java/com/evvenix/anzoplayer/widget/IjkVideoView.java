/*
 * Wraps one Android MediaPlayer at a time behind a full-size SurfaceView, keeping two states:
 * mCurrentState for what the player has reached and mTargetState for what callers last asked for.
 * setVideoPath leads to openVideo, which releases the earlier player, wires the new player's
 * callbacks to the stored IMediaPlayer listeners with this view as the source, and prepares
 * asynchronously; the prepared callback then applies any pending seek and start. Errors from the
 * player and from opening the source both go through reportError, which hides the controller. The
 * touch gesture reads getDuration and getCurrentPosition, seeks through seekTo and shows the drag
 * position through the PopupProgressController given to setFloatProgressController.
 */
package com.evvenix.anzoplayer.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.MediaController;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The player view: a SurfaceView showing Android's own MediaPlayer, with the controls of a
 * VideoView (MediaPlayerControl) and the player's events reported through the IMediaPlayer
 * listener types. Calls made before the video is prepared take effect once it is: start() plays,
 * seekTo() seeks. With gestures on, a drag across the video seeks, showing the position reached.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl, IMediaPlayer {
    /**
     * Only PREPARED, PLAYING, PAUSED and COMPLETED count in isInPlaybackState, so the player's
     * position, duration, start, pause and seek calls are made only from those four states.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    /**
     * Runs the error report for a source that fails to open, so the error listener hears of it
     * after openVideo has returned rather than from inside setVideoPath.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set and cleared by the surface callback: openVideo attaches it when the surface already
     * exists, and surfaceCreated attaches it to a player that was created before the surface.
     */
    private SurfaceHolder mSurfaceHolder;
    private MediaPlayer mMediaPlayer;
    private String mPath;
    private int mCurrentState = STATE_IDLE;
    /**
     * start() sets PLAYING here even before preparation, and onPrepared starts playback when it
     * finds PLAYING.
     */
    private int mTargetState = STATE_IDLE;
    /**
     * Milliseconds to seek to once prepared; 0 means none, so a seek to 0 asked before preparation
     * is not replayed.
     */
    private int mSeekWhenPrepared;
    private int mBufferPercentage;
    private boolean mIsLive;
    private boolean mUseGesture;
    private float mDragStartX;
    /**
     * Position in ms that the current drag would seek to; -1 means the finger has not yet moved
     * past the touch slop, so the touch still counts as a tap.
     */
    private long mDragPosition = -1;

    private BaseMediaController mMediaController;
    private PopupProgressController mFloatProgressController;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Cleared so that a later openVideo does not hand the destroyed surface to the new
                // player.
                mSurfaceHolder = null;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(null);
                }
            }
        });
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Opens the stream; the earlier one, if any, is released. */
    public void setVideoPath(String path) {
        mPath = path;
        // A new path starts from its beginning; a seek asked for the earlier stream is dropped.
        mSeekWhenPrepared = 0;
        openVideo();
    }

    private void openVideo() {
        // Passing false keeps mTargetState, so a start() asked before this path was set still
        // plays the new stream once it is prepared.
        release(false);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // COMPLETED still counts as a playback state, so seekTo and start stay allowed
                // after the end.
                mCurrentState = STATE_COMPLETED;
                mTargetState = STATE_COMPLETED;
                if (mMediaController != null) {
                    mMediaController.hide();
                }
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(IjkVideoView.this);
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The returned flag tells MediaPlayer whether the error was handled; when it is
                // false MediaPlayer goes on to call the completion listener as well.
                return reportError(what, extra);
            }
        });
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // False when no info listener is set.
                return mOnInfoListener != null && mOnInfoListener.onInfo(IjkVideoView.this, what, extra);
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // Kept so getBufferPercentage can answer between updates.
                mBufferPercentage = percent;
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(IjkVideoView.this, percent);
                }
            }
        });
        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(IjkVideoView.this);
                }
            }
        });
        // Reset so the new stream does not report the earlier stream's buffering.
        mBufferPercentage = 0;
        try {
            mMediaPlayer.setDataSource(mPath);
            if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once; mPreparedListener moves the state to PREPARED later.
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
            // The controller is bound while still PREPARING, so attachMediaController disables it;
            // onPrepared enables it.
            attachMediaController();
        } catch (Exception e) {
            // A stream that cannot be opened fails as one that fails to prepare: reported after
            // this call, on the main thread.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener sees MEDIA_ERROR_UNKNOWN with extra 0 for a source that could
                    // not be set.
                    reportError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            });
        }
    }

    private boolean reportError(int what, int extra) {
        mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;
        if (mMediaController != null) {
            mMediaController.hide();
        }
        // True only when a listener exists and reports the error as handled.
        return mOnErrorListener != null && mOnErrorListener.onError(this, what, extra);
    }

    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mCurrentState = STATE_PREPARED;
            if (mMediaController != null) {
                mMediaController.setEnabled(true);
            }
            // Example: seekTo(30000) called while preparing stored 30000, and now that
            // isInPlaybackState is true this call seeks the player and clears it.
            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared);
            }
            // start() here also moves mCurrentState to PLAYING.
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private void attachMediaController() {
        if (mMediaPlayer != null && mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            // Anchored to the parent when the parent is a View, so the controls are placed over
            // the container; otherwise over this view.
            mMediaController.setAnchorView(getParent() instanceof View ? (View) getParent() : this);
            mMediaController.setEnabled(isInPlaybackState());
        }
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    @Override
    public void start() {
        // Before preparation only the target is recorded; onPrepared calls start() again.
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // The isPlaying check skips pausing a player that is prepared but never started; the
        // target still becomes PAUSED, which cancels a pending start.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getDuration() {
        // -1 and 0 stand for no duration and no position while the player is not prepared.
        return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            // A direct seek replaces any seek still pending from before preparation.
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public int getBufferPercentage() {
        return mMediaPlayer != null ? mBufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        // A live stream turns off seeking in both directions; the touch gesture is off for it too.
        return !mIsLive;
    }

    @Override
    public boolean canSeekForward() {
        return !mIsLive;
    }

    @Override
    public int getAudioSessionId() {
        return mMediaPlayer != null ? mMediaPlayer.getAudioSessionId() : 0;
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        // Clearing the target state means a later prepare does not start playing by itself.
        release(true);
    }

    public void release() {
        release(true);
    }

    /** Releases the player; with clearTargetState a later prepare does not start playing. */
    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            // Reset before release; the states change only when a player exists, otherwise both
            // stay as they were.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    public void setMediaController(BaseMediaController controller) {
        // The old controller is hidden before it is replaced; attachMediaController binds the new
        // one only if a player already exists, otherwise openVideo binds it.
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        attachMediaController();
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setFloatProgressController(PopupProgressController controller) {
        mFloatProgressController = controller;
    }

    public void setIsLive(boolean isLive) {
        mIsLive = isLive;
    }

    public boolean isLive() {
        return mIsLive;
    }

    public void setUseGesture(boolean useGesture) {
        mUseGesture = useGesture;
    }

    /** Lays the video out again, as after a change of size. */
    public void refreshUI() {
        requestLayout();
        invalidate();
    }

    /**
     * With gestures on, a drag across the width seeks by up to the length of the video, and a tap
     * shows or hides the controls.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Falls back to the default handling when gestures are off, for a live stream, before
        // preparation, or at zero width, which would divide by zero below.
        if (!mUseGesture || mIsLive || !isInPlaybackState() || getWidth() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragStartX = event.getX();
                mDragPosition = -1;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves within the touch slop before a drag has begun are ignored, so a small
                // jitter still ends as a tap.
                if (mDragPosition < 0 && Math.abs(event.getX() - mDragStartX) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return true;
                }
                long duration = getDuration();
                // Example: width 1000 px, duration 600000 ms, position 60000 ms, finger moved 250
                // px right: 60000 + 0.25 * 600000 = 210000 ms, shown as 03:30/10:00.
                long position = getCurrentPosition() + (long) ((event.getX() - mDragStartX) / getWidth() * duration);
                // Clamped to the range from 0 to the duration, so dragging past either end stops
                // at the start or the end.
                mDragPosition = Math.max(0, Math.min(duration, position));
                if (mFloatProgressController != null) {
                    mFloatProgressController.showProgress(this, mDragPosition, duration);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mFloatProgressController != null) {
                    mFloatProgressController.hide();
                }
                // A drag seeks on release or cancel; a touch without a drag toggles the controls
                // instead.
                if (mDragPosition >= 0) {
                    seekTo((int) mDragPosition);
                } else if (mMediaController != null) {
                    if (mMediaController.isShowing()) {
                        mMediaController.hide();
                    } else {
                        mMediaController.show();
                    }
                }
                return true;
            default:
                // Other actions are consumed too, so the rest of the gesture keeps coming to this
                // view.
                return true;
        }
    }
}
