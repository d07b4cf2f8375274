/*
 * Manages a locally stored match.js script in the app's internal files directory, together with
 * its version in private SharedPreferences. init must run first, since every other method reads
 * the static context or preferences it sets. doDownloadFile fetches the script over HTTP and
 * replaces the local copy, getJsVer and saveJsVer track its version, and getJsFormSd reads it
 * back. getJquerySource fetches a script's text directly without storing it.
 */
package com.evvenix.ow.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.evvenix.GlobalDefine;
import com.evvenix.support.component.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MatchQueryUtils {

    public static String PREFERENCE_KEY = "MATCH_PREFERNCE";

    public static String MATCH_JS_NAME = "match.js";

    public static SharedPreferences matchSharedPreferences;

    private static Context mContext;

    public static void init(Context c) {
        mContext = c;
        matchSharedPreferences = mContext.getSharedPreferences(PREFERENCE_KEY,
                Context.MODE_PRIVATE);
    }

    /**
     * Builds an absolute path under the internal files directory, e.g. match.js becomes
     * <filesDir>/match.js; it throws if init has not been called.
     */
    public static String getJsPath(String jsName) {
        return mContext.getFilesDir().getAbsolutePath() + "/" + jsName;
    }

    /**
     * 取存入sp的ver，js文件不存在时返回"0"
     */
    public static String getJsVer() {
        File file = new File(getJsPath(MATCH_JS_NAME));
        // A missing file reports "0" regardless of any stored version, the same value as a version
        // that was never saved.
        if (!file.exists()) {
            return "0";
        }
        return matchSharedPreferences.getString(GlobalDefine.APP_NAME, "0");
    }

    /**
     * 存储js的版本，用来对比
     *
     * @param ver js版本
     */
    public static void saveJsVer(String ver) {
        SharedPreferences.Editor e = matchSharedPreferences.edit();
        // The version is stored under the application name constant, so each save overwrites the
        // previous one; apply writes asynchronously.
        e.putString(GlobalDefine.APP_NAME, ver);
        e.apply();
    }

    /**
     * 获得本地存储的jsString
     */
    public static String getJsFormSd() {
        String script = FileUtils.getStringFromSd(getJsPath(MATCH_JS_NAME));
        // Null or empty content is turned into an empty string, so this method never returns null.
        if (TextUtils.isEmpty(script)) {
            return "";
        } else {
            return script;
        }
    }

    /**
     * 下载文件
     *
     * @param url
     * @return 是否下载成功
     */
    public static boolean doDownloadFile(String url) {
        File apkfile;
        FileOutputStream fos = null;
        InputStream is = null;
        // URLs that are not http or https are rejected without any request, returning false.
        if (URLUtil.isNetworkUrl(url)) {
            long current = 0;
            int l;
            DefaultHttpClient client = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);
            HttpEntity entity;
            try {
                HttpResponse response = client.execute(httpGet);
                int status = response.getStatusLine().getStatusCode();
                // Only 2xx statuses go on; e.g. 304 or 404 returns false before anything is
                // written.
                if (status < 200 || status >= 300) {
                    return false;
                }
                entity = response.getEntity();
                long length = entity.getContentLength();
                is = entity.getContent();
                boolean done = false;
                if (is != null) {
                    String path = getJsPath(MATCH_JS_NAME);
                    File file = new File(path);
                    // The body goes to a .tmp sibling first, so a transfer that throws midway
                    // returns false and leaves the existing match.js untouched.
                    apkfile = new File(path + ".tmp");
                    fos = new FileOutputStream(apkfile);
                    byte[] buf = new byte[8192];
                    do {
                        // Reads up to 8192 bytes per pass; -1 marks the end of the stream.
                        l = is.read(buf, 0, buf.length);
                        if (l == -1) {
                            break;
                        }
                        fos.write(buf, 0, l);
                        current += l;
                    } while (true);
                    fos.flush();

                    if (fos != null) {
                        fos.close();
                    }
                    //存在则删除
                    if (file.exists()) {
                        // The old file is removed first and the rename's success becomes the
                        // return value, so false here can leave the new script only in the .tmp
                        // file.
                        file.delete();
                    }
                    done = apkfile.renameTo(file);
                    return done;
                }
            } catch (Exception e) {
                return false;
            } finally {
                try {
                    is.close();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 取在线的jsString
     *
     * @param url
     */
    public static String getJquerySource(String url) {
        InputStream in = null;
        String res = "";
        ByteArrayOutputStream os = null;
        try {
            URL uuu = new URL(url);
            in = uuu.openStream();
            byte[] buf = new byte[4096];
            int bytesRead;
            os = new ByteArrayOutputStream();
            // Buffers the entire response in memory; toString decodes it with the platform default
            // charset.
            while ((bytesRead = in.read(buf)) > 0) {
                os.write(buf, 0, bytesRead);
            }
            return os.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
                if (os != null)
                    os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any failure yields an empty string rather than null.
        return res;
    }


}
