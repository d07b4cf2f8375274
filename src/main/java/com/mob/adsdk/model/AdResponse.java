package com.mob.adsdk.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The own Mob advert of the server's answer: its material (1 picture, 2 video) and style, the
 * URLs of its material, how long it may be cached, and the rest of its fields as the server gave
 * them (data), which AdContext reads.
 */
public class AdResponse {
    public final HashMap<String, Object> data;
    public String adId;
    public String slotId;
    public int materialType;
    public int styleType;
    public int showType;
    public int cacheMinutes;
    public ArrayList<String> assetUrls;
    public List<String> materialUrls;
    /** The downloaded material, when the advert comes from AdCache. */
    public String localPath;

    public AdResponse(HashMap<String, Object> data) {
        this.data = data;
        adId = String.valueOf(data.get("adId"));
        slotId = String.valueOf(data.get("slotId"));
        materialType = number(data.get("materialType"));
        styleType = number(data.get("styleType"));
        showType = number(data.get("showType"));
        cacheMinutes = number(data.get("cacheMinutes"));
        assetUrls = strings(data.get("assetUrls"));
        materialUrls = strings(data.get("materialUrls"));
        localPath = (String) data.get("localPath");
    }

    public static int number(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public static ArrayList<String> strings(Object value) {
        ArrayList<String> list = new ArrayList<>();
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }
}
