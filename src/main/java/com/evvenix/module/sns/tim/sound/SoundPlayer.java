package com.evvenix.module.sns.tim.sound;

import com.evvenix.app.AppContext;
import com.tencent.TIMSoundElem;
import com.tencent.TIMValueCallBack;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Gets a voice message's clip into a local file to be played: from the app's cache when it was
 * fetched before, else from the IM service, then kept in the cache under the clip's id.
 */
public class SoundPlayer {
    private static final SoundPlayer INSTANCE = new SoundPlayer();

    public interface SoundPlayerListener {
        void onSuccess(String netPath, String localPath);

        void onError(String errorMsg);
    }

    public static SoundPlayer getInstance() {
        return INSTANCE;
    }

    public void play(TIMSoundElem elem, final SoundPlayerListener listener) {
        final String uuid = elem.getUuid();
        final File file = new File(new File(AppContext.getInstance().getContext().getCacheDir(), "sound"), uuid + ".3gp");
        if (file.exists()) {
            listener.onSuccess(uuid, file.getPath());
            return;
        }
        elem.getSound(new TIMValueCallBack<byte[]>() {
            @Override
            public void onSuccess(byte[] data) {
                try {
                    file.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        out.write(data);
                    } finally {
                        out.close();
                    }
                    listener.onSuccess(uuid, file.getPath());
                } catch (Exception e) {
                    file.delete();
                    listener.onError(e.toString());
                }
            }

            @Override
            public void onError(int code, String desc) {
                listener.onError(desc);
            }
        });
    }
}
