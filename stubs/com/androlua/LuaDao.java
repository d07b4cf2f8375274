package com.androlua;

import android.content.Context;

/**
 * Stand-in for AndroLua's script store: where the app's Lua scripts live on the device.
 */
public class LuaDao {
    private static final String LUA_FILE_NAME = "main.lua";

    public static String getLuaFileName() {
        return LUA_FILE_NAME;
    }

    /** The main script, which exists once the bundled scripts have been copied. */
    public static String getLuaPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/lua/" + LUA_FILE_NAME;
    }
}
