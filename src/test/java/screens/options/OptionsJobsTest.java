/*
 * Checks the options reached from the main menu: azaan volume, daily times, alarms with Sehri and
 * pre-sunrise minutes, calculation method and Asr method. open starts at the clock, selects a menu
 * entry and waits for the given screen type; move sets a gauge and calls the form's listener as a
 * user's change would. Results are read from the shared AzaanMIDlet's options, its player and
 * today's and tomorrow's CalcMethod.
 */
package screens.options;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import calculator.CalcMethod;
import calculator.CalcOptionRegistry;
import midlet.AppHarness;
import midlet.AzaanMIDlet;
import screens.DailyTimesScreen;
import screens.MenuScreen;
import screens.alarm.AlarmClockScreen;
import utilities.ResourceUtils;

public class OptionsJobsTest
{
    // Opens Menu entry i from the clock screen and returns the screen it shows.
    static Object open(int i, Class type) throws Exception
    {
        AzaanMIDlet app = AppHarness.startAtClock();
        AppHarness.press(app.alarmScreen, AlarmClockScreen.menuCommand);
        AppHarness.select((MenuScreen) AppHarness.waitFor(MenuScreen.class), i);
        return AppHarness.waitFor(type);
    }

    // Moves a form's gauge as the user does.
    static void move(javax.microedition.lcdui.ItemStateListener form, Gauge gauge, int value)
    {
        // Gauge.setValue from code does not notify the ItemStateListener, so itemStateChanged is
        // called by hand to run the form's handling.
        gauge.setValue(value);
        form.itemStateChanged(gauge);
    }

    // Job 7: the gauge starts at the stored volume and sets the player's level; Play, Stop, log.
    @Test
    public void azaanVolume() throws Exception
    {
        VolumeScreen volume = (VolumeScreen) open(0, VolumeScreen.class);
        Gauge gauge = (Gauge) volume.get(0);
        // 5 is the volume the options hold at start.
        assertEquals(5, gauge.getValue());
        move(volume, gauge, 8);
        AzaanMIDlet app = AzaanMIDlet.getInstance();
        // The change reaches the player and the stored options at once, with no save step.
        assertEquals(8, app.getPlayer().getVolume());
        assertEquals(8, app.options.getVolume());
        AppHarness.press(volume, VolumeScreen.playCommand);
        AppHarness.press(volume, VolumeScreen.stopCommand);
        AppHarness.press(volume, VolumeScreen.logCommand);
        // The log is read first and the alert must show exactly that text; the silent WAV player
        // reports its start at media time 0, hence "started:0".
        String log = AppHarness.waitForAlert(app.getPlayer().getLog()).getString();
        assertTrue(log, log.indexOf("started:0") > 0 && log.indexOf("stopped:") > 0);
    }

    // Job 12: today's six times and tomorrow's Fajr and sunrise, under the location's name.
    @Test
    public void dailyTimes() throws Exception
    {
        DailyTimesScreen times = (DailyTimesScreen) open(2, DailyTimesScreen.class);
        AzaanMIDlet app = AzaanMIDlet.getInstance();
        assertEquals("London", times.getTitle());
        // Six times for today and two for tomorrow; item 5 is Isha (timeFor(6)) and item 7
        // tomorrow's sunrise (timeFor(2)), each shown after two spaces.
        assertEquals(8, times.size());
        assertEquals("Fajr", ((StringItem) times.get(0)).getLabel());
        assertEquals("  " + app.today.timeFor(6), ((StringItem) times.get(5)).getText());
        assertEquals("  " + app.tomorrow.timeFor(2), ((StringItem) times.get(7)).getText());
    }

    // Jobs 13-15: which alarms ring (All off, Save), and the Sehri and pre-sunrise minutes.
    @Test
    public void setAlarmsSehriAndPreSunrise() throws Exception
    {
        AlarmsListScreen alarms = (AlarmsListScreen) open(3, AlarmsListScreen.class);
        AzaanMIDlet app = AzaanMIDlet.getInstance();
        AppHarness.press(alarms, AlarmsListScreen.sehriCommand);
        SehriTimeScreen sehri = (SehriTimeScreen) AppHarness.waitFor(SehriTimeScreen.class);
        move(sehri, (Gauge) sehri.get(0), 45);
        // The gauge sets the reminder straight away, without Save.
        assertEquals(45, app.options.getReminder());
        AppHarness.press(alarms, AlarmsListScreen.preSunriseCommand);
        PreSunriseTimeScreen preSunrise = (PreSunriseTimeScreen) AppHarness.waitFor(PreSunriseTimeScreen.class);
        move(preSunrise, (Gauge) preSunrise.get(0), 20);
        assertEquals(20, app.options.getPreSunriseMinutes());

        AppHarness.press(alarms, AlarmsListScreen.allOffCommand);
        AppHarness.press(alarms, AlarmsListScreen.saveCommand);
        AppHarness.waitForAlert(ResourceUtils.lookupHelp("ConfirmAlarmChange"));
        // All Off then Save clears all seven flags; the list is reopened to test All On.
        for (int i = 0; i < 7; i++) {
            assertFalse(app.options.getAlarmFlags()[i]);
        }
        alarms = (AlarmsListScreen) open(3, AlarmsListScreen.class);
        AppHarness.press(alarms, AlarmsListScreen.allOnCommand);
        AppHarness.press(alarms, AlarmsListScreen.saveCommand);
        AppHarness.waitForAlert(ResourceUtils.lookupHelp("ConfirmAlarmChange"));
        assertTrue(app.options.getAlarmFlags()[6]);
    }

    // Job 16: the methods listed, Details, Show Current; selecting one changes the times.
    @Test
    public void calculationOptions() throws Exception
    {
        CalcOptionListScreen list = (CalcOptionListScreen) open(4, CalcOptionListScreen.class);
        AzaanMIDlet app = AzaanMIDlet.getInstance();
        assertEquals(CalcOptionRegistry.getInstance().size(), list.size());
        AppHarness.press(list, CalcOptionListScreen.showCurrentCommand);
        CalcOptionDetailsScreen current = (CalcOptionDetailsScreen) AppHarness.waitFor(CalcOptionDetailsScreen.class);
        // The method in use is entry 3 of the list.
        assertEquals(list.getString(3), ((StringItem) current.get(0)).getText());
        String fajr = app.today.timeFor(1);
        // Index 1 has a smaller Fajr angle than the default, so Fajr comes later.
        AppHarness.select(list, 1);
        AppHarness.waitForAlert(ResourceUtils.lookupHelp("ConfirmCalcChange"));
        assertEquals(1, app.options.getCalcOptionIndex());
        // Times are zero-padded "HH:MM", so comparing strings orders them as times of day.
        assertTrue(fajr + " " + app.today.timeFor(1), app.today.timeFor(1).compareTo(fajr) > 0);
    }

    // Job 17: Hanfi makes Asr later; Current Setting explains the chosen method.
    @Test
    public void aserMethod() throws Exception
    {
        AserListScreen aser = (AserListScreen) open(5, AserListScreen.class);
        AzaanMIDlet app = AzaanMIDlet.getInstance();
        String asr = app.today.timeFor(4);
        // Entry 1 is Hanfi; Asr must then come later than before.
        AppHarness.select(aser, 1);
        AppHarness.waitForAlert(ResourceUtils.lookupHelp("ConfirmAserChange"));
        assertEquals(CalcMethod.HANFI.toString(), app.options.getMethod().toString());
        assertTrue(asr + " " + app.today.timeFor(4), app.today.timeFor(4).compareTo(asr) > 0);
        AppHarness.press(aser, AserListScreen.currentCommand);
        // Current Setting shows the help text for the chosen method.
        AppHarness.waitForAlert(ResourceUtils.lookupHelp("Aser Method Hanfi"));
    }
}
