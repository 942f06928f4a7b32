/*
 * Read-only form showing a Location's town, country, GMT, latitude and longitude, with only a back
 * command. onCommand is empty, so this class adds no command handling of its own.
 */
package screens.location;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;

import location.Location;

import screens.FormScreen;

public class LocationDetailsScreen
  extends FormScreen
{
  Location entry;

  public String getHelpTopic()
  {
    return "ShowLocationDetailsScreen";
  }

  public LocationDetailsScreen(String title, Location entry)
  {
    super(title);
    this.entry = entry;
    buildDetails();
  }

  public void onCommand(Command c, Displayable s)
  {
  }

  public void buildDetails()
  {
    super.append(new StringItem("Town ", this.entry.name));
    super.append(new StringItem("Country ", this.entry.country));
    super.append(new StringItem("GMT ", this.entry.gmt));
    super.append(new StringItem("Latitude ", this.entry.latitude));
    super.append(new StringItem("Longitude ", this.entry.longitude));
    super.addCommand(FormScreen.backCommand);
  }
}
