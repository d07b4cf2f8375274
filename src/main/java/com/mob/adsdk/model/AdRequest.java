package com.mob.adsdk.model;

import java.util.Map;

/**
 * A request to the Mob ad server (placementId, the Mob slot; requestId; session), or one entry
 * of the strategy it answers: the network's plug-in by class name (className, or platClassName
 * in the draw and full-screen loaders) and the network's code id for the slot.
 */
public class AdRequest {
    public String className;
    public String platClassName;
    public String codeId;
    /** The app's id at the network, with which its plug-in sets the network's SDK up. */
    public String appId;
    public String placementId;
    public String requestId;
    public String session;

    public AdRequest() {
    }

    /** An entry of the server's strategy. */
    public AdRequest(Map<String, Object> entry) {
        className = platClassName = String.valueOf(entry.get("className"));
        codeId = entry.get("codeId") == null ? "" : String.valueOf(entry.get("codeId"));
        appId = entry.get("appId") == null ? "" : String.valueOf(entry.get("appId"));
    }
}
