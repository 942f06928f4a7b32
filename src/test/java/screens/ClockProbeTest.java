package screens;

import static org.junit.Assert.*;
import midlet.AppHarness;
import midlet.AzaanMIDlet;
import org.junit.Test;
import screens.alarm.AlarmClockScreen;
import screens.init.RegisterScreen;

public class ClockProbeTest {
    @Test
    public void probe() throws Exception {
        AzaanMIDlet app = AppHarness.start();
        RegisterScreen r = (RegisterScreen) AppHarness.waitFor(RegisterScreen.class);
        System.out.println("PREV " + r.previous);
        AppHarness.press(r, FormScreen.cancelCommand);
        AppHarness.waitFor(AlarmClockScreen.class);
        System.out.println("TODAY " + app.today.getStatusText(utilities.CalendarUtils.create()) + " / " + app.today.getNextPrayerText(utilities.CalendarUtils.create()));
        for (int i = 1; i <= 6; i++) System.out.println(app.today.timeFor(i) + " " + app.tomorrow.timeFor(i));
        app.quit();
        System.out.println("after quit");
        Thread.sleep(2000);
    }
}
