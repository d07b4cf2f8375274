package com.qq.e.ads.nativ;

/** Stand-in for Tencent GDT's advert size in dp (-1 full width, -2 as the advert needs). */
public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
