package calculator;

import java.util.Calendar;

import dst.DstTable;
import location.Location;
import location.LocationRegistry;
import midlet.AzaanMIDlet;
import options.Options;
import utilities.CalendarUtils;

/**
 * The prayer times of one day at the selected location, worked out from the sun's position.
 * Index 1 is Fajr, 2 Sunrise, 3 Zuhr, 4 Asr, 5 Maghrib and 6 Isha; alarm 0 is Sehri and alarm 2
 * the pre-sunrise alarm.
 */
public class CalcMethod
{
    // Asr shadow factors: the shadow equals the object's length, or twice it.
    public static final Coordinate SHAFI = new Coordinate(new Integer(1));
    public static final Coordinate HANFI = new Coordinate(new Integer(2));
    public static final Coordinate DEFAULT_METHOD = SHAFI;

    // Minutes after midnight, local time, by index.
    private int[] minutes = new int[7];

    public CalcMethod(Calendar day)
    {
        Options options = AzaanMIDlet.getInstance().options;
        Location location = LocationRegistry.getInstance().getLocation(options.getLocationId());
        CalcOption option = CalcOptionRegistry.getInstance().get(options.getCalcOptionIndex());
        double latitude = Math.toRadians(Double.parseDouble(location.latitude));
        double longitude = Double.parseDouble(location.longitude);
        double zone = Double.parseDouble(location.gmt);
        // isInDst changes the calendar it is given.
        Calendar copy = CalendarUtils.create();
        copy.setTime(day.getTime());
        if (DstTable.getInstance().isInDst(location.country, copy)) {
            zone += 1;
        }

        // Days from 1 Jan 2000 12:00 UT to local noon of the day.
        int y = day.get(Calendar.YEAR);
        int m = day.get(Calendar.MONTH) + 1;
        double d = 367 * y - 7 * (y + (m + 9) / 12) / 4 + 275 * m / 9
                + day.get(Calendar.DAY_OF_MONTH) - 730531 - longitude / 360;
        // The sun's mean anomaly, mean and ecliptic longitude, and the obliquity, in degrees.
        double g = Math.toRadians(357.529 + 0.98560028 * d);
        double q = 280.459 + 0.98564736 * d;
        double l = Math.toRadians(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
        double e = Math.toRadians(23.439 - 0.00000036 * d);
        double rightAscension = Math.toDegrees(Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l))) / 15;
        double declination = Math.asin(Math.sin(e) * Math.sin(l));
        double equationOfTime = q / 15 - rightAscension;
        equationOfTime -= 24 * Math.floor(equationOfTime / 24 + 0.5);

        double noon = 12 + zone - longitude / 15 - equationOfTime;
        double daylight = hourAngle(-0.833, latitude, declination);
        double night = 24 - 2 * daylight;
        double fajrAngle = Double.parseDouble(option.fajrAngle);
        double ishaAngle = Double.parseDouble(option.ishaAngle);
        double asrAltitude = Math.toDegrees(Math.atan(1 / (options.getMethod().value
                + Math.tan(Math.abs(latitude - declination)))));

        setTime(1, noon - twilight(fajrAngle, latitude, declination, night));
        setTime(2, noon - daylight);
        setTime(3, noon);
        setTime(4, noon + hourAngle(asrAltitude, latitude, declination));
        setTime(5, noon + daylight);
        setTime(6, noon + twilight(ishaAngle, latitude, declination, night));
    }

    // Hours from noon until the sun stands at the given altitude in degrees.
    private static double hourAngle(double altitude, double latitude, double declination)
    {
        return Math.toDegrees(Math.acos((Math.sin(Math.toRadians(altitude))
                - Math.sin(latitude) * Math.sin(declination))
                / (Math.cos(latitude) * Math.cos(declination)))) / 15;
    }

    // Hours from noon until the sun is the given angle below the horizon. Where it never gets
    // that low, or late in a short night, that angle's sixtieth of the night is used.
    private static double twilight(double angle, double latitude, double declination, double night)
    {
        double hours = hourAngle(-angle, latitude, declination);
        double limit = 12 - night / 2 + night * angle / 60;
        if (Double.isNaN(hours) || hours > limit) {
            hours = limit;
        }
        return hours;
    }

    private void setTime(int i, double hours)
    {
        minutes[i] = ((int) Math.floor(hours * 60 + 0.5) + 1440) % 1440;
    }

    // The time of index i, in the 12/24 hour setting.
    public String timeFor(int i)
    {
        return CalendarUtils.formatTime(minutes[i] / 60, minutes[i] % 60, -1,
                AzaanMIDlet.getInstance().options.isTwelveHour());
    }

    // Sehri comes the reminder's minutes before Fajr, the pre-sunrise alarm preSunriseMinutes
    // before sunrise.
    private int alarmMinute(int i)
    {
        Options options = AzaanMIDlet.getInstance().options;
        if (i == 0) {
            return (minutes[1] - options.getReminder() + 1440) % 1440;
        }
        if (i == 2) {
            return (minutes[2] - options.getPreSunriseMinutes() + 1440) % 1440;
        }
        return minutes[i];
    }

    /**
     * The index of the alarm due at this second, or -1.
     */
    public int getAlarmIndex(Calendar now)
    {
        if (now.get(Calendar.SECOND) == 0) {
            for (int i = 0; i < minutes.length; i++) {
                if (alarmMinute(i) == minuteOf(now)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The prayer whose time it is now, with its time; before Fajr that is Isha.
     */
    public String getStatusText(Calendar now)
    {
        int current = 6;
        for (int i = 1; i <= 6; i++) {
            if (minutes[i] <= minuteOf(now)) {
                current = i;
            }
        }
        return CalcLabels.getLabel(current) + "=" + timeFor(current);
    }

    /**
     * The next prayer today with its time, or "" after Isha.
     */
    public String getNextPrayerText(Calendar now)
    {
        for (int i = 1; i <= 6; i++) {
            if (minutes[i] > minuteOf(now)) {
                return CalcLabels.getLabel(i) + "=" + timeFor(i);
            }
        }
        return "";
    }

    private static int minuteOf(Calendar time)
    {
        return time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE);
    }
}
