package com.evvenix;

import java.util.HashSet;
import java.util.Set;

/**
 * The apis that are served per game, on the game's own host ("<game>.<host>"); none are listed yet.
 */
public class GameConfiguration {
    private static final Set<String> GAME_APIS = new HashSet<>();

    public static boolean isGameApi(String api) {
        return api != null && GAME_APIS.contains(api);
    }
}
