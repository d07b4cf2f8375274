package com.mob.adsdk.action;

import android.view.ViewGroup;

import com.mob.adsdk.model.AdResponse;
import com.mob.adsdk.msad.TouchRecorder;
import com.mob.adsdk.msad.nativ.NativeAdType;

import java.util.HashMap;

/**
 * The own Mob advert that a renderer shows. Its content goes by three names of one object (ad,
 * adData, adInfo), its click id by two (clickInfo, trackInfo), and the log of its request, which
 * the renderers add the view's and the touch's fields to, by three (extras, clickParams, viewInfo).
 */
public class AdContext extends AdSlotInfo {
    public final Ad ad = adData;
    public final Ad adInfo = adData;
    public final ClickInfo trackInfo = clickInfo;
    public HashMap<String, Object> extras;
    public HashMap<String, Object> clickParams;
    public HashMap<String, Object> viewInfo;
    public String slotInfo;
    public AdResponse response;
    /** The app's id at the Mob ad server. */
    public String adSlotId;
    public ViewGroup container;
    public String localPath;
    public String videoUrl;
    public int materialType;
    public NativeAdType nativeType;
    public boolean flag;
    public Object extra;
    public Object tracker;
    public TouchRecorder touchRecorder;

    /** The advert of a loader's answer, with the log of its request. */
    public void init(AdResponse response, HashMap<String, Object> request) {
        this.response = response;
        extras = clickParams = viewInfo = request == null ? new HashMap<String, Object>() : request;
        adSlotId = extras.get("app_id") == null ? null : String.valueOf(extras.get("app_id"));
        localPath = response.localPath;
        materialType = response.materialType;
        reportTag = slotInfo = response.slotId;
        adData.fill(response.data);
    }

    public void init(AdResponse response, String pid) {
        HashMap<String, Object> request = new HashMap<>();
        request.put("pid", pid);
        init(response, request);
    }
}
