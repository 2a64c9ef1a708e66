package com.evlenix.fulidashi.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's time strings (yyyy-MM-dd HH:mm:ss) for display.
 */
public class TimeUtilsLi {
    /**
     * Tried in order, longest first. parse ignores trailing text, so "yyyy-MM-dd" placed first
     * would read "2021-03-23 09:15:00" as midnight.
     */
    private static final String[] IN_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};
    private static TimeUtilsLi instance;

    public static synchronized TimeUtilsLi getInstance() {
        if (instance == null) instance = new TimeUtilsLi();
        return instance;
    }

    /** Parses time in any of the server's patterns; null when none fits. */
    private Date parse(String time) {
        if (time == null) return null;
        for (String pattern : IN_PATTERNS) {
            try {
                // A new formatter each time, since SimpleDateFormat is not thread-safe. Lenient
                // parsing can accept out-of-range fields: month 13 rolls into the next year.
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    public String formatDate(Date date, String outPattern) {
        // date must not be null.
        return new SimpleDateFormat(outPattern, Locale.CHINA).format(date);
    }

    /** time in outPattern; time itself when it cannot be read. */
    public String strToCustomTimeFormat(String time, String outPattern) {
        Date date = parse(time);
        return date == null ? time : formatDate(date, outPattern);
    }

    public String strToCustomTimeFormat1(String time, String outPattern) {
        return strToCustomTimeFormat(time, outPattern);
    }

    public String getDateFormat(String time, String outPattern) {
        return strToCustomTimeFormat(time, outPattern);
    }

    /** A short age: 刚刚, n分钟前, n小时前 within a day, else MM-dd this year, else yyyy-MM-dd. */
    public String shortTimeFormat1(String time, String inPattern) {
        Date date;
        try {
            date = new SimpleDateFormat(inPattern, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            // Unparsable text comes back unchanged.
            return time;
        }
        // A future time gives a negative count and shows 刚刚. Example: 150 minutes ago gives 150 /
        // 60 = 2, shown as 2小时前.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) return "刚刚";
        if (minutes < 60) return minutes + "分钟前";
        if (minutes < 24 * 60) return minutes / 60 + "小时前";
        // Years are compared as text in the device's time zone.
        String year = formatDate(new Date(), "yyyy");
        return formatDate(date, "yyyy").equals(year) ? formatDate(date, "MM-dd") : formatDate(date, "yyyy-MM-dd");
    }
}
