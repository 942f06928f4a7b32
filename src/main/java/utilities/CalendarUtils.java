package utilities;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar helpers: the current time, the next day, and time and date texts.
 */
public class CalendarUtils {

    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
            "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * A calendar at the current time.
     */
    public static Calendar create() {
        return Calendar.getInstance();
    }

    /**
     * A calendar one day after the given date, at the same time of day.
     */
    public static Calendar nextDay(Date date) {
        Calendar day = create();
        day.setTime(date);
        day.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) + 1);
        return day;
    }

    /**
     * "17:05:09", or "5:05:09 PM" in the 12 hour format; a negative second leaves the seconds
     * out.
     */
    public static String formatTime(int hour, int minute, int second, boolean twelveHour) {
        String suffix = "";
        if (twelveHour) {
            suffix = hour < 12 ? " AM" : " PM";
            hour = (hour + 11) % 12 + 1;
        }
        String text = (twelveHour ? "" + hour : twoDigits(hour)) + ":" + twoDigits(minute);
        if (second >= 0) {
            text += ":" + twoDigits(second);
        }
        return text + suffix;
    }

    /**
     * "17 Dec 2026".
     */
    public static String formatDate(Date date) {
        Calendar day = create();
        day.setTime(date);
        return day.get(Calendar.DAY_OF_MONTH) + " " + MONTHS[day.get(Calendar.MONTH)] + " "
                + day.get(Calendar.YEAR);
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : "" + value;
    }
}
