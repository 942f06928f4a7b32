/*
 * Two-item location menu. Row 0 starts the continent, country and town selection chain. Row 1
 * opens the details of the location whose id is stored in the MIDlet options. The append order in
 * buildMenu must match the case numbers in onCommand.
 */
package screens.location;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import location.Location;
import location.LocationRegistry;

import screens.BaseMenuScreen;

public class LocationMenuScreen
  extends BaseMenuScreen
{
  public String getHelpTopic()
  {
    return "MenuLocationList";
  }

  public LocationMenuScreen(String title)
  {
    super(title);
    buildMenu();
  }

  public void onCommand(Command cmd, Displayable s)
  {
    if (cmd == BaseMenuScreen.selectCommand)
      switch (super.getSelectedIndex()) {
      case 0:
        new ContinentSelectScreen("Select Continent");
        break;
      case 1:
        Location entry = LocationRegistry.getInstance().getLocation(super.midlet.options.getLocationId());

        new LocationDetailsScreen("Location Details", entry);
      }
  }

  public void buildMenu()
  {
    super.append("Set Location", null);
    super.append("Show Current", null);
  }
}
