package com.mob.adsdk.reward;

/** The scene in which the app shows a reward video, which a network may be told. */
public enum MobRitScenes {
    CUSTOMIZE_SCENES("customize_scenes"),
    HOME_OPEN_BONUS("home_open_bonus"),
    HOME_GET_PROPS("home_get_props"),
    GAME_START_BONUS("game_start_bonus"),
    GAME_FINISH_REWARDS("game_finish_rewards");

    private final String scenesName;

    MobRitScenes(String scenesName) {
        this.scenesName = scenesName;
    }

    public String getScenesName() {
        return scenesName;
    }
}
