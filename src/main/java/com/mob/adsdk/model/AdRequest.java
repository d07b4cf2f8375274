package com.mob.adsdk.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A request to the Mob ad server (placementId, the Mob slot; requestId; session), or one entry
 * of the strategy it answers: the network's plug-in by class name (className, or platClassName
 * in the draw and full-screen loaders), the network's code id for the slot (also its
 * placementId) and its trackers.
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
    /** The network's id of the slot under the names that the plug-ins read (Baidu: placementId, adUnitId, slotId). */
    public String slotId;
    public String adUnitId;
    /** The entry's trackers of a load (either way), a show and a click, under the plug-ins' names. */
    public List<String> loadReport, loadTracker;
    public List<String> exposureReport, exposeTracker;
    public List<String> clickReport, clickTracker;

    public AdRequest() {
    }

    /** An entry of the server's strategy. */
    public AdRequest(Map<String, Object> entry) {
        className = platClassName = String.valueOf(entry.get("className"));
        codeId = entry.get("codeId") == null ? "" : String.valueOf(entry.get("codeId"));
        appId = entry.get("appId") == null ? "" : String.valueOf(entry.get("appId"));
        placementId = slotId = adUnitId = codeId;
        loadReport = loadTracker = trackers(entry.get("loadTrackers"));
        exposureReport = exposeTracker = trackers(entry.get("showTrackers"));
        clickReport = clickTracker = trackers(entry.get("clickTrackers"));
    }

    private static List<String> trackers(Object urls) {
        List<String> list = new ArrayList<>();
        if (urls instanceof List) {
            for (Object url : (List<?>) urls) {
                list.add(String.valueOf(url));
            }
        }
        return list;
    }
}
