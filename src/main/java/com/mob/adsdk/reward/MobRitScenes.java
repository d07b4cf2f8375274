package com.mob.adsdk.reward;

/** The scene in which the app shows a reward video, which the networks' SDKs are told. */
public enum MobRitScenes {
    CUSTOMIZE_SCENES("customize_scenes");

    private final String scenesName;

    MobRitScenes(String scenesName) {
        this.scenesName = scenesName;
    }

    public String getScenesName() {
        return scenesName;
    }
}
