/*
 * Main menu: builds the option list, maps the selected index to a new screen or a setting toggle,
 * and goes back to the alarm screen rather than the previous display. Before adding entries it
 * compares the DST status of today and tomorrow for the selected location's country, and shows a
 * ticker when they differ. The order of entries in buildMenu must match the case numbers in
 * onCommand.
 */
package screens;

import java.util.Calendar;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Ticker;

import dst.DstTable;
import location.LocationRegistry;
import screens.help.DelayedDoneAlert;
import screens.help.HelpAlert;
import screens.location.LocationMenuScreen;
import screens.options.AlarmsListScreen;
import screens.options.AserListScreen;
import screens.options.CalcOptionListScreen;
import screens.options.VolumeScreen;
import screens.stats.SendStatsScreen;
import utilities.CalendarUtils;
import utilities.ResourceUtils;

public class MenuScreen extends BaseMenuScreen {
    public MenuScreen(String title) {
        super(title);
        buildMenu();
    }

    public String getHelpTopic() {
        return "MenuList";
    }

    public void onCommand(Command c, Displayable d) {
        // Only the select command acts; the index comes from the list position, so any change to
        // buildMenu's order must be mirrored here.
        if (c == selectCommand) {
            // Ok or Select.
            int i = getSelectedIndex();
            // Index 10 exists only when Wap features were enabled while the menu was built. An
            // index outside 0 to 10, such as -1 when nothing is selected, matches no case and does
            // nothing.
            switch (i) {
                case 0:
                    // Azaan Volume
                    new VolumeScreen("Azaan Volume");
                    break;
                case 1:
                    // Location Menu
                    new LocationMenuScreen("Location Menu");
                    break;
                case 2:
                    // Daily Times
                    new DailyTimesScreen("Daily Times", CalendarUtils.create().getTime());
                    break;
                case 3:
                    // Set Alarms
                    new AlarmsListScreen("Set Alarms");
                    break;
                case 4:
                    // Calculation Options
                    new CalcOptionListScreen("Options");
                    break;
                case 5:
                    // Aser Method
                    new AserListScreen("Aser Method");
                    break;
                // The setting is toggled first, so the alert shows the new mode: switching from
                // 24-hour gives "12 Hour Clock".
                case 6:
                    midlet.options.setTwelveHour(!midlet.options.isTwelveHour());
                    new DelayedDoneAlert(clockLabel(), midlet.alarmScreen);
                    break;
                case 7:
                    HelpAlert a = new HelpAlert("About");
                    a.setTitle("About");
                    break;
                case 8:
                    // The alert text is taken before the toggle, so it names the action being
                    // taken: with help on it reads "Disable Help", then help is turned off.
                    new DelayedDoneAlert(helpLabel(), midlet.alarmScreen);
                    midlet.options.setHelpEnabled(!midlet.options.isHelpEnabled());
                    break;
                case 9:
                    // Same order as Help: the label reflects the state before the toggle.
                    new DelayedDoneAlert(wapLabel(), midlet.alarmScreen);
                    midlet.options.setWapEnabled(!midlet.options.isWapEnabled());
                    break;
                case 10:
                    SendStatsScreen stats = new SendStatsScreen("Send stats",
                            "ConfirmStatsUploaded");
                    // The screen is created, and so shown, first; startWorker is then called on
                    // it.
                    stats.startWorker();
                    break;
            }
        }
    }

    public void buildMenu() {
        // check for DST changes.
        Calendar today = CalendarUtils.create();
        // Tomorrow is derived from today's time through nextDay.
        Calendar tomorrow = CalendarUtils.nextDay(today.getTime());
        // XOR is true only when exactly one of the two days is in DST; for example, in DST today
        // but not tomorrow, the ticker is shown.
        if (DstTable.getInstance().isInDst(LocationRegistry.getInstance().getLocation(
                midlet.options.getLocationId()).country, today)
                ^ DstTable.getInstance().isInDst(LocationRegistry.getInstance().getLocation(
                midlet.options.getLocationId()).country, tomorrow)) {
            setTicker(new Ticker(ResourceUtils.lookupHelp("ClocksChanged")));
        }

        append("Set Azaan Volume", null);
        append("Location Menu", null);
        append("Daily Times", null);
        append("Set Alarms", null);
        append("Calculation Options", null);
        append("Aser Method", null);
        append(clockLabel(), null);
        append("About", null);
        append(helpLabel(), null);
        append(wapLabel(), null);
        // Added last, so its index 10 matches case 10 in onCommand.
        if (midlet.options.isWapEnabled()) {
            append("Send stats", null);
        }

        // Registers this screen for commands and shows it once every entry has been added.
        setCommandListener(this);
        midlet.display.setCurrent(this);
    }

    private String clockLabel() {
        return midlet.options.isTwelveHour() ? "12 Hour Clock" : "24 Hour Clock";
    }

    private String helpLabel() {
        return midlet.options.isHelpEnabled() ? "Disable Help" : "Enable Help";
    }

    private String wapLabel() {
        return midlet.options.isWapEnabled() ? "Disable Wap Features"
                : "Enable Wap Features";
    }

    /**
     * Overrides the usual return to the previous display and always goes to the alarm screen.
     */
    public void goBack() {
        midlet.showAlarmScreen();
    }
}
