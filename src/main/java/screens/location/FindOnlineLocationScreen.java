/*
 * Downloads a town list for one country from the server, with spaces in the country name replaced
 * by underscores in the file path. Each parsed line becomes a Location that carries the country's
 * GMT. The towns are always parsed, but they are shown in an OnlineLocationListScreen only when
 * the download succeeded.
 */
package screens.location;

import java.util.Vector;

import midlet.AzaanMIDlet;

import location.Country;
import location.Location;

import screens.DownloadScreen;

import utilities.ResourceUtils;

public class FindOnlineLocationScreen
  extends DownloadScreen
{
  private Vector towns = new Vector();

  String country;

  public String getHelpTopic()
  {
    return "FindOnLineLocationScreen";
  }

  public FindOnlineLocationScreen(String title, String country)
  {
    super(title, ResourceUtils.serverUrl + "/timetable2/" + country.replace(' ', '_') + ".txt", false);

    this.country = country;
  }

  public void onDownloaded()
  {
    String gmt = Country.getGmt(this.country);

    String content = super.takeContent();

    // Each parsed line is a town, and every town gets the country's GMT.
    Vector lines = ResourceUtils.parseBlock(content);

    for (int i = 0; i < lines.size(); i++) {
      String line = (String)lines.elementAt(i);

      Location entry = new Location(line, this.country, gmt);
      this.towns.addElement(entry);
    }

    AzaanMIDlet.gcAndPause();

    if (super.succeeded) {
      OnlineLocationListScreen select = new OnlineLocationListScreen("Select town", this.towns);

      // The vector is dropped once the list screen holds it, so it can be reclaimed by the
      // collection that follows.
      this.towns = null;

      AzaanMIDlet.gcAndPause();

      super.midlet.display.setCurrent(select);
    }
  }
}
