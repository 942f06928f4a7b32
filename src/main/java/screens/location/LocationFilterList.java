/*
 * Menu list of the registry's locations that belong to one country, built at construction in the
 * order sortedLocations returns. Subclasses turn a selected row into a Location through items.
 * When no town matches, the select command is removed.
 */
package screens.location;

import java.util.Enumeration;
import java.util.Vector;

import location.Location;
import location.LocationRegistry;

import screens.BaseMenuScreen;

public abstract class LocationFilterList
  extends BaseMenuScreen
{
  Vector items;
  String country;

  public LocationFilterList(String title, String country)
  {
    super(title);

    this.country = country;
    loadItems();
  }

  // Lists the towns of the current country and keeps their registry indexes in step with the list
  public void loadItems()
  {
    this.items = new Vector();

    Enumeration e = LocationRegistry.getInstance().sortedLocations(true);
    while (e.hasMoreElements())
    {
      Location entry = (Location)e.nextElement();

      if (entry.country.equals(this.country)) {
        super.append(entry.name, null);
        // The id is boxed in an Integer because a Vector holds only objects. Readers call intValue
        // to get it back.
        this.items.addElement(new Integer(entry.id));
      }
    }
    if (super.size() == 0)
      super.removeCommand(BaseMenuScreen.selectCommand);
  }
}
