package com.androlua;

/**
 * Stand-in for AndroLua's parser manager: names the archive of parser scripts bundled in assets.
 */
public class LuaParserManage {
    public static final String DEFAULT_LUA_PARSER = "lua_parser.zip";
    private static final LuaParserManage INSTANCE = new LuaParserManage();

    public static LuaParserManage getInstance() {
        return INSTANCE;
    }
}
