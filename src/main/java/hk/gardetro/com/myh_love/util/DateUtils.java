/*
 * Converts between Unix-second strings and formatted local-time text, and reads the current time
 * as text. Every method builds a new SimpleDateFormat in the default time zone, so no formatter is
 * shared between threads; Data, dataJSon and dataOne all go through toUnix.
 */
package hk.gardetro.com.myh_love.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具：服务器上的时间都是Unix时间戳（秒），界面上显示成日期；
 * 本地的当前时间是“yyyy-MM-dd HH:mm:ss”格式的文字，提交前再转成时间戳。
 */
public class DateUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**时间戳（秒）转成“yyyy-MM-dd HH:mm”**/
    public static String timedate(String time) {
        // Seconds are multiplied by 1000 to give Date its milliseconds: "60" is one minute past
        // the epoch in local time, and non-numeric input throws NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time) * 1000L));
    }

    /**时间戳（秒）转成“yyyy-MM-dd”**/
    public static String timet(String time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(time) * 1000L));
    }

    /**当前日期时间，“yyyy-MM-dd HH:mm:ss”**/
    public static String getTodayDateTime() {
        return new SimpleDateFormat(DATE_TIME).format(new Date());
    }

    /**当前日期，“yyyy-MM-dd”**/
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**当前日期时间，“yyyy-MM-dd HH:mm:ss”**/
    public static String getCurrentTime_Today() {
        return new SimpleDateFormat(DATE_TIME).format(new Date());
    }

    /**“yyyy-MM-dd HH:mm:ss”转成时间戳（秒）**/
    public static String Data(String time) {
        return toUnix(time);
    }

    /**“yyyy-MM-dd HH:mm:ss”转成时间戳（秒）**/
    public static String dataJSon(String time) {
        return toUnix(time);
    }

    /**“yyyy-MM-dd HH:mm:ss”转成时间戳（秒）**/
    public static String dataOne(String time) {
        return toUnix(time);
    }

    private static String toUnix(String time) {
        try {
            // Dividing by 1000 turns milliseconds back into seconds, so "1970-01-01 00:00:01" in a
            // UTC zone gives "1".
            return String.valueOf(new SimpleDateFormat(DATE_TIME).parse(time).getTime() / 1000L);
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparsable text yields an empty string instead of an exception, so callers must
            // check for it.
            return "";
        }
    }
}
