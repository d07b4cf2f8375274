package cn.sharesdk.framework;

/**
 * Stands in for ShareSDK's entry point (Mob's share SDK), which is not available here: it hands
 * out the platforms by name. Nothing is sent anywhere.
 */
public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
