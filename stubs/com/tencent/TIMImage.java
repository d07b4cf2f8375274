package com.tencent;

import java.io.File;
import java.nio.file.Files;

/**
 * Stand-in for Tencent IM's (old TIM API) TIMImage: one size of a picture. The stand-in keeps
 * every size as the file that was sent, so its url is that file's and getImage reads it.
 */
public class TIMImage {
    private final TIMImageType type;
    private final String uuid;
    private final String path;

    TIMImage(TIMImageType type, String uuid, String path) {
        this.type = type;
        this.uuid = uuid;
        this.path = path;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUrl() {
        return "file://" + path;
    }

    public String getUuid() {
        return uuid;
    }

    public void getImage(final TIMValueCallBack<byte[]> callBack) {
        try {
            final byte[] bytes = Files.readAllBytes(new File(path).toPath());
            TIMManager.post(new Runnable() {
                public void run() {
                    callBack.onSuccess(bytes);
                }
            });
        } catch (final Exception e) {
            TIMManager.post(new Runnable() {
                public void run() {
                    callBack.onError(6004, "image not found: " + e.getMessage());
                }
            });
        }
    }
}
