package com.androlua;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for AndroLua's video parser: where the Lua scripts would read a video's source page and
 * pull out its streams, this reads the page's source tags (src and data-quality of sd, hd, shd).
 * It answers JSON with sd_url, hd_url and shd_url, or an "error" for a page it cannot read.
 * Blocking: call it off the main thread.
 */
public class VideoParserManage {
    private static final String PARSER_VERSION = "1";
    private static final Pattern SOURCE = Pattern.compile("<source src=\"([^\"]+)\" data-quality=\"(sd|hd|shd)\"");
    private static VideoParserManage instance;

    public static synchronized VideoParserManage getInstance(Context context) {
        if (instance == null) {
            instance = new VideoParserManage();
        }
        return instance;
    }

    /** The version of the parser scripts, which the server takes to choose its own parse. */
    public String getLuaVer() {
        return PARSER_VERSION;
    }

    public String parseVideo(String sourceUrl, String id) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(sourceUrl).openConnection();
            if (connection.getResponseCode() != 200) {
                return "{\"error\":\"" + connection.getResponseCode() + "\"}";
            }
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    page.write(buffer, 0, n);
                }
            }
            StringBuilder json = new StringBuilder("{\"id\":\"").append(id).append('"');
            Matcher source = SOURCE.matcher(new String(page.toByteArray(), StandardCharsets.UTF_8));
            while (source.find()) {
                json.append(",\"").append(source.group(2)).append("_url\":\"").append(source.group(1)).append('"');
            }
            return json.append('}').toString();
        } catch (Exception e) {
            return "{\"error\":\"" + e.getClass().getSimpleName() + "\"}";
        }
    }
}
