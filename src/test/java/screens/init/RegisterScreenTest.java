/*
 * Checks that the registration form refuses bad phone and email input and stores nothing. The app
 * starts once for the class; register shows the given screen, fills both fields, presses Register
 * and returns the alert's text.
 */
package screens.init;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.Test;

import midlet.AppHarness;
import midlet.AzaanMIDlet;
import utilities.RecordStoreWrapper;

public class RegisterScreenTest
{
    private static AzaanMIDlet app;

    @BeforeClass
    public static void startApp() throws Exception
    {
        app = AppHarness.start();
    }

    // Registers with the given fields as the user does and returns the alert's text.
    private static String register(RegisterScreen screen, String phone, String email) throws Exception
    {
        // The screen is made current and awaited before its fields are set, so the press acts on
        // the shown form.
        app.display.setCurrent(screen);
        AppHarness.waitFor(RegisterScreen.class);
        screen.phoneField.setString(phone);
        screen.emailField.setString(email);
        AppHarness.press(screen, screen.registerCommand);
        return ((Alert) AppHarness.waitFor(Alert.class)).getString();
    }

    // A placeholder or empty phone, then a placeholder email, is refused and nothing is stored.
    @Test
    public void refusesPlaceholderAndEmptyDetails() throws Exception
    {
        // An unregistered start opens this screen, so the test takes that instance.
        RegisterScreen screen = (RegisterScreen) AppHarness.waitFor(RegisterScreen.class);
        assertEquals("Invalid phone#", register(screen, "00447956123456", "e.mail@a.com"));
        assertEquals("Invalid phone#", register(screen, "", "me@example.com"));
        // With a valid phone the email is checked; padding does not get the placeholder past it.
        assertEquals("Invalid email", register(screen, "07700900123", " e.mail@a.com "));
        RecordStoreWrapper store = new RecordStoreWrapper("registerationInfo");
        assertEquals(0, store.enumerateRecords().numRecords());
        store.close();
    }
}
