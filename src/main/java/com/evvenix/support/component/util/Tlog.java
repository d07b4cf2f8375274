/*
 * Logs info messages under one fixed tag, with no on/off switch.
 */
package com.evvenix.support.component.util;

import android.util.Log;

public class Tlog {
    private static  String tag= "philerTest";
    public static void i(String message){
        Log.i(tag,message);
    }
}
