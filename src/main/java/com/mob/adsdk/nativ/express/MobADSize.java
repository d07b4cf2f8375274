package com.mob.adsdk.nativ.express;

/** The size of an advert in dp; a width of -1 is the screen's, a height of -2 as its content needs. */
public class MobADSize {
    private final int width;
    private final int height;

    public MobADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
