package location;

import java.util.Vector;

import utilities.PipeTokenizer;
import utilities.ResourceUtils;

/**
 * A line of the country list: "name|continent|gmt", the continent being a position in
 * continentNames.
 */
public class Country
{
    public static String[] continentNames = {"Africa", "Asia", "Australasia", "Europe",
            "North America", "South America"};

    public String name;
    public int continent;
    public String gmt;

    public Country(String line)
    {
        PipeTokenizer pt = new PipeTokenizer(line, '|');
        name = pt.next();
        continent = Integer.parseInt(pt.next());
        gmt = pt.next();
    }

    /**
     * The country's standard offset from GMT, or null for a country not in the list.
     */
    public static String getGmt(String country)
    {
        Vector lines = ResourceUtils.readResourceLines("/location/country_data.txt");
        for (int i = 0; i < lines.size(); i++) {
            Country entry = new Country((String) lines.elementAt(i));
            if (entry.name.equals(country)) {
                return entry.gmt;
            }
        }
        return null;
    }
}
