/*
 * Holds one shown own advert: an Ad filled once from the server's map by reflection over its
 * public fields, plus a click id and a report tag that both start empty. adData and clickInfo are
 * made with the holder and never replaced, so callers fill them in place.
 */
package com.mob.adsdk.action;

import com.mob.adsdk.model.AdResponse;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/**
 * An own Mob advert as shown: its content and trackers (adData), the click's id from the
 * server's redirect (clickInfo), and the slot it is reported under (reportTag).
 */
public class AdSlotInfo {
    public final Ad adData = new Ad();
    public final ClickInfo clickInfo = new ClickInfo();
    /**
     * Starts as "" rather than null, so it can be reported before any slot is assigned.
     */
    public String reportTag = "";

    public static class ClickInfo {
        public String clickId = "";
    }

    /** The advert's fields, read by name from the server's advert (absent ones are 0, "" or empty). */
    public static class Ad {
        public int showType;
        public int clickRedirectType;
        public int interactionType;
        public int imageWidth;
        public int imageHeight;
        public String title;
        public String description;
        public String iconUrl;
        public String buttonText;
        public String endCard;
        public String appName;
        public String packageName;
        public String deeplinkUrl;
        public String deepLinkUrl;
        public ArrayList<String> imageUrls;
        public ArrayList<String> clickUrls;
        public ArrayList<String> clickTrackers;
        public ArrayList<String> exposureUrls;
        public ArrayList<String> videoStartUrls;
        public ArrayList<String> playEndUrls;
        public ArrayList<String> deeplinkTryTrackers;
        public ArrayList<String> deeplinkSuccessTrackers;
        public ArrayList<String> deeplinkFailTrackers;
        public ArrayList<String> appInstalledTrackers;
        public ArrayList<String> appNotInstalledTrackers;
        public ArrayList<String> startUrl;
        public ArrayList<String> completeUrl;
        public ArrayList<String> installStartUrl;
        public ArrayList<String> installedUrl;
        public ArrayList<String> openUrl;
        public ArrayList<String> loadedTrackers;
        public ArrayList<String> startTrackers;
        public ArrayList<String> firstQuartileTrackers;
        public ArrayList<String> midpointTrackers;
        public ArrayList<String> thirdQuartileTrackers;
        public ArrayList<String> completeTrackers;
        public ArrayList<String> pauseTrackers;
        public ArrayList<String> resumeTrackers;
        public ArrayList<String> muteTrackers;
        public ArrayList<String> unmuteTrackers;
        public ArrayList<String> closeTrackers;
        public ArrayList<String> errorTrackers;

        /**
         * Sets every public field, including those whose key is absent from data: ints through
         * AdResponse.number, Strings to "" when the value is null and to String.valueOf otherwise
         * (a number 5 becomes "5"), and all other fields through AdResponse.strings. Each field's
         * name is the key it reads, so renaming a field changes what it receives.
         */
        void fill(Map<String, Object> data) {
            try {
                // getFields returns only public fields, so a non-public field added to Ad is never
                // filled; any public field that is neither int nor String is given
                // AdResponse.strings's result.
                for (Field field : Ad.class.getFields()) {
                    Object value = data.get(field.getName());
                    if (field.getType() == int.class) {
                        field.setInt(this, AdResponse.number(value));
                    } else if (field.getType() == String.class) {
                        field.set(this, value == null ? "" : String.valueOf(value));
                    } else {
                        field.set(this, AdResponse.strings(value));
                    }
                }
            } catch (IllegalAccessException e) {
                // IllegalAccessException is checked; it is rethrown unchecked so that fill needs
                // no throws clause.
                throw new IllegalStateException(e);
            }
            // After the loop both Strings are non-null, so isEmpty cannot throw; example: data
            // holds only deeplinkUrl "x", so deepLinkUrl is "" and then becomes "x".
            if (deepLinkUrl.isEmpty()) {
                deepLinkUrl = deeplinkUrl;
            }
        }
    }
}
