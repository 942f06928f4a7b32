/*
 * Checks the Options text format from two sides: a fully set Options must rebuild unchanged from
 * its toString text, and a record that cannot be parsed must be rejected. The app is started once
 * before the tests, so loadOptions reads the harness's in-memory record store.
 */
package options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import calculator.CalcMethod;
import midlet.AppHarness;
import midlet.AzaanMIDlet;
import utilities.RecordStoreWrapper;

public class OptionsTest
{
    private static AzaanMIDlet app;

    @BeforeClass
    public static void startApp() throws Exception
    {
        app = AppHarness.start();
    }

    // Every stored field reads back from toString's text as it was set.
    @Test
    public void everyFieldSurvivesTheStringRoundTrip()
    {
        Options o = new Options();
        o.setLocationId(2);
        o.setMethod(CalcMethod.HANFI);
        o.setAserIndex(1);
        o.setCalcOptionIndex(5);
        o.setStatsEnabled(true);
        o.setAlarmEnabled(false);
        // Only the first and last alarm flags are cleared, so flag 1 still reading true shows each
        // flag is read back in its own place.
        o.getAlarmFlags()[0] = false;
        o.getAlarmFlags()[6] = false;
        o.setSnooze(7);
        o.setReminder(40);
        o.setPreSunriseMinutes(15);
        o.setHelpEnabled(false);
        o.setTwelveHour(true);
        o.setWapEnabled(true);
        o.setVolume(9);
        Options p = new Options(o.toString());
        // Comparing whole texts also covers the aser index and stats setting, which have no
        // separate check below.
        assertEquals(o.toString(), p.toString());
        assertEquals(2, p.getLocationId());
        assertEquals(CalcMethod.HANFI.toString(), p.getMethod().toString());
        assertEquals(5, p.getCalcOptionIndex());
        assertFalse(p.isAlarmEnabled());
        assertFalse(p.getAlarmFlags()[0]);
        assertTrue(p.getAlarmFlags()[1]);
        assertFalse(p.getAlarmFlags()[6]);
        assertEquals(7, p.getSnooze());
        assertEquals(40, p.getReminder());
        assertEquals(15, p.getPreSunriseMinutes());
        assertFalse(p.isHelpEnabled());
        assertTrue(p.isTwelveHour());
        assertTrue(p.isWapEnabled());
        assertEquals(9, p.getVolume());
    }

    // A stored record that does not parse (too few fields) leaves the defaults and is deleted.
    @Test
    public void badStoredRecordFallsBackToDefaults() throws Exception
    {
        try {
            // Fifteen values are too few for the parser, so the constructor must throw.
            new Options("0,1.0,0,3,true,false,true,true,true,true,true,true,true,true,3");
            fail("a 15-field record was read");
        } catch (Exception expected) {
        }
        // Deleting the store first leaves the bad record as its only one.
        new RecordStoreWrapper("myOptions").deleteStore();
        new RecordStoreWrapper("myOptions").addRecord("1,2,x");
        // loadOptions must fall back to defaults and remove the unreadable record, leaving the
        // store empty.
        app.loadOptions();
        assertEquals(new Options().toString(), app.options.toString());
        RecordStoreWrapper store = new RecordStoreWrapper("myOptions");
        assertEquals(0, store.enumerateRecords().numRecords());
        store.close();
    }
}
