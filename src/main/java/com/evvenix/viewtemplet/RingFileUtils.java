package com.evvenix.viewtemplet;

import com.evvenix.GlobalDefine;
import com.evvenix.support.component.util.NetworkUtils;

import java.io.File;

/**
 * The local copies of rings and wallpapers: a ring (a RingtoneManager type) under the audio
 * folder, a wallpaper (type 0) under the image folder, named by the last part of its URL.
 */
public class RingFileUtils {

    /** The local path of the URL's file, downloaded first when absent (blocking); null if that fails. */
    public static String getFile(String url, int type) {
        File file = file(url, type);
        if (file.isFile() || NetworkUtils.GetFileFromNet(url, file)) {
            return file.getAbsolutePath();
        }
        return null;
    }

    public static void deleteFile(String url, int type) {
        file(url, type).delete();
    }

    private static File file(String url, int type) {
        return new File(type == 0 ? GlobalDefine.IMAGE_DIR : GlobalDefine.AUDIO_DIR, url.substring(url.lastIndexOf('/') + 1));
    }
}
