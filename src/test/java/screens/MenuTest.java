/*
 * Drives the main menu from the clock screen and checks its entries, its toggles and the
 * clocks-change ticker. Each test opens a fresh menu through openMenu, acts on it through
 * AppHarness and reads the result from the shared AzaanMIDlet's options or from the alert that
 * follows. The options outlive a test, so tests that flip a setting put it back, keeping the
 * ten-entry menu the others expect.
 */
package screens;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Hashtable;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

import dst.DstPeriod;
import dst.DstRule;
import dst.DstTable;
import location.Location;
import location.LocationRegistry;
import midlet.AppHarness;
import midlet.AzaanMIDlet;
import screens.alarm.AlarmClockScreen;
import utilities.CalendarUtils;
import utilities.ResourceUtils;

public class MenuTest
{
    /**
     * Each call builds the menu again, so it reflects the options as they are at that moment.
     */
    static MenuScreen openMenu() throws Exception
    {
        AzaanMIDlet app = AppHarness.startAtClock();
        AppHarness.press(app.alarmScreen, AlarmClockScreen.menuCommand);
        return (MenuScreen) AppHarness.waitFor(MenuScreen.class);
    }

    static String rule(Calendar day)
    {
        // Calendar months count from zero, hence the +1: the 5th of March gives "5,3,f,s".
        return day.get(Calendar.DAY_OF_MONTH) + "," + (day.get(Calendar.MONTH) + 1) + ",f,s";
    }

    // Job 6: the menu's entries, and a ticker when the location's clocks change tonight.
    @Test
    public void menuWarnsWhenClocksChangeTonight() throws Exception
    {
        MenuScreen menu = openMenu();
        assertEquals(10, menu.size());
        assertEquals("Set Azaan Volume", menu.getString(0));
        assertEquals("Enable Wap Features", menu.getString(9));

        // A country whose summer time ends between today and tomorrow.
        Calendar today = CalendarUtils.create();
        // The table keeps its periods in a private Hashtable keyed by country, so reflection adds
        // one whose rules fall on today and tomorrow.
        Field periods = DstTable.class.getDeclaredField("periods");
        periods.setAccessible(true);
        ((Hashtable) periods.get(DstTable.getInstance())).put("Testland", new DstPeriod("Testland",
                new DstRule(rule(today)), new DstRule(rule(CalendarUtils.nextDay(today.getTime())))));
        // Fields run town, country, GMT, latitude, longitude.
        Location town = new Location("Testtown|Testland|0|10|10", false);
        LocationRegistry.getInstance().addUserLocation(town);
        AzaanMIDlet app = AzaanMIDlet.getInstance();
        app.options.setLocationId(town.id);
        menu = openMenu();
        // The location returns to 0 before the assertion, so a failure still leaves the default
        // town selected; the ticker checked is the one on the menu already opened.
        app.options.setLocationId(0);
        assertEquals(ResourceUtils.lookupHelp("ClocksChanged"), menu.getTicker().getString());
    }

    // Job 18: Menu 6 toggles the 12/24 hour clock.
    @Test
    public void twelveHourClock() throws Exception
    {
        AppHarness.select(openMenu(), 6);
        AppHarness.waitForAlert("12 Hour Clock");
        AzaanMIDlet app = AzaanMIDlet.getInstance();
        assertTrue(app.today.timeFor(1), app.today.timeFor(1).endsWith(" AM"));
        assertEquals("12 Hour Clock", openMenu().getString(6));
        // Restores the 24-hour clock, which other tests parse as HH:MM.
        app.options.setTwelveHour(false);
    }

    // Job 19: Menu 7 shows About.
    @Test
    public void about() throws Exception
    {
        AppHarness.select(openMenu(), 7);
        Alert about = AppHarness.waitForAlert(ResourceUtils.lookupHelp("About"));
        assertEquals("About", about.getTitle());
    }

    // Job 20: Menu 8 toggles Help; a screen's Help command shows its topic.
    @Test
    public void helpToggleAndTopics() throws Exception
    {
        MenuScreen menu = openMenu();
        // Each command label is followed by ';', so "Help;" finds the Help command.
        assertTrue(AppHarness.commandLabels(menu).indexOf("Help;") >= 0);
        AppHarness.press(menu, ListScreen.helpCommand);
        assertEquals("Help", AppHarness.waitForAlert(ResourceUtils.lookupHelp("MenuList")).getTitle());

        // Entry 8 names the action it will take: "Disable Help" while help is on, "Enable Help"
        // after.
        AppHarness.select(openMenu(), 8);
        AppHarness.waitForAlert("Disable Help");
        menu = openMenu();
        assertEquals("Enable Help", menu.getString(8));
        assertEquals(-1, AppHarness.commandLabels(menu).indexOf("Help;"));
        AppHarness.select(menu, 8);
        AppHarness.waitForAlert("Enable Help");
        assertTrue(AzaanMIDlet.getInstance().options.isHelpEnabled());
    }

    // Job 21: Menu 9 toggles the Wap features, which add "Send stats" to the menu.
    @Test
    public void wapFeatures() throws Exception
    {
        AppHarness.select(openMenu(), 9);
        AppHarness.waitForAlert("Enable Wap Features");
        MenuScreen menu = openMenu();
        // The Wap option adds an eleventh entry at index 10.
        assertEquals(11, menu.size());
        assertEquals("Send stats", menu.getString(10));
        AzaanMIDlet.getInstance().options.setWapEnabled(false);
    }
}
