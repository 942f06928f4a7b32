package location;

import utilities.PipeTokenizer;

/**
 * A town with the values its prayer times are worked out from. Coordinates are decimal degrees,
 * north and east positive; gmt is the standard offset in hours.
 */
public class Location
{
    public int id;
    public boolean builtIn;
    public String name;
    public String country;
    public String gmt;
    public String latitude;
    public String longitude;
    // The line under the name on the clock screen.
    public String details;

    // Reads "name|country|gmt|latitude|longitude", as toString writes it.
    public Location(String line, boolean builtIn)
    {
        PipeTokenizer pt = new PipeTokenizer(line, '|');
        this.builtIn = builtIn;
        name = pt.next();
        country = pt.next();
        gmt = pt.next();
        latitude = pt.next();
        longitude = pt.next();
        buildDetails();
    }

    public Location(String longitude, String latitude, String gmt, String town, String country)
    {
        this.longitude = longitude;
        this.latitude = latitude;
        this.gmt = gmt;
        this.name = town;
        this.country = country;
        buildDetails();
    }

    // Reads one line of the server's town list: "name|latitude|longitude".
    public Location(String line, String country, String gmt)
    {
        PipeTokenizer pt = new PipeTokenizer(line, '|');
        name = pt.next();
        latitude = pt.next();
        longitude = pt.next();
        this.country = country;
        this.gmt = gmt;
        buildDetails();
    }

    private void buildDetails()
    {
        details = country + " GMT" + (gmt.startsWith("-") ? "" : "+") + gmt;
    }

    public String toString()
    {
        return name + "|" + country + "|" + gmt + "|" + latitude + "|" + longitude;
    }
}
