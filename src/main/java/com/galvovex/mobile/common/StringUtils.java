package com.galvovex.mobile.common;

/**
 * String checks shared by the whole app.
 */
public class StringUtils {

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    /**
     * Text as typed into a field, without surrounding and inner spaces (a phone number typed as
     * "138 0000 0000" gives "13800000000"). null gives "".
     */
    public static String StringToString(String str) {
        return str == null ? "" : str.replaceAll("\\s", "");
    }
}
