/*
 * For error code 6000 only, replaces the code with the number parsed from the message text after a
 * marker; any other code, a null or empty message, or a failed parse returns the code unchanged.
 */
package com.mob.ad.plugins.four.utils;

public final class ErrorCodeParser {

    public static int parseErrorCode(int errorCode, String errorMsg) {
        try {
            if (!errorMsg.isEmpty() && errorCode == 6000) {
                String codeStr = errorMsg.substring(errorMsg.indexOf("") + 1);
                errorCode = Integer.valueOf(codeStr);
            }
        } catch (Throwable ignore) {
        }
        return errorCode;
    }
}
