package midlet;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.TimerTask;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import location.Location;
import location.LocationRegistry;
import options.Options;
import screens.alarm.AlarmClockScreen;
import utilities.RecordStoreWrapper;

// Exit ends the app, so it comes last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExitAndRestartTest
{
    // Job 24: the options store and the user locations are read back on the next start.
    @Test
    public void settingsAreKeptForTheNextStart() throws Exception
    {
        AzaanMIDlet app = AppHarness.start();
        app.options.setTwelveHour(true);
        app.options.setVolume(3);
        app.options.setSound(false);
        Location town = new Location("-1.2577", "51.752", "0", "Oxford", "United Kingdom");
        LocationRegistry.getInstance().addUserLocation(town);
        app.options.setLocationId(town.id);

        // The next start (also a resume after a pause) reads both stores afresh and stops the
        // old clock's refresh task.
        TimerTask refresh = app.task;
        app.options = new Options();
        app.startApp();
        assertFalse("the old refresh task still ran", refresh.cancel());
        Field registry = LocationRegistry.class.getDeclaredField("instance");
        registry.setAccessible(true);
        registry.set(null, null);
        assertTrue(app.options.isTwelveHour());
        assertEquals(3, app.options.getVolume());
        assertFalse(app.options.isSound());
        assertEquals("Oxford|United Kingdom|0|51.752|-1.2577",
                LocationRegistry.getInstance().getLocation(app.options.getLocationId()).toString());
    }

    // Job 23: Exit saves the settings, logs "E" and ends the app.
    @Test
    public void thenExitSavesLogsAndEnds() throws Exception
    {
        AzaanMIDlet app = AppHarness.startAtClock();
        app.options = new Options();
        AppHarness.press(app.alarmScreen, AlarmClockScreen.exitCommand);
        assertTrue(app.logger.toString().indexOf(":E|") > 0);
        RecordStoreWrapper store = new RecordStoreWrapper("myOptions");
        assertEquals(app.options.toString(), new String(store.enumerateRecords().nextRecord()));
        store.close();
        try {
            app.timer.schedule(app.task, 0);
            fail("the clock's timer still runs");
        } catch (IllegalStateException expected) {
        }
    }
}
