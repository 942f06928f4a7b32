/*
 * Holds every location in memory keyed by its id as a decimal string, and persists only user-added
 * ones in the "myLocations" record store. The single instance loads on first use in a fixed order:
 * the optional application default, then built-in resource lines, then stored user records, taking
 * ids upward from 0 in that order. save rewrites the store from the table, while sortedLocations
 * and checkDuplicate scan the same table.
 */
package location;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;

import midlet.AzaanMIDlet;

import utilities.RecordStoreWrapper;
import utilities.ResourceUtils;
import utilities.ValidationException;

public class LocationRegistry
{
    /**
     * Read once at class initialization from the application property; null when unset, in which
     * case no default entry is added.
     */
    private static String defaultLocation = AzaanMIDlet.getInstance()
            .getAppProperty("defaultLocation");

    // All locations
    private Hashtable locations;
    private RecordStoreWrapper recordStore;

    // Id to assign to next location added
    private int nextId = 0;

    // Convenience singleton reference.
    private static LocationRegistry instance = null;

    public static synchronized LocationRegistry getInstance()
    {
        if (instance == null) {
            instance = new LocationRegistry();
        }
        return instance;
    }

    private LocationRegistry()
    {
        locations = new Hashtable();
        loadLocations();
    }

    public Location getLocation(int locationId)
    {
        Object obj = locations.get(Integer.toString(locationId));
        if (obj == null) {
            // An unknown id falls back to the entry with id 0, which is the application default
            // when set, else the first built-in line; with an empty table null is returned.
            obj = locations.get(Integer.toString(0));
        }
        return (Location) obj;
    }

    private void loadLocations()
    {
        // Setup currently configured location from jadfile
        if (defaultLocation != null) {
            addBuiltInLocation(new Location(defaultLocation, true));
        }
        // Load builtin cities first
        Vector lines = ResourceUtils.readResourceLines("/location/location_data.txt");
        for (int i = 0; i < lines.size(); i++) {
            addBuiltInLocation(new Location((String) lines.elementAt(i), true));
        }
        // Any failure opening or reading the store is printed and ends loading of user records;
        // the built-in entries already added stay.
        try {
            // Get all user locations
            recordStore = new RecordStoreWrapper("myLocations");
            RecordEnumeration locationEnum = recordStore.enumerateRecords();
            while (locationEnum.hasNextElement()) {
                byte[] locationBytes = locationEnum.nextRecord();
                String locationString = new String(locationBytes, "UTF-8");
                addUserLocation(new Location(locationString, false));
            }
            recordStore.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Built-in and user additions share nextId, so ids cannot collide within a run; ids are not
     * stored, so a user location's id depends on how many entries were added before it at load.
     */
    public void addBuiltInLocation(Location location)
    {
        location.builtIn = true;
        location.id = nextId;
        locations.put(Integer.toString(location.id), location);
        nextId++;
    }

    public void addUserLocation(Location location)
    {
        location.builtIn = false;
        location.id = nextId;
        locations.put(Integer.toString(location.id), location);
        nextId++;
    }

    public void save()
    {
        try {
            recordStore = new RecordStoreWrapper("myLocations");
            // The store is deleted and refilled, so it ends up holding exactly the current
            // non-built-in locations.
            recordStore.deleteStore();

            // Store all user cities
            Enumeration elements = this.getLocations();
            while (elements.hasMoreElements()) {
                Location loc = (Location) elements.nextElement();
                if (!loc.builtIn) {
                    recordStore.addRecord(loc.toString());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public Enumeration sortedLocations(boolean sortByCity)
    {
        String a, b;
        int i;
        int j;
        Vector allLocations = new Vector();

        // Convert enumeration to vector for sorting
        Enumeration sortableLocations = getLocations();
        while (sortableLocations.hasMoreElements()) {
            allLocations.addElement(sortableLocations.nextElement());
        }

        // Exchange sort: for each position i, any later element that compares smaller is swapped
        // into i, so i ends with the smallest remaining key. With names Lahore, Cairo, Dubai, i=0
        // swaps Cairo in (Cairo, Lahore, Dubai); i=1 swaps Dubai with Lahore, giving Cairo, Dubai,
        // Lahore. compareTo is case-sensitive, and the table itself stays unordered.
        for (i = 0; i < allLocations.size(); i++) {
            for (j = i; j < allLocations.size(); j++) {
                if (sortByCity) {
                    a = ((Location) allLocations.elementAt(i)).name;
                    b = ((Location) allLocations.elementAt(j)).name;
                } else {
                    a = ((Location) allLocations.elementAt(i)).country;
                    b = ((Location) allLocations.elementAt(j)).country;
                }
                if (a.compareTo(b) > 0) {
                    Location locContainer = (Location) allLocations.elementAt(i);
                    allLocations.setElementAt(allLocations.elementAt(j), i);
                    allLocations.setElementAt(locContainer, j);
                }
            }
        }
        return allLocations.elements();
    }

    /**
     * Name and country must both match exactly, case included, to count as a duplicate.
     */
    public void checkDuplicate(Location loc) throws ValidationException
    {
        Enumeration locs = this.getLocations();
        while (locs.hasMoreElements()) {
            Location city = (Location) locs.nextElement();
            if (city.name.equals(loc.name) && city.country.equals(loc.country)) {
                throw new ValidationException("Duplicate Location");
            }
        }
    }

    public Enumeration getLocations()
    {
        return locations.elements();
    }
}
