package com.bytedance.sdk.openadsdk.core.e;

/**
 * Stand-in for the ByteDance ad SDK's material of a loaded advert (its obfuscated class, which
 * the Mob plug-in reads by reflection for its creative report): S() gives the creative as JSON.
 */
public class k {
    private final String codeId;

    public k(String codeId) {
        this.codeId = codeId;
    }

    public String S() {
        return "{\"code_id\":\"" + codeId + "\",\"title\":\"" + codeId + "\"}";
    }
}
