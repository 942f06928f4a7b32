/*
 * Checks that the add-location form refuses bad coordinates and duplicate towns without changing
 * the registry or the selected location. save builds a fresh United Kingdom form for each try,
 * fills it and presses Save; count walks the registry's enumeration so sizes before and after can
 * be compared.
 */
package screens.location;

import static org.junit.Assert.assertEquals;

import java.util.Enumeration;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.Test;

import location.LocationRegistry;
import midlet.AppHarness;
import midlet.AzaanMIDlet;

public class AddLocationScreenTest
{
    private static AzaanMIDlet app;

    @BeforeClass
    public static void startApp() throws Exception
    {
        app = AppHarness.start();
    }

    // Saves the form as the user does and returns the alert's text.
    private static String save(String town, String longitude, String latitude) throws Exception
    {
        // Waiting for the new screen before filling it makes sure the press acts on the shown
        // form.
        AddLocationScreen screen = new AddLocationScreen("Add location", "United Kingdom");
        AppHarness.waitFor(AddLocationScreen.class);
        screen.townField.setString(town);
        screen.longitudeField.setString(longitude);
        screen.latitudeField.setString(latitude);
        AppHarness.press(screen, screen.saveCommand);
        return ((Alert) AppHarness.waitFor(Alert.class)).getString();
    }

    private static int count()
    {
        int n = 0;
        for (Enumeration e = LocationRegistry.getInstance().getLocations(); e.hasMoreElements(); e.nextElement()) {
            n++;
        }
        return n;
    }

    // Longitude and latitude must be plain decimals with an integer part, within +-180 and +-90.
    @Test
    public void refusesBadCoordinates() throws Exception
    {
        int before = count();
        assertEquals("Invalid Longitude", save("Bath", "abc", "51.38"));
        // ".5" lacks an integer part; "181" passes 180.
        assertEquals("Invalid Longitude", save("Bath", ".5", "51.38"));
        assertEquals("Invalid Longitude", save("Bath", "181", "51.38"));
        // The longitude is valid here, so the latitude's error is the one shown.
        assertEquals("Invalid Lattitude", save("Bath", "-2.36", "-91"));
        assertEquals(before, count());
    }

    // A town known in the country is refused and nothing changes.
    @Test
    public void refusesDuplicates() throws Exception
    {
        int before = count(), selected = app.options.getLocationId();
        // London is already known in the country, so the save is refused.
        assertEquals("Duplicate Location", save("London", "-0.1167", "51.5"));
        assertEquals(before, count());
        assertEquals(selected, app.options.getLocationId());
    }
}
