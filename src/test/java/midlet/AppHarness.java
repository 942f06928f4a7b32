package midlet;

import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.app.Headless;

import screens.alarm.AlarmClockScreen;
import server.AppServer;

/**
 * Starts the app as the phone does, once per test JVM (surefire forks one for each test class),
 * with the JAD's server address pointing at the server stand-in on a free port.
 */
public class AppHarness
{
    public static File stats;
    private static AzaanMIDlet app;

    public static synchronized AzaanMIDlet start() throws Exception
    {
        if (app == null) {
            stats = File.createTempFile("stats", ".txt");
            int port = AppServer.start(0, new File("stubs/timetable2"), stats).getAddress().getPort();
            File jad = File.createTempFile("azaan", ".jad");
            String text = new String(Files.readAllBytes(new File("azaan.jad").toPath()), "UTF-8");
            Files.write(jad.toPath(), text.replace("localhost:8765", "localhost:" + port).getBytes("UTF-8"));
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                    "--propertiesjad", jad.getPath(), "midlet.AzaanMIDlet"});
            Field instance = AzaanMIDlet.class.getDeclaredField("instance");
            instance.setAccessible(true);
            for (int i = 0; i < 300 && (app == null || app.alarmScreen == null); i++) {
                Thread.sleep(100);
                app = (AzaanMIDlet) instance.get(null);
            }
        }
        return app;
    }

    /** Starts the app if needed and brings the clock screen back, as after the first start. */
    public static AzaanMIDlet startAtClock() throws Exception
    {
        start().display.setCurrent(app.alarmScreen);
        waitFor(AlarmClockScreen.class);
        return app;
    }

    /** Waits until the phone shows a screen of the given type, 70 s at most (an alarm's minute). */
    public static Displayable waitFor(Class type) throws Exception
    {
        return waitFor(type, null);
    }

    /** Waits until the phone shows an alert with the given text. */
    public static Alert waitForAlert(String text) throws Exception
    {
        return (Alert) waitFor(Alert.class, text);
    }

    private static Displayable waitFor(Class type, String text) throws Exception
    {
        for (int i = 0; i < 1400; i++) {
            Displayable current = app.display.getCurrent();
            if (type.isInstance(current)
                    && (text == null || text.equals(((Alert) current).getString()))) {
                return current;
            }
            Thread.sleep(50);
        }
        fail("screen " + type.getName() + " " + text + " not shown, showing " + app.display.getCurrent());
        return null;
    }

    /** Chooses a list entry as the user's select key does. */
    public static void select(List list, int index)
    {
        list.setSelectedIndex(index, true);
        press(list, List.SELECT_COMMAND);
    }

    /** The labels of the commands a screen offers. */
    public static String commandLabels(Displayable screen) throws Exception
    {
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        String labels = "";
        for (Object c : (Vector) getCommands.invoke(screen)) {
            labels += ((Command) c).getLabel() + ";";
        }
        return labels;
    }

    /** Sends a command to a screen as the user's key does. */
    public static void press(Displayable screen, Command c)
    {
        ((CommandListener) screen).commandAction(c, screen);
    }
}
