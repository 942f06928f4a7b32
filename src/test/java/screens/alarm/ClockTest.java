/*
 * Checks the clock screen's painted text, its alarms and its daily recalculation against the times
 * held by the shared AzaanMIDlet. TextRecorder is the Graphics the screen paints on: it records
 * each drawString text in order and ignores colours, rectangles and lines, so a test reads the
 * screen's lines by index.
 */
package screens.alarm;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import calculator.CalcMethod;
import midlet.AppHarness;
import midlet.AzaanMIDlet;
import utilities.CalendarUtils;
import utilities.ResourceUtils;

// The alarm's tones hold the clock's timer for 15 s, so the alarm comes last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClockTest
{
    /** Keeps the texts the clock screen draws, in order. */
    static class TextRecorder extends Graphics
    {
        Vector<String> texts = new Vector<String>();
        /**
         * Starts with the default font and returns whatever paint last set, so code that measures
         * text through getFont still gets a real Font.
         */
        Font font = Font.getDefaultFont();

        public void drawString(String text, int x, int y, int anchor)
        {
            texts.addElement(text);
        }

        public void setColor(int rgb)
        {
        }

        public void fillRect(int x, int y, int width, int height)
        {
        }

        public void drawLine(int x1, int y1, int x2, int y2)
        {
        }

        public void setFont(Font font)
        {
            this.font = font;
        }

        public Font getFont()
        {
            return font;
        }
    }

    static int minutes(String time)
    {
        // Reads a zero-padded 24-hour "HH:MM": "05:42" gives 5*60+42 = 342 minutes after midnight.
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
    }

    // Job 1: the location, date, time and the current and next prayer, repainted every second.
    @Test
    public void clockShowsLocationTimeAndPrayers() throws Exception
    {
        AzaanMIDlet app = AppHarness.startAtClock();
        AlarmClockScreen clock = app.alarmScreen;
        Calendar shown = clock.now;
        // Waiting over a second lets at least one refresh replace the screen's Calendar, which
        // assertNotSame checks by identity.
        Thread.sleep(1500);
        assertNotSame("refreshed every second", shown, clock.now);
        TextRecorder g = new TextRecorder();
        clock.paint(g);
        Calendar now = clock.now;
        // Lines come in paint order: town, country with GMT, date, time, current prayer, next
        // prayer.
        assertEquals("London", g.texts.get(0));
        assertEquals("United Kingdom GMT+0", g.texts.get(1));
        assertEquals(CalendarUtils.formatDate(now.getTime()), g.texts.get(2));
        assertTrue(g.texts.get(3), g.texts.get(3).matches("\\d\\d:\\d\\d:\\d\\d"));
        String current = g.texts.get(4);
        String next = g.texts.get(5);
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // After Isha the next prayer is tomorrow's Fajr; "Fajr(Tom)=" is ten characters, so
        // substring(10) is its time.
        if (next.startsWith("Fajr(Tom)=")) {
            assertEquals("after Isha", "Isha", current.substring(0, 4));
            assertTrue(minute >= minutes(app.today.timeFor(6)));
            assertEquals(app.tomorrow.timeFor(1), next.substring(10));
        } else {
            assertTrue(next, minutes(next.substring(next.indexOf('=') + 1)) > minute);
            assertTrue(current, current.matches("(Fajr|Sunrise|Zuhr|Asr|Maghrib|Isha)=\\d\\d:\\d\\d"));
        }
        app.options.setTwelveHour(true);
        g = new TextRecorder();
        clock.paint(g);
        // The 24-hour clock comes back before the assertion, so a failure does not leave 12-hour
        // mode on.
        app.options.setTwelveHour(false);
        assertTrue(g.texts.get(3), g.texts.get(3).matches("\\d{1,2}:\\d\\d:\\d\\d [AP]M"));
    }

    // Job 2: at an enabled alarm's minute the alert shows that prayer's help; the azaan plays.
    @Test
    public void prayerAlarmRingsAtItsMinute() throws Exception
    {
        AzaanMIDlet app = AppHarness.startAtClock();
        Calendar next = CalendarUtils.create();
        // Wraps at 1440, so 23:59 gives 0.
        int nextMinute = (next.get(Calendar.HOUR_OF_DAY) * 60 + next.get(Calendar.MINUTE) + 1) % 1440;
        // Sehri rings the reminder's minutes before Fajr: that puts it at the next minute.
        app.options.setReminder((minutes(app.today.timeFor(1)) - nextMinute + 1440) % 1440);
        Alert alert = (Alert) AppHarness.waitFor(Alert.class);
        assertEquals("Sehri", alert.getTitle());
        assertEquals(ResourceUtils.lookupHelp("Sehri"), alert.getString());

        // Fires the Zuhr alarm (index 3) at once rather than waiting for its minute.
        app.alarmScreen.fireAlarm(3);
        alert = (Alert) AppHarness.waitFor(Alert.class);
        assertEquals(ResourceUtils.lookupHelp("Zuhr"), alert.getString());
        assertTrue(app.getPlayer().getLog(), app.getPlayer().getLog().indexOf("started") > 0);
    }

    // Job 3: after midnight today's and tomorrow's times are worked out again.
    @Test
    public void dayChangeRecalculates() throws Exception
    {
        AzaanMIDlet app = AppHarness.startAtClock();
        CalcMethod today = app.today;
        CalcMethod tomorrow = app.tomorrow;
        // A last date of the day after the epoch never matches today, so the screen's next tick
        // treats the day as changed.
        app.alarmScreen.lastDate = CalendarUtils.nextDay(new java.util.Date(0));
        // Polls up to 50 times at 100 ms, five seconds in all, stopping once tomorrow's CalcMethod
        // object is replaced.
        for (int i = 0; i < 50 && app.tomorrow == tomorrow; i++) {
            Thread.sleep(100);
        }
        assertNotSame(today, app.today);
        assertNotSame(tomorrow, app.tomorrow);
    }
}
