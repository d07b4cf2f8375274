package com.evvenix.anzoplayer.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evvenix.anzoplayer.exception.ParseException;
import com.evvenix.anzoplayer.type.VideoLuaParserModel;

/**
 * Reads the Lua parser's reply (JSON with sd_url, hd_url and shd_url) into a VideoLuaParserModel.
 */
public class VideoLuaBaseParser {

    /** Throws when the reply is not JSON or names no stream at all. */
    public Object parse(String json) throws ParseException {
        VideoLuaParserModel model;
        try {
            model = JSON.parseObject(json, VideoLuaParserModel.class);
        } catch (Exception e) {
            throw new ParseException("not a parser reply: " + json);
        }
        if (model == null || (TextUtils.isEmpty(model.getSd_url()) && TextUtils.isEmpty(model.getHd_url())
                && TextUtils.isEmpty(model.getShd_url()))) {
            throw new ParseException("no stream in " + json);
        }
        return model;
    }
}
