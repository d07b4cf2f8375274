package com.tencent;

import java.util.ArrayList;

/**
 * Stand-in for Tencent IM's (old TIM API) TIMImageElem: a picture part, given as a file path;
 * once the message is sent or received it lists the picture's sizes (original, thumb, large).
 */
public class TIMImageElem extends TIMElem {
    private String path;
    private int level;
    private final ArrayList<TIMImage> images = new ArrayList<>();

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public ArrayList<TIMImage> getImageList() {
        return images;
    }

    /** Gives the picture its sizes, under the uuid of the message that carries it. */
    void store(String uuid) {
        if (images.isEmpty() && path != null) {
            for (TIMImageType type : TIMImageType.values()) {
                images.add(new TIMImage(type, uuid, path));
            }
        }
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
