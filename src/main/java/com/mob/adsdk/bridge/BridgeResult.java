package com.mob.adsdk.bridge;

/** A named result: a text (name) with its kind (value). */
public final class BridgeResult<T> {
    public final String name;
    public final T value;

    public BridgeResult(String name, T value) {
        this.name = name;
        this.value = value;
    }
}
