/*
 * Shows towns downloaded for a country and lets the user add one to the registry and make it
 * current, or view its details. Each row index equals the town's index in locations, because
 * buildList appends in vector order. After a successful add, the location id is stored, a silent
 * confirmation screen's worker is started and times are recalculated. Going back leads to the
 * alarm screen.
 */
package screens.location;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import midlet.AzaanMIDlet;

import location.Location;
import location.LocationRegistry;

import screens.BaseMenuScreen;
import screens.DownloadScreen;
import screens.stats.SendStatsScreen;

import utilities.ValidationException;

public class OnlineLocationListScreen
  extends BaseMenuScreen
{
  public Command showDetailsCommand = new Command("Show details", Command.ITEM, 2);

  Vector locations;

  public String getHelpTopic()
  {
    return "SetOnLineLocationList";
  }

  public OnlineLocationListScreen(String title, Vector l)
  {
    super(title);
    this.locations = l;

    l = null;
    AzaanMIDlet.gcAndPause();

    buildList();
  }

  public void selectLocation()
  {
    Location entry = (Location)this.locations.elementAt(super.getSelectedIndex());
    try
    {
      // The same duplicate-then-add order as manual entry is used. A failure shows an alert and
      // returns before the location id is changed.
      LocationRegistry.getInstance().checkDuplicate(entry);

      LocationRegistry.getInstance().addUserLocation(entry);
    }
    catch (ValidationException vex)
    {
      Alert a = new Alert(vex.getTitle(), vex.getMessage(), null, AlertType.ERROR);
      this.midlet.display.setCurrent(a);
      return;
    }
    this.midlet.options.setLocationId(entry.id);
    // The confirmation is set silent and started before updateTimes, so the new times are worked
    // out while it runs.
    DownloadScreen done = new SendStatsScreen("Please wait", "ConfirmOnLineLocationSet");

    done.setSilent(true);
    done.startWorker();

    this.midlet.updateTimes();
  }

  public void onCommand(Command cmd, Displayable s)
  {
    // An empty town list has no selection.
    if (super.getSelectedIndex() < 0) return;
    if (cmd == BaseMenuScreen.selectCommand) {
      selectLocation();
    }
    else if (cmd == this.showDetailsCommand)
    {
      // Details are read straight from the downloaded vector, so they show the entry before it is
      // added to the registry.
      Location entry = (Location)this.locations.elementAt(super.getSelectedIndex());

      new LocationDetailsScreen("Location Details", entry);
    }
  }

  public void buildList()
  {
    super.addCommand(this.showDetailsCommand);

    Enumeration e = this.locations.elements();
    while (e.hasMoreElements()) {
      Location entry = (Location)e.nextElement();
      super.append(entry.name, null);
    }
  }

  /**
   * Back skips the earlier selection screens and returns directly to the alarm screen.
   */
  public void goBack()
  {
    this.midlet.showAlarmScreen();
  }
}
