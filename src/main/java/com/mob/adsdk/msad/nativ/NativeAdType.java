package com.mob.adsdk.msad.nativ;

/** The style of a native advert (the server's styleType): one, two or three pictures, or a video. */
public enum NativeAdType {
    ONE_IMAGE("1"), TWO_IMAGE("2"), THREE_IMAGE("3"), MEDIA("4");

    private final String value;

    NativeAdType(String value) {
        this.value = value;
    }

    /** The style of that value; one picture for another. */
    public static NativeAdType fromValue(String value) {
        for (NativeAdType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return ONE_IMAGE;
    }
}
