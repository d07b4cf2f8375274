/*
 * Sets the static application fields and runs startup according to the current process.
 * attachBaseContext resolves the process name before onCreate reads it. Unless
 * LaunchHelper.quickStart returns true, push setup runs in every process, the full init runs only
 * in the main process, and only the download helper runs in the :filedownloader process.
 */
package com.evvenix.corelib;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.evvenix.push.mobsdk.MobGlobMessage;
import com.evvenix.ui.BaseApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class GameApplication extends BaseApplication {
    private String processName;

    @Override
    public void onCreate() {
        super.onCreate();
        // mContext and mApp are set before any init step, since those steps read them.
        mContext = getApplicationContext();
        mApp = this;
        if (!LaunchHelper.quickStart(processName)) {
            MobGlobMessage push = new MobGlobMessage();
            push.init();
            if (getPackageName().equals(processName)) {
                ApplicationInitHelper.getmInstance().init(this);
            } else if ((getPackageName() + ":filedownloader").equals(processName)) {
                ApplicationInitHelper.getmInstance().initNotifiDownloadHelper(this);
            }
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        processName = getProcessName();
        if (processName == null) {
            // Where /proc/<pid> can't be read (a host without it), ask the framework instead.
            processName = android.app.Application.getProcessName();
        }
        MultiDex.install(base);
    }

    /**
     * Reads /proc/<pid>/cmdline; trim also strips the trailing NUL padding, because it removes
     * characters up to U+0020. Any failure, including an empty file, returns null.
     */
    public static String getProcessName() {
        String procName = null;
        try {
            //"/proc/进程id/cmdline"
            File cmdFile = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            BufferedReader cmdReader = new BufferedReader(new FileReader(cmdFile));
            //得到反馈的进程名
            procName = cmdReader.readLine().trim();
            //关闭流
            cmdReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return procName;
    }
}
