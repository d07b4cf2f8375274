package com.qq.e.comm.managers;

/** Stand-in for Tencent GDT's SDK manager; its plug-in manager (the loaded SDK code) is none here. */
public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public Object getPM() {
        return null;
    }
}
