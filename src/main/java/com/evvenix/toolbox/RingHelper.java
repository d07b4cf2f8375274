package com.evvenix.toolbox;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

/**
 * Makes a downloaded ring file the system's ringtone, alarm or notification sound.
 */
public class RingHelper {

    /** Adds the file to the media store as a sound of that RingtoneManager type and makes it the default. */
    public static void setRing(Context context, int type, String file, String name) {
        if (file == null) {
            Toast.makeText(context, "铃声下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file);
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
        values.put(MediaStore.Audio.Media.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
        Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(file), values);
        RingtoneManager.setActualDefaultRingtoneUri(context, type, uri != null ? uri : Uri.fromFile(new File(file)));
        Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
    }
}
