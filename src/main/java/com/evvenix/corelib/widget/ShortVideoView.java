/*
 * Stacks three children in a FrameLayout: a VideoView at the bottom, a cover image filling the
 * view above it, and a centred play label on top. A click on the label only calls the registered
 * listener; playback begins when startPlay is called after setUrl, which hides the cover and the
 * label and starts the clip. Whether the cover is hidden is the state onResume reads to tell a
 * started clip from one not started. stopVideo shows the cover and label again.
 */
package com.evvenix.corelib.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.evvenix.GlobalDefine;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A short clip in place: its cover picture with a play button over it; the button asks the
 * listener, which calls startPlay to play the clip from its URL in a VideoView. The host passes
 * its pause, resume and release on.
 */
public class ShortVideoView extends FrameLayout {

    public interface OnPlayBtnClickListener {
        void onPlayBtnClick();
    }

    private final VideoView mVideoView;
    private final ImageView mCover;
    private final TextView mPlayButton;
    private OnPlayBtnClickListener mListener;
    /**
     * Null until setUrl is called, and startPlay does nothing while it is null.
     */
    private String mUrl;

    public ShortVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        // Added first so it sits under the cover and the label, which are drawn later and hide it
        // until play starts.
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mCover = new ImageView(context);
        mCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPlayButton = new TextView(context);
        mPlayButton.setText("▶ 播放");
        mPlayButton.setTextColor(Color.WHITE);
        mPlayButton.setBackgroundColor(0x99000000);
        mPlayButton.setPadding(24, 12, 24, 12);
        addView(mPlayButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing, so the button alone never starts the
                // clip.
                if (mListener != null) {
                    mListener.onPlayBtnClick();
                }
            }
        });
    }

    public void setOnPlayBtnClickListener(OnPlayBtnClickListener listener) {
        mListener = listener;
    }

    public void setCover(String url) {
        ImageLoader.getInstance().displayImage(url, mCover, GlobalDefine.gloablImageWhiteOption);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void startPlay() {
        if (mUrl == null) {
            return;
        }
        // Hiding the cover uncovers the video surface, and the hidden cover is also the flag that
        // onResume checks.
        mCover.setVisibility(GONE);
        mPlayButton.setVisibility(GONE);
        mVideoView.setVideoURI(Uri.parse(mUrl));
        mVideoView.start();
    }

    /** Stops the clip and shows the cover and the button again. */
    public void stopVideo() {
        mVideoView.stopPlayback();
        mCover.setVisibility(VISIBLE);
        mPlayButton.setVisibility(VISIBLE);
    }

    public void onPause() {
        // The guard keeps pause from acting on a player that is stopped or was never started.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    public void onResume() {
        // The cover is GONE only between startPlay and stopVideo, so this resumes a clip that
        // onPause paused but does not start one that was never played or has been stopped.
        if (mCover.getVisibility() == GONE && !mVideoView.isPlaying()) {
            mVideoView.start();
        }
    }

    public void release() {
        // Unlike stopVideo, this leaves the cover and the label as they are.
        mVideoView.stopPlayback();
    }
}
