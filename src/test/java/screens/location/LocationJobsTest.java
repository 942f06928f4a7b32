/*
 * Walks the location menus from the clock screen: choosing a listed town, showing the current one,
 * adding one by hand and finding one online. locationMenu opens main menu entry 1, and townsOf
 * goes on through Set Location, a continent index and a country name to that country's town list.
 * Results are read through selected, which looks up the options' location id in LocationRegistry,
 * or through the details screen's StringItems.
 */
package screens.location;

import static org.junit.Assert.*;

import java.nio.file.Files;

import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import location.Location;
import location.LocationRegistry;
import midlet.AppHarness;
import midlet.AzaanMIDlet;
import screens.MenuScreen;
import screens.alarm.AlarmClockScreen;
import utilities.ResourceUtils;

public class LocationJobsTest
{
    static LocationMenuScreen locationMenu() throws Exception
    {
        AzaanMIDlet app = AppHarness.startAtClock();
        AppHarness.press(app.alarmScreen, AlarmClockScreen.menuCommand);
        AppHarness.select((MenuScreen) AppHarness.waitFor(MenuScreen.class), 1);
        return (LocationMenuScreen) AppHarness.waitFor(LocationMenuScreen.class);
    }

    // Menu 1 -> Set Location -> continent -> country.
    static SetLocationListScreen townsOf(int continent, String country) throws Exception
    {
        AppHarness.select(locationMenu(), 0);
        AppHarness.select((ContinentSelectScreen) AppHarness.waitFor(ContinentSelectScreen.class), continent);
        CountrySelectScreen countries = (CountrySelectScreen) AppHarness.waitFor(CountrySelectScreen.class);
        int i = 0;
        // Scans the country list by name; nothing stops the index at the list's end, so the
        // country must be present.
        while (!countries.getString(i).equals(country)) {
            i++;
        }
        AppHarness.select(countries, i);
        return (SetLocationListScreen) AppHarness.waitFor(SetLocationListScreen.class);
    }

    static Location selected()
    {
        return LocationRegistry.getInstance().getLocation(AzaanMIDlet.getInstance().options.getLocationId());
    }

    static String text(LocationDetailsScreen details, int i)
    {
        // Each detail line is a StringItem; i counts from 0 in the order the screen adds them.
        return ((StringItem) details.get(i)).getText();
    }

    // Job 8: continent -> country -> town; details; selecting sets it and recalculates the times.
    @Test
    public void setLocationFromTheList() throws Exception
    {
        SetLocationListScreen towns = townsOf(1, "Pakistan");
        assertEquals("Islamabad", towns.getString(0));
        assertEquals("Karachi", towns.getString(1));
        // Show Details acts on the highlighted entry, so Karachi is highlighted first.
        towns.setSelectedIndex(1, true);
        AppHarness.press(towns, towns.showDetailsCommand);
        assertEquals("Karachi", text((LocationDetailsScreen) AppHarness.waitFor(LocationDetailsScreen.class), 0));
        // Zuhr is read before selecting so the test can see the times were worked out again for
        // Karachi.
        String zuhr = AzaanMIDlet.getInstance().today.timeFor(3);
        AppHarness.select(towns, 1);
        AppHarness.waitForAlert(ResourceUtils.lookupHelp("ConfirmSetLocation"));
        assertEquals("Karachi", selected().name);
        assertFalse(zuhr.equals(AzaanMIDlet.getInstance().today.timeFor(3)));
    }

    // Job 9: Show Current lists the town, country, GMT, latitude and longitude.
    @Test
    public void showCurrentLocation() throws Exception
    {
        // Earlier tests may select other towns; id 0 is London, whose lines follow as town,
        // country, GMT, latitude, longitude.
        AppHarness.start().options.setLocationId(0);
        AppHarness.select(locationMenu(), 1);
        LocationDetailsScreen details = (LocationDetailsScreen) AppHarness.waitFor(LocationDetailsScreen.class);
        assertEquals("London", text(details, 0));
        assertEquals("United Kingdom", text(details, 1));
        assertEquals("0", text(details, 2));
        assertEquals("51.5", text(details, 3));
        assertEquals("-0.1167", text(details, 4));
    }

    // Job 10: Add Manually saves the town in the country's GMT and selects it.
    @Test
    public void addLocationByHand() throws Exception
    {
        SetLocationListScreen towns = townsOf(3, "United Kingdom");
        AppHarness.press(towns, towns.addManuallyCommand);
        AddLocationScreen add = (AddLocationScreen) AppHarness.waitFor(AddLocationScreen.class);
        add.townField.setString("Oxford");
        add.longitudeField.setString("-1.2577");
        add.latitudeField.setString("51.752");
        AppHarness.press(add, add.saveCommand);
        AppHarness.waitForAlert(ResourceUtils.lookupHelp("ConfirmAddLocationSet"));
        // The saved form is town|country|GMT|latitude|longitude, with GMT 0 taken from the
        // country.
        assertEquals("Oxford|United Kingdom|0|51.752|-1.2577", selected().toString());
    }

    // Job 11: with Wap features on, Find More Online downloads the country's towns; picking one
    // saves, selects and confirms it, and sends the log.
    @Test
    public void findLocationOnline() throws Exception
    {
        // Find More Online is used with the Wap features on, so they are turned on first.
        AppHarness.start().options.setWapEnabled(true);
        SetLocationListScreen towns = townsOf(1, "Saudi Arabia");
        AppHarness.press(towns, towns.findOnlineCommand);
        OnlineLocationListScreen online = (OnlineLocationListScreen) AppHarness.waitFor(OnlineLocationListScreen.class);
        // The list shows itself before its towns are appended.
        for (int i = 0; i < 100 && online.size() < 4; i++) {
            Thread.sleep(50);
        }
        assertEquals("Medina", online.getString(0));
        AppHarness.select(online, 0);
        AppHarness.waitForAlert(ResourceUtils.lookupHelp("ConfirmOnLineLocationSet"));
        assertEquals("Medina|Saudi Arabia|3|24.5247|39.5692", selected().toString());
        // AppHarness.stats holds what was sent; the chosen town's log entry starts with ":L".
        String sent = new String(Files.readAllBytes(AppHarness.stats.toPath()), "UTF-8");
        assertTrue(sent, sent.indexOf(":LMedina|Saudi Arabia|3|") > 0);
    }
}
