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
    /**
     * The entry's trackers, called when the network answers (loaded or not), shows and is tapped;
     * the plug-ins read them under the names of their SDK versions (Event, Trackers, Track, Report, Tracker).
     */
    public List<String> loadEvent = new ArrayList<>(), showEvent = new ArrayList<>(), clickEvent = new ArrayList<>();
    public List<String> loadTrackers = loadEvent, showTrackers = showEvent, clickTrackers = clickEvent;
    public List<String> loadTrack = loadEvent, showTrack = showEvent, clickTrack = clickEvent;
    public List<String> loadReport = loadEvent, exposureReport = showEvent, clickReport = clickEvent;
    public List<String> loadTracker = loadEvent, exposeTracker = showEvent, clickTracker = clickEvent;
    /** The network's id of the slot under the names that the plug-ins read (Baidu: placementId, adUnitId, slotId). */
    public String slotId;
    public String adUnitId;

    public AdRequest() {
    }

    /** An entry of the server's strategy. */
    public AdRequest(Map<String, Object> entry) {
        className = platClassName = String.valueOf(entry.get("className"));
        codeId = entry.get("codeId") == null ? "" : String.valueOf(entry.get("codeId"));
        appId = entry.get("appId") == null ? "" : String.valueOf(entry.get("appId"));
        placementId = slotId = adUnitId = codeId;
        addAll(loadEvent, entry.get("loadTrackers"));
        addAll(showEvent, entry.get("showTrackers"));
        addAll(clickEvent, entry.get("clickTrackers"));
    }

    private static void addAll(List<String> trackers, Object urls) {
        if (urls instanceof List) {
            for (Object url : (List<?>) urls) {
                trackers.add(String.valueOf(url));
            }
        }
    }
}
