package com.evvenix.anzoplayer.widget;

import android.view.View;
import android.widget.MediaController;

/**
 * The controls that IjkVideoView drives: it hands them the player and the view to show over, and
 * enables them once the video is prepared.
 */
public interface BaseMediaController {
    void show();

    void show(int timeout);

    void hide();

    boolean isShowing();

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setVideoViewWidth(int width);

    void setVideoViewHeight(int height);

    void updatePausePlay();

    void setPlayPauseState();

    void setPlayState();

    void doPauseResume();

    void hiddenSettingOperate();

    void hiddenErrorOperate();

    void removeAllPopupController();

    void HideWebPlay();
}
