package com.evvenix.support.component.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.evvenix.GlobalDefine;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: bundled data files (assets, or an updated copy in the files dir), plain text
 * files, and pictures saved to storage or to the phone's albums.
 */
public class FileUtils {

    /** Copies an asset to a file, making its folder; a failure is only logged. */
    public static void copyAssets(Context context, String asset, String dest) {
        InputStream in = null;
        try {
            in = context.getAssets().open(asset);
            File out = new File(dest);
            File parent = out.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            copy(in, new FileOutputStream(out));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * The text of a bundled data file, by its path under assets: an updated copy at the same
     * path under the files dir wins over the asset. Null if neither can be read.
     */
    public static String getTextFromLocal(Context context, String path) {
        if (context == null || path == null) {
            return null;
        }
        File updated = new File(context.getFilesDir(), path);
        if (updated.isFile()) {
            String text = getStringFromSd(updated.getAbsolutePath());
            if (text != null) {
                return text;
            }
        }
        try {
            return readText(context.getAssets().open(path));
        } catch (IOException e) {
            return null;
        }
    }

    /** The text of a file (UTF-8), or null if it can't be read. */
    public static String getStringFromSd(String path) {
        if (path == null) {
            return null;
        }
        try {
            return readText(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Copies a picture into Pictures/<APP_PATH_NAME> on external storage and tells the media
     * scanner, so it shows in the albums. With deleteSource the original is removed afterwards.
     */
    public static void copyFileToAlbums(Context context, File file, boolean deleteSource) throws IOException {
        if (file == null || !file.isFile()) {
            throw new IOException("no such file: " + file);
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                GlobalDefine.APP_PATH_NAME);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't make " + dir);
        }
        String name = file.getName();
        if (name.indexOf('.') < 0) {
            // Cached downloads have no extension; the album needs one to show the picture.
            name += ".jpg";
        }
        File dest = new File(dir, name);
        FileInputStream in = new FileInputStream(file);
        FileOutputStream out;
        try {
            out = new FileOutputStream(dest);
        } catch (IOException e) {
            closeQuietly(in);
            throw e;
        }
        copy(in, out);
        if (deleteSource) {
            file.delete();
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{dest.getAbsolutePath()}, null, null);
    }

    /** Decodes a picture file; null if it is absent or not a picture. */
    public static Bitmap getBitmapFromExternal(Context context, String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Saves a bitmap as PNG to dir/fileName; returns its path, or null on failure. */
    public static String savePicToSdcard(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null || dir == null || fileName == null) {
            return null;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(out);
        }
    }

    /** Reads a stream to its end as UTF-8 text and closes it. */
    static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[8192];
            int n;
            while ((n = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, n);
            }
            return buffer.toString("UTF-8");
        } finally {
            closeQuietly(in);
        }
    }

    /** Copies a stream to another and closes both. */
    static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] bytes = new byte[8192];
            int n;
            while ((n = in.read(bytes)) != -1) {
                out.write(bytes, 0, n);
            }
            out.flush();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
