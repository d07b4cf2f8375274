package com.evvenix;

import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The image loader's options for pictures and avatars, and the folder the camera's pictures go
 * to (the device's camera folder, so the photo chooser lists them too).
 */
public class ImageOptionsHelper {
    public static DisplayImageOptions defaultOptions = GlobalDefine.roleImageOption;

    public static String photoDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Camera/";

    public static DisplayImageOptions getImageOptions(Context context) {
        return GlobalDefine.gloablImageWhiteOption;
    }
}
