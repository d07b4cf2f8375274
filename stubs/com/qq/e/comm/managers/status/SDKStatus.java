package com.qq.e.comm.managers.status;

/** Stand-in for Tencent GDT's SDK status (reached by reflection): the SDK's version. */
public class SDKStatus {
    public static String getIntegrationSDKVersion() {
        return "4.300.1170";
    }
}
