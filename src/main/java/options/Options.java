package options;

import calculator.CalcMethod;
import calculator.Coordinate;

import location.LocationRegistry;

import midlet.AzaanMIDlet;

import utilities.PipeTokenizer;

/**
 * User settings. Every setter saves at once, which also rewrites the location store.
 */
public class Options
{
    // 	 Selected location
    private int locationId = 0;

    // 	 Calculation method
    private Coordinate method = CalcMethod.DEFAULT_METHOD;

    // 	 Aser method's list index: 0 is Shafi, 1 is Hanfi
    private int aserIndex = 0;

    // 	 Index of the calculation option in CalcOptionRegistry
    private int calcOptionIndex = 3;

    // 	 Minutes before sunrise for the pre-sunrise alarm
    private int preSunriseMinutes = 30;

    // 	 Advance minutes for reminder alarm
    private int reminder = 30;

    // 	 minutes for snooze action
    private int snooze = 3;

    // 	 whether alarm is turned on
    private boolean alarmEnabled = true;

    // 	 whether alarms play sound
    private boolean sound = true;

    // 	 whether alarms play vibration
    private boolean vibrate = true;

    // 	 whether automatic uploads are enabled
    private boolean statsEnabled = false;

    //	 Which of the seven alarms ring, by CalcLabels index
    private boolean alarmFlags[] = {true, true, true, true, true, true, true};

    // 	 whether screens offer Help
    private boolean helpEnabled = true;

    // 	 whether the clock and times use the 12 hour format
    private boolean twelveHour = false;

    // 	 whether Wap features (stats upload, online locations) are offered
    private boolean wapEnabled = false;

    // 	 Azaan volume, 0 to 10
    private int volume = 5;

    // 	 Getters & setters.
    public int getLocationId()
    {
        return locationId;
    }

    public Coordinate getMethod()
    {
        return method;
    }

    public void setMethod(Coordinate newMethod)
    {
        method = newMethod;
        saveSettings();
    }

    public int getAserIndex()
    {
        return aserIndex;
    }

    public void setAserIndex(int newAserIndex)
    {
        aserIndex = newAserIndex;
        saveSettings();
    }

    public int getCalcOptionIndex()
    {
        return calcOptionIndex;
    }

    public void setCalcOptionIndex(int newCalcOptionIndex)
    {
        calcOptionIndex = newCalcOptionIndex;
        saveSettings();
    }

    public int getPreSunriseMinutes()
    {
        return preSunriseMinutes;
    }

    public void setPreSunriseMinutes(int newPreSunriseMinutes)
    {
        this.preSunriseMinutes = newPreSunriseMinutes;
        saveSettings();
    }

    public int getReminder()
    {
        return reminder;
    }

    public void setReminder(int newReminder)
    {
        this.reminder = newReminder;
        saveSettings();
    }

    public int getSnooze()
    {
        return snooze;
    }

    public void setSnooze(int newSnooze)
    {
        this.snooze = newSnooze;
        saveSettings();
    }

    public boolean isAlarmEnabled()
    {
        return alarmEnabled;
    }

    public void setAlarmEnabled(boolean alarmEnabled)
    {
        this.alarmEnabled = alarmEnabled;
        saveSettings();
    }

    public boolean isSound()
    {
        return sound;
    }

    public void setSound(boolean sound)
    {
        this.sound = sound;
        saveSettings();
    }

    public boolean isStatsEnabled()
    {
        return statsEnabled;
    }

    public void setStatsEnabled(boolean statsEnabled)
    {
        this.statsEnabled = statsEnabled;
        saveSettings();
    }

    /**
     * Returns the live array; changes made through it are saved only when a setter next runs.
     */
    public boolean[] getAlarmFlags()
    {
        return alarmFlags;
    }

    public boolean isHelpEnabled()
    {
        return helpEnabled;
    }

    public void setHelpEnabled(boolean helpEnabled)
    {
        this.helpEnabled = helpEnabled;
        saveSettings();
    }

    public boolean isTwelveHour()
    {
        return twelveHour;
    }

    public void setTwelveHour(boolean twelveHour)
    {
        this.twelveHour = twelveHour;
        saveSettings();
    }

    public boolean isWapEnabled()
    {
        return wapEnabled;
    }

    public void setWapEnabled(boolean wapEnabled)
    {
        this.wapEnabled = wapEnabled;
        saveSettings();
    }

    public int getVolume()
    {
        return volume;
    }

    public void setVolume(int newVolume)
    {
        this.volume = newVolume;
        saveSettings();
    }

    public void setLocationId(int newLocationId)
    {
        // Needs the MIDlet logger; if it is null this throws before the id changes.
        AzaanMIDlet.getInstance().logger.log("L" + LocationRegistry.getInstance().getLocation(newLocationId));
                       
        locationId = newLocationId;
        saveSettings();
        try
        {
            LocationRegistry.getInstance().save();
        }
        catch (Exception re) { }
    }

    // Default ctor used for initial options creation.
    public Options()
    {
    }

    // Recreate options from the given string.
    public Options(String text)
    {
        // Fields must come in toString's order, 22 in all, with seven alarm flags between
        // alarmEnabled and snooze. Too few fields or a bad number throws.
        PipeTokenizer pt = new PipeTokenizer(text, ',');

        // Convert each line into properties.
        locationId = Integer.parseInt(pt.next());
        // Reads back whatever method's toString wrote.
        method = new Coordinate(pt.next());
        aserIndex = Integer.parseInt(pt.next());
        calcOptionIndex = Integer.parseInt(pt.next());
        vibrate = parseBoolean(pt.next());
        statsEnabled = parseBoolean(pt.next());
        alarmEnabled = parseBoolean(pt.next());
        for (int i = 0; i < alarmFlags.length; i++) {
            alarmFlags[i] = parseBoolean(pt.next());
        }
        snooze = Integer.parseInt(pt.next());
        reminder = Integer.parseInt(pt.next());
        preSunriseMinutes = Integer.parseInt(pt.next());
        helpEnabled = parseBoolean(pt.next());
        twelveHour = parseBoolean(pt.next());
        wapEnabled = parseBoolean(pt.next());
        volume = Integer.parseInt(pt.next());
        sound = parseBoolean(pt.next());
    }

    // 	 Convert options to string format for saving to persistent store.
    public String toString()
    {
        String flags = "";
        // Flags are joined by commas with none after the last: seven flags give six commas.
        for (int i = 0; i < alarmFlags.length - 1; i++) {
            flags += alarmFlags[i] ? "true" : "false";
            flags += ",";
        }
        flags += alarmFlags[alarmFlags.length - 1] ? "true" : "false";
        return locationId + "," + method + "," + aserIndex + "," + calcOptionIndex + ","
                + vibrate + "," + statsEnabled + "," + alarmEnabled + "," + flags + ","
                + snooze + "," + reminder + "," + preSunriseMinutes + "," + helpEnabled + ","
                + twelveHour + "," + wapEnabled + "," + volume + "," + sound;
    }

    private boolean parseBoolean(String text)
    {
        // Case-insensitive; any other text, such as "1", gives false.
        if (text.toLowerCase().equals("true")) {
            return true;
        }
        return false;
    }

    // Whenever a setting is changed, save the options.
    public void saveSettings()
    {
        // Saves through the MIDlet singleton, so the write is skipped if its options store was
        // never opened.
        AzaanMIDlet.getInstance().saveOptions();
    }
}
