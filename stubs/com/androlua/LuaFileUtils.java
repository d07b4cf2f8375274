package com.androlua;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for AndroLua's file helper: copies the bundled scripts out of the assets.
 */
public class LuaFileUtils {

    /** Copies every file of the asset folder into the script folder; the given main script last. */
    public static void coppyAssert(Context context, String assetDir, String mainFile) throws Exception {
        File target = new File(LuaDao.getLuaPath(context)).getParentFile();
        target.mkdirs();
        String[] names = context.getAssets().list(assetDir);
        for (String name : names) {
            if (!name.equals(mainFile)) {
                copy(context, assetDir + "/" + name, new File(target, name));
            }
        }
        copy(context, assetDir + "/" + mainFile, new File(target, mainFile));
    }

    private static void copy(Context context, String asset, File out) throws Exception {
        try (InputStream in = context.getAssets().open(asset); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        }
    }
}
