/*
 * Date and time helpers built on SimpleDateFormat with the China locale. They format Dates and
 * timestamps, parse date strings in fixed and ISO 8601 forms, and render relative times and ages
 * as Chinese text. Each format getter builds a new SimpleDateFormat on every call, so no formatter
 * instance is shared between callers. ISO strings go through parseIsoDate, which first adjusts a Z
 * marker and then tries a list of patterns in order until one consumes the whole input.
 */
package me.velneto.doctor.util;

import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class TimeUtils {

    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_MINUTE_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String TIME_FORMAT = "HH:mm:ss";

    public static final String SHORT_DATE_FORMAT = "MM-dd";
    public static final String SHORT_TIME_FORMAT = "HH:mm";
    public static final String SHORT_DATE_TIME_FORMAT = "MM-dd HH:mm";

    /**
     * Patterns ending in ZZ are not applied as written: tryParsePatterns drops one Z and strips
     * the colon from a +hh:mm offset before parsing.
     */
    public static final String ISO_8601_ZONE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'ZZ";
    public static final String ISO_8601_MILLIS_ZONE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'ZZ";
    public static final String ISO_8601_MILLIS_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZZ";
    public static final String ISO_8601_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZ";
    public static final String ISO_8601_MINUTE_FORMAT = "yyyy-MM-dd'T'HH:mm'Z'ZZ";
    public static final String ISO_8601_FULL_ZONE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
    public static final String ISO_8601_UTC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    public static final String DATE_TIME_FORMAT_ALT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_ALT = "yyyy-MM-dd";

    public static final String WEEKDAY_FORMAT = "EE";

    private static final long MILLIS_PER_MINUTE = 1000L * 60;
    private static final long MILLIS_PER_HOUR = 1000L * 60 * 60;
    private static final long MILLIS_PER_DAY = 1000L * 60 * 60 * 24;
    /**
     * A month is counted as a fixed 31 days; getAgeText uses this value.
     */
    private static final long MILLIS_PER_MONTH = 1000L * 60 * 60 * 24 * 31;

    /**
     * A null string gives 0. The difference is taken in seconds and then divided into days with
     * integer division, which truncates toward zero.
     */
    public static int daysFromNow(String strDate) {
        if (strDate == null) {
            return 0;
        }
        Calendar today = Calendar.getInstance();
        // The parsed calendar keeps the current time of day, so the difference is close to a whole
        // number of days.
        Calendar subTime = parseCalendar(strDate);
        long timeDiff = (subTime.getTime().getTime() - today.getTime().getTime()) / 1000;
        int days = (int) (timeDiff / 3600 / 24);
        return days;
    }

    public static String formatTimestamp(long millisTimestamp) {
        return getDateTimeFormat().format(new Date(millisTimestamp));
    }

    public static String formatDate(Date date, String format) {
        // A null or empty pattern falls back to yyyy-MM-dd.
        if (TextUtils.isEmpty(format)) {
            return getDateFormat().format(date);
        } else {
            return createFormat(format).format(date);
        }
    }

    /**
     * Reads only the text before the first space and splits it on '-'. With exactly three parts it
     * sets year, month and day; a month part of 03 becomes Calendar month 2, because Calendar
     * months start at zero. Hours, minutes and seconds stay at the current time. Any other shape
     * returns the current moment, and non-numeric parts throw NumberFormatException.
     */
    public static Calendar parseCalendar(String strDate) {
        Calendar calendar = Calendar.getInstance();
        if (strDate != null) {
            String[] dateArr = strDate.split(" ");
            String dateOnly = dateArr[0];
            String[] dates = dateOnly.split("-");

            if (dates.length == 3) {
                calendar.set(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[2]));
            }
        }
        return calendar;
    }

    /**
     * Strings longer than 10 characters are parsed as yyyy-MM-dd HH:mm:ss, and shorter ones as
     * yyyy-MM-dd. Null input or a parse failure gives the epoch Date(0) rather than null.
     */
    public static Date parseDate(String strDate) {
        if (strDate != null) {
            try {
                SimpleDateFormat simpleDF = getDateFormat();
                SimpleDateFormat dateTimeDF = getDateTimeFormat();
                SimpleDateFormat format = strDate.length() > 10 ? dateTimeDF : simpleDF;
                return format.parse(strDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new Date(0);
    }

    /**
     * Returns a new formatter on each call. SimpleDateFormat keeps internal state, so one instance
     * must not be shared across threads.
     */
    public static SimpleDateFormat createFormat(String format) {
        return new SimpleDateFormat(format, Locale.CHINA);
    }

    public static SimpleDateFormat getDateTimeFormat() {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.CHINA);
    }

    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
    }

    /**
     * 转换为只有日期的字符串
     */
    public static String toDateOnlyString(String date) {
        // Longer strings are cut at the first space to drop the time part.
        if (date.length() > 10) {
            date = date.split(" ")[0];
        }
        String dateOnlyString = "";
        try {
            SimpleDateFormat df = getDateFormat();
            // Parsing and then formatting again normalises the text, so a single-digit month 3
            // comes back as 03. On a parse failure the empty string is returned.
            dateOnlyString = df.format(df.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateOnlyString;
    }

    /**
     * 转换为只有日期的Date类型
     */
    public static Date parseDateOnly(String date) {
        if (date.length() > 10) {
            date = date.split(" ")[0];
        }
        // Stays null if parsing fails, so callers such as isSameDay get null back in that case.
        Date dateOnlyDate = null;
        try {
            SimpleDateFormat df = getDateFormat();
            dateOnlyDate = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateOnlyDate;
    }

    /**
     * 获取相对于当前时间的字符串
     */
    public static String getRelativeTime(Date date) {
        // Each larger unit overwrites the smaller one: more than a minute gives minutes, more than
        // an hour gives hours, more than a day gives days, and more than three days gives the
        // MM-dd date. Counts are zero-padded to two digits first, so 5 minutes becomes 05分钟前 and
        // then 5分钟前. Up to one minute, including dates in the future, the result is empty.
        if (date == null) {
            return "";
        }
        long passed = new Date().getTime() - date.getTime();
        String relativeDateStr = "";
        if (passed > MILLIS_PER_MINUTE) {
            relativeDateStr = formatTwoDigits(passed / MILLIS_PER_MINUTE) + "分钟前";
            // Every 0 is stripped only when the first character is 0. A leading 0 means the count
            // is below 10, so only the single digit remains.
            if (relativeDateStr.substring(0, 1).endsWith("0")) {
                relativeDateStr = relativeDateStr.replace("0", "");
            }
            if (passed > MILLIS_PER_HOUR) {
                relativeDateStr = formatTwoDigits(passed / MILLIS_PER_HOUR) + "小时前";
                if (relativeDateStr.substring(0, 1).endsWith("0")) {
                    relativeDateStr = relativeDateStr.replace("0", "");
                }
                if (passed > MILLIS_PER_DAY) {
                    relativeDateStr = formatTwoDigits(passed / MILLIS_PER_DAY) + "天前";
                    if (relativeDateStr.substring(0, 1).endsWith("0")) {
                        relativeDateStr = relativeDateStr.replace("0", "");
                    }
                    if (passed > (MILLIS_PER_DAY * 3)) {
                        relativeDateStr = formatDate(date, SHORT_DATE_FORMAT);
                    }
                }
            }
        }

        return relativeDateStr;
    }

    /**
     * 判断两时间是否在一天内
     */

    public static boolean isSameDay(String dateString1, String dateString2) {
        // Compares only the date parts, since parseDateOnly gives midnight, so two different times
        // on one day count as equal.
        Date date1 = parseDateOnly(dateString1);
        Date date2 = parseDateOnly(dateString2);
        return date1.compareTo(date2) == 0;
    }

    /**
     * 判断两时间是否相同
     */
    public static boolean isSameDay(Date date1, Date date2) {
        // Unlike the String overload, this compares full timestamps, so two moments on the same
        // day at different times are not equal.
        return date1.compareTo(date2) == 0;
    }


    /**
     * 输出当前时间
     */
    public static String getCurrentDateTime() {
        return getDateTimeFormat().format(new Date());
    }

    /**
     * 输出当前日期
     */
    public static String getCurrentDate() {
        return getDateFormat().format(new Date());
    }

    /**
     * 输出某段时间后的时间
     */
    public static String getDateAfterYears(int years) {
        // Adds years as blocks of 365 days, with no leap days, and formats the result as
        // yyyy-MM-dd.
        long current = new Date().getTime();
        Date date = new Date();
        date.setTime(current + MILLIS_PER_DAY * (years * 365));
        return getDateFormat().format(date);
    }

    public static String getAgeTextFromString(String birthday) {
        // parseDate never returns null, so a birthday that cannot be parsed is measured from the
        // epoch Date(0).
        return getAgeText(parseDate(birthday));
    }

    /**
     * Counts whole calendar years since the birthday, then 31-day months and days of the rest,
     * e.g. a birthday one year and 40 days ago gives "1岁1个月09天".
     */
    public static String getAgeText(Date birthday) {
        if (birthday == null) {
            return "";
        }
        long now = new Date().getTime();
        long passedBirthday = now - birthday.getTime();
        String ageYear = "";
        Calendar lastBirthday = Calendar.getInstance();
        lastBirthday.setTime(birthday);
        // yearTime starts as the difference in calendar years. It drops by one when this year's
        // birthday is still ahead, which leaves lastBirthday on the most recent anniversary.
        int yearTime = Calendar.getInstance().get(Calendar.YEAR) - lastBirthday.get(Calendar.YEAR);
        lastBirthday.add(Calendar.YEAR, yearTime);
        if (lastBirthday.getTimeInMillis() > now) {
            yearTime--;
            lastBirthday.add(Calendar.YEAR, -1);
        }
        // Under one year, passedBirthday keeps the full span since birth, so months and days are
        // counted from the birthday itself.
        if (yearTime > 0) {
            passedBirthday = now - lastBirthday.getTimeInMillis();
            ageYear = yearTime + "岁";
        }
        if (passedBirthday > MILLIS_PER_MONTH) {
            long monthTime = passedBirthday / MILLIS_PER_MONTH;
            passedBirthday %= MILLIS_PER_MONTH;
            ageYear += monthTime + "个月";
        }
        // A remainder of less than a whole day adds nothing, so a birthday less than a day ago
        // yields an empty string. An exact 31 days is not counted as a month, because the check
        // above is strictly greater.
        if (passedBirthday > MILLIS_PER_DAY) {
            ageYear += formatTwoDigits(passedBirthday / MILLIS_PER_DAY) + "天";
        }

        return ageYear;
    }

    /**
     * Pads to at least two digits: 5 becomes 05, and 123 stays 123.
     */
    private static String formatTwoDigits(long number) {
        DecimalFormat df = new DecimalFormat("00");
        return df.format(number);
    }

    /**
     * Add hours to a Date object.
     */
    public static Date addHours(Date date, double hours) {
        // Negative hours leave the date unchanged, and a null date returns null. Fractions are
        // kept down to milliseconds, so 1.5 hours adds 5,400,000 ms.
        if (date == null || hours < 0) {
            return date;
        }
        return new Date(date.getTime() + (long) (hours * 60 * 60 * 1000));
    }

    /**
     * Subtract hours from a Date object.
     */
    public static Date subtractHours(Date date, double hours) {
        // Same guards as addHours: negative hours or a null date return the argument unchanged.
        if (date == null || hours < 0) {
            return date;
        }
        return new Date(date.getTime() - (long) (hours * 60 * 60 * 1000));
    }

    public static String getRelativeTimeSpan(String time) {
        String ageText = "";
        if (TextUtils.isEmpty(time)) {
            return ageText;
        }
        // A time that cannot be parsed gives null here, and shows nothing, as an empty one does.
        Date date = parseIsoDate(time);
        if (date == null) {
            return ageText;
        }
        // Android's DateUtils renders the gap to the current time at minute resolution as
        // localized text, such as 5 minutes ago.
        ageText += DateUtils.getRelativeTimeSpanString(date.getTime(),
                Calendar.getInstance().getTimeInMillis(),
                DateUtils.MINUTE_IN_MILLIS);
        return ageText;
    }

    public static Date parseIsoDate(String date) {
        Date parsed = null;
        try {
            if (TextUtils.isEmpty(date)) {
                return parsed;
            }
            // Any string containing Z gets +00:00 appended. A UTC value ending in ss followed by Z
            // then matches the 'Z'ZZ patterns, where the literal Z is followed by an offset.
            if (date.contains("Z")) {
                date += "+00:00";
            }
            // Patterns are tried in this order, and the first one that consumes the whole string
            // wins. Date-only input falls through to the last pattern, and if nothing matches the
            // result stays null.
            parsed = parseWithPatterns(date, ISO_8601_ZONE_FORMAT, DATE_TIME_FORMAT_ALT, ISO_8601_MILLIS_ZONE_FORMAT, ISO_8601_MILLIS_FORMAT, ISO_8601_FORMAT, ISO_8601_MINUTE_FORMAT, DATE_FORMAT);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;
    }

    public static Date parseWithPatterns(String date, String... patterns) throws ParseException {
        return tryParsePatterns(date, patterns, true);
    }

    /**
     * parseWithPatterns passes lenient as true, so out-of-range fields roll over instead of
     * failing.
     */
    private static Date tryParsePatterns(String date, String[] patterns, boolean lenient) throws ParseException {
        if (date == null || patterns == null) {
            throw new IllegalArgumentException("Date and Patterns must not be null");
        }
        SimpleDateFormat parser = new SimpleDateFormat();
        parser.setLenient(lenient);
        ParsePosition pos = new ParsePosition(0);
        for (String pattern : patterns) {
            String appliedPattern = pattern;
            // For a ZZ pattern one Z is dropped, so SimpleDateFormat reads an offset like +0800.
            // The input's +08:00 form is converted to match just below.
            if (pattern.endsWith("ZZ")) {
                appliedPattern = pattern.substring(0, pattern.length() - 1);
            }
            parser.applyPattern(appliedPattern);
            // The ParsePosition is shared across patterns, and a partial match by an earlier
            // pattern leaves its index moved, so it is reset each time.
            pos.setIndex(0);
            String input = date;
            // 时区写成 +08:00 时去掉冒号
            if (pattern.endsWith("ZZ")) {
                input = input.replaceAll("([-+][0-9][0-9]):([0-9][0-9])$", "$1$2");
            }
            Date parsedDate = parser.parse(input, pos);
            // A pattern counts only if it consumed the whole input. A pattern that parses just a
            // prefix, such as yyyy-MM-dd on a value that also has a time, is rejected and the next
            // one is tried.
            if (parsedDate != null && pos.getIndex() == input.length()) {
                return parsedDate;
            }
        }
        // Reached only after every pattern has failed; parseIsoDate catches this exception and
        // returns null.
        throw new ParseException("Unable to parse the date: " + date, -1);
    }
}
