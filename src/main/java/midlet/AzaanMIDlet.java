/*
 * Runs the application: holds shared state such as the display, current options, today's and
 * tomorrow's prayer times and the alarm screen, and drives start-up and shutdown. startApp loads
 * options and starts the log, shows the clock screen refreshed every second by a timer, and, when
 * alarms are on, checks registration and may send stats. saveOptions rewrites the options store
 * and the location registry; quit, reached from destroyApp or the exit command, stops the timer,
 * saves, logs the end and tells the platform it is done.
 */
package midlet;

import calculator.CalcMethod;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;

import location.LocationRegistry;

import options.Options;

import screens.FormScreen;
import screens.alarm.AlarmClockScreen;
import screens.alarm.AzaanPlayer;
import screens.init.RegisterScreen;
import screens.stats.SendStatsScreen;

import utilities.CalendarUtils;
import utilities.RecordLog;
import utilities.RecordStoreWrapper;

public class AzaanMIDlet extends MIDlet implements CommandListener
{
    public Display display;

    /**
     * Both are set only by updateTimes and are null until it first runs.
     */
    public CalcMethod today = null;
    public CalcMethod tomorrow = null;
    public Options options = new Options();

    public AlarmClockScreen alarmScreen;

    private static AzaanMIDlet instance = null;
    /**
     * Kept after loadOptions so saveOptions can rewrite it; stays null if opening failed, and
     * saving the options is then skipped.
     */
    public RecordStoreWrapper optionsStore;
    public RecordStoreWrapper registrationStore;
    public RecordLog logger;

    // Used to call refresh every second on clock screen.
    TimerTask task;
    Timer timer = new Timer();

    private AzaanPlayer azaanPlayer = null;

    // Get server url from jadfile. Use default only if not set.
    public String getServerUrl()
    {
        String pathToURL = getAppProperty("pathToURL");
        if (pathToURL == null) {
            pathToURL = "http://prayer-app.example/app";
        }
        return pathToURL;
    }

    // Force gc and give it some time to actually collect too!
    public static void gcAndPause()
    {
        try {
            System.gc();
            // Exceptions, including an interrupted sleep, are ignored.
            Thread.sleep(500);
        } catch (Exception ignore) {
        }
    }

    public static synchronized AzaanMIDlet getInstance()
    {
        if (instance == null) {
            instance = new AzaanMIDlet();
        }
        return instance;
    }

    public AzaanMIDlet()
    {
        display = Display.getDisplay(this);
        // Stores itself so getInstance returns this platform-created object instead of building
        // another.
        instance = this;
    }

    public AzaanPlayer getPlayer()
    {
        if (azaanPlayer == null) {
            azaanPlayer = new AzaanPlayer();
        }
        return azaanPlayer;
    }

    public void loadOptions()
    {
        try
        {
            // Logging failures are swallowed, so logger may stay null; quit checks for that, and
            // in startApp the resulting exception is caught.
            logger = new RecordLog("myLogger");
            logger.log("S");
        }
        catch(Exception e) {}
        try
        {
            optionsStore = new RecordStoreWrapper("myOptions");
            RecordEnumeration optionsEnum = optionsStore.enumerateRecords();
            // Only the first record is read; with none, the default Options stay in effect. A
            // malformed string throws inside the Options constructor, and the catch below then
            // deletes the store so the next start uses defaults.
            if (optionsEnum.hasNextElement())
            {
                String optionsString = new String(optionsEnum.nextRecord());
                options = new Options(optionsString);
            }
            optionsStore.close();
        }
        catch (Exception ex)
        {
            System.out.println("Tried to open the options record store");
            ex.printStackTrace();
            try
            {
                // optionsStore may still be null if opening failed; the catch below absorbs that.
                // An open store can't be deleted, so it is closed first.
                optionsStore.close();
                optionsStore.deleteStore();
            }
            catch (Exception ex2)
            {
                System.out.println("Tried to delete the options record store");
                ex2.printStackTrace();
            }
        }
    }

    public void startApp()
    {
        loadOptions();
        boolean registered = false;
        showAlarmScreen();

        if (options.isAlarmEnabled())
        {
            try
            {
                registrationStore = new RecordStoreWrapper("registerationInfo");
                RecordEnumeration registrationEnum = registrationStore.enumerateRecords();
                registered = registrationEnum.hasNextElement();
                registrationStore.close();
                if (!registered) new RegisterScreen("Please register");
            }
            catch (Exception ex)
            {
                System.out.println("Tried to create the register record store");
                ex.printStackTrace();
            }

            try
            {
                // More than 50 entries are needed, so 51 is the first count that triggers an
                // upload, and only for a registered user.
                if (registered && logger.getEntryCount() > 50)
                {
                    SendStatsScreen confirmScreen = new SendStatsScreen("Send stats", "ConfirmStatsAutoUploaded");
                    confirmScreen.startWorker();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public void showAlarmScreen()
    {
        // Dropping the old screen and collecting before building the next keeps peak memory lower.
        // The old screen's task stops first, so no tick finds the field empty.
        if (task != null) task.cancel();
        alarmScreen = null;
        gcAndPause();
        alarmScreen = new AlarmClockScreen();
        display.setCurrent(alarmScreen);
        task = new TimerTask()
        {
            public void run()
            {
                // Reads the field on each tick, so it refreshes whichever screen is currently
                // assigned.
                alarmScreen.refresh();
            }
        };
        // First run at once, then every 1000 ms at a fixed rate, so a delayed tick is followed by
        // catch-up runs.
        timer.scheduleAtFixedRate(task, 0, 1000);
        gcAndPause();
    }

    public void pauseApp()
    {
    }

    public void saveOptions()
    {
        RecordStoreWrapper recordStoreWrapper = getInstance().optionsStore;
        try
        {
            if (recordStoreWrapper != null)
            {
                // Replaces the saved options with a single record of the current toString output.
                recordStoreWrapper.deleteStore();
                recordStoreWrapper.addRecord(options.toString());
            }
        }
        catch (Exception ex)
        {
            System.out.println("Tried to save the options record store");
            ex.printStackTrace();
        }

        try
        {
            // Registry save errors are ignored here.
            LocationRegistry.getInstance().save();
        }
        catch (Exception re) { }    
    }

    public void quit()
    {
        // Cancelled first so no further refresh ticks are scheduled while saving and shutting
        // down.
        timer.cancel();
        saveOptions();
        try
        {
            // E marks the end, matching the S written when options load.
            if (logger != null) logger.log("E");
        }
        catch (Exception re) { }
        gcAndPause();
        this.notifyDestroyed();
    }

    protected void destroyApp(boolean unconditional)
    {
        quit();
    }

    public void commandAction(Command command, Displayable displayable)
    {
        // Any other command is ignored.
        if (command == FormScreen.exitCommand) quit();
    }

    // Update today & tomorrow prayer times.
    public void updateTimes()
    {
        // Compute today & tomorrow values.
        Date now = CalendarUtils.create().getTime();
        // Both dates are built from the single instant now, so no clock read happens between them.
        Calendar todayDate = CalendarUtils.create();
        todayDate.setTime(now);
        Calendar tomorrowDate = CalendarUtils.nextDay(now);
        today = new CalcMethod(todayDate);
        tomorrow = new CalcMethod(tomorrowDate);
    }
}
