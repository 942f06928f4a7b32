package calculator;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;

import midlet.AppHarness;
import midlet.AzaanMIDlet;

public class CalcMethodTest
{
    private static AzaanMIDlet app;

    @BeforeClass
    public static void startApp() throws Exception
    {
        app = AppHarness.start();
    }

    private static Calendar at(int month, int day, int minute, int second)
    {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), month, day, minute / 60, minute % 60, second);
        return c;
    }

    private static int minutes(CalcMethod times, int i)
    {
        String t = times.timeFor(i);
        return Integer.parseInt(t.substring(0, 2)) * 60 + Integer.parseInt(t.substring(3, 5));
    }

    private static void assertNear(CalcMethod times, int i, int hour, int minute, int slack)
    {
        assertEquals("index " + i + " " + times.timeFor(i), hour * 60 + minute, minutes(times, i), slack);
    }

    // London's sun times follow the solar tables, an hour later in summer; Fajr/Isha at 18 degrees.
    @Test
    public void londonTimesFollowSolarTablesAndSummerTime()
    {
        // Standard solar tables for London: 21 Dec sunrise 08:04,
        // solar noon 11:58, sunset 15:54 GMT; 21 Jun 04:43, 13:02, 21:21 BST.
        CalcMethod winter = new CalcMethod(at(Calendar.DECEMBER, 21, 720, 0));
        assertNear(winter, 2, 8, 4, 2);
        assertNear(winter, 3, 11, 58, 2);
        assertNear(winter, 5, 15, 54, 2);
        CalcMethod summer = new CalcMethod(at(Calendar.JUNE, 21, 720, 0));
        assertNear(summer, 2, 4, 43, 2);
        assertNear(summer, 3, 13, 2, 2);
        assertNear(summer, 5, 21, 21, 2);
        // Karachi's 18 degrees: in December Fajr and Isha lie 18 degrees below the horizon,
        // symmetric about noon; London's June sun never gets that low, so Fajr is 18/60 of the
        // night before sunrise.
        assertEquals(minutes(winter, 3) - minutes(winter, 1), minutes(winter, 6) - minutes(winter, 3), 2);
        int night = 1440 - minutes(summer, 5) + minutes(summer, 2);
        assertEquals(minutes(summer, 2) - night * 18 / 60, minutes(summer, 1), 2);
    }

    // Asr comes when the shadow grows by the object's length (Shafi) or twice it (Hanfi).
    @Test
    public void hanfiAsrIsLaterThanShafi()
    {
        // The shadow rule worked by hand for London, 21 Dec (declination -23.44): the sun is
        // 11.96 degrees high at 13:37 (Shafi) and 9.92 degrees at 14:07 (Hanfi).
        CalcMethod shafi = new CalcMethod(at(Calendar.DECEMBER, 21, 720, 0));
        app.options.setMethod(CalcMethod.HANFI);
        try {
            CalcMethod hanfi = new CalcMethod(at(Calendar.DECEMBER, 21, 720, 0));
            assertNear(shafi, 4, 13, 37, 3);
            assertNear(hanfi, 4, 14, 7, 3);
            assertEquals(minutes(shafi, 3), minutes(hanfi, 3));
            assertEquals(minutes(shafi, 5), minutes(hanfi, 5));
        } finally {
            app.options.setMethod(CalcMethod.SHAFI);
        }
    }

    // Sehri rings reminder minutes before Fajr, pre-sunrise preSunriseMinutes before sunrise, all at
    // second 0.
    @Test
    public void alarmIndexAppliesSehriAndPreSunriseOffsets()
    {
        app.options.setReminder(20);
        app.options.setPreSunriseMinutes(45);
        try {
            CalcMethod t = new CalcMethod(at(Calendar.DECEMBER, 21, 720, 0));
            int fajr = minutes(t, 1), sunrise = minutes(t, 2), zuhr = minutes(t, 3);
            assertEquals(0, t.getAlarmIndex(at(Calendar.DECEMBER, 21, fajr - 20, 0)));
            assertEquals(1, t.getAlarmIndex(at(Calendar.DECEMBER, 21, fajr, 0)));
            assertEquals(2, t.getAlarmIndex(at(Calendar.DECEMBER, 21, sunrise - 45, 0)));
            assertEquals(-1, t.getAlarmIndex(at(Calendar.DECEMBER, 21, sunrise, 0)));
            assertEquals(3, t.getAlarmIndex(at(Calendar.DECEMBER, 21, zuhr, 0)));
            assertEquals(-1, t.getAlarmIndex(at(Calendar.DECEMBER, 21, zuhr, 1)));
            assertEquals(-1, t.getAlarmIndex(at(Calendar.DECEMBER, 21, zuhr + 1, 0)));
        } finally {
            app.options.setReminder(30);
            app.options.setPreSunriseMinutes(30);
        }
    }
}
