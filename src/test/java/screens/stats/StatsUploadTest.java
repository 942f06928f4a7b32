/*
 * Checks the three ways the log is sent: after registering, on a start with a long log, and from
 * the menu's Send stats entry. stats reads the file AppHarness.stats, which holds what was sent,
 * and each test then expects the logger to be empty.
 */
package screens.stats;

import static org.junit.Assert.*;

import java.nio.file.Files;

import org.junit.Test;

import midlet.AppHarness;
import midlet.AzaanMIDlet;
import screens.BaseMenuScreen;
import screens.FormScreen;
import screens.MenuScreen;
import screens.alarm.AlarmClockScreen;
import screens.init.RegisterScreen;
import utilities.RecordStoreWrapper;
import utilities.ResourceUtils;

public class StatsUploadTest
{
    static String stats() throws Exception
    {
        return new String(Files.readAllBytes(AppHarness.stats.toPath()), "UTF-8");
    }

    // Job 4: the first start asks for registration; it is stored as email|phone|, logged and sent.
    @Test
    public void registrationIsStoredLoggedAndSent() throws Exception
    {
        AzaanMIDlet app = AppHarness.start();
        RegisterScreen register = (RegisterScreen) AppHarness.waitFor(RegisterScreen.class);
        register.phoneField.setString("00441632960123");
        register.emailField.setString("user@example.org");
        AppHarness.press(register, register.registerCommand);
        AppHarness.waitForAlert(ResourceUtils.lookupHelp("ConfirmRegister"));
        String sent = stats();
        // The sent text opens with the stored email|phone| record, followed by log entries.
        assertTrue(sent, sent.startsWith("user@example.org|00441632960123|"));
        assertTrue(sent, sent.indexOf(":C|") > 0 && sent.indexOf(":P=1.0:") > 0);
        assertEquals("log deleted", 0, app.logger.getEntryCount());
    }

    // Job 5: a start when registered with more than 50 log entries sends the log, then deletes it.
    @Test
    public void startUploadsALongLog() throws Exception
    {
        AzaanMIDlet app = AppHarness.start();
        // A stored registration record makes the next start skip the register form.
        new RecordStoreWrapper("registerationInfo").addRecord("someone@example.org|0123|");
        for (int i = 0; i < 50; i++) {
            app.logger.log("T" + i);
        }
        // Calling startApp again runs the start-up check that finds the long log and sends it.
        app.startApp();
        AppHarness.waitForAlert(ResourceUtils.lookupHelp("ConfirmStatsAutoUploaded"));
        // ":T49|" is the last entry added, so the whole run was sent.
        assertTrue(stats().indexOf(":T49|") > 0);
        assertEquals(0, app.logger.getEntryCount());
    }

    // Job 22: Menu 10 (with Wap features on) sends the log, confirms and deletes the log.
    @Test
    public void sendStatsFromTheMenu() throws Exception
    {
        AzaanMIDlet app = AppHarness.startAtClock();
        // Send stats is entry 10 only with the Wap features on.
        app.options.setWapEnabled(true);
        app.logger.log("Z");
        AppHarness.press(app.alarmScreen, AlarmClockScreen.menuCommand);
        MenuScreen menu = (MenuScreen) AppHarness.waitFor(MenuScreen.class);
        assertEquals("Send stats", menu.getString(10));
        AppHarness.select(menu, 10);
        AppHarness.waitForAlert(ResourceUtils.lookupHelp("ConfirmStatsUploaded"));
        assertTrue(stats().indexOf(":Z|") > 0);
        assertEquals(0, app.logger.getEntryCount());
    }
}
