/*
 * Holds two distinct public static int codes, 1 and 2.
 */
package com.evvenix.message;

public class EventBusCodes {
    public static int MOBPUSHSETALIN = 0x01;
    public static int MOBPUSHUNSETALIN = 0x02;
}
