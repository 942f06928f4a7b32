/*
 * Menu list of the countries on one continent. The rows are read from the bundled country data
 * file at construction: each line is parsed into a Country and kept only when its continent number
 * matches. buildItems is empty because loadCountries appends the rows.
 */
package screens.location;

import java.util.Vector;

import midlet.AzaanMIDlet;

import location.Country;

import utilities.ResourceUtils;

public abstract class CountryListBase
  extends AddableListBase
{
  public CountryListBase(String title, int continent)
  {
    super(title);
    loadCountries(continent);
  }

  public void buildItems()
  {
  }

  public void loadCountries(int continent)
  {
    Vector lines = ResourceUtils.readResourceLines("/location/country_data.txt");

    for (int i = 0; i < lines.size(); i++)
    {
      String line = (String)lines.elementAt(i);
      Country entry = new Country(line);
      if (entry.continent == continent)
      {
        super.append(entry.name, null);
      }
    }
    AzaanMIDlet.gcAndPause();
  }
}
