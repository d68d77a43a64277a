/*
 * Formats the present moment to millisecond precision in the default time zone, with a new
 * formatter on each call.
 */
package com.melvelin.gclass;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil {
    /** The current date and time; the schema's column defaults write the same form. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }
}
