/*
 * Lists the stored towns of one country and lets the user make one current, view its details,
 * search online or add one by hand. A row maps to a registry id through items, the inherited
 * vector that shares row order. Selecting a town stores its id, recalculates times and shows the
 * alarm screen with a confirmation. Going back leads to the alarm screen.
 */
package screens.location;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import midlet.AzaanMIDlet;

import location.Location;
import location.LocationRegistry;

import screens.BaseMenuScreen;
import screens.DownloadScreen;
import screens.help.DelayedDoneAlert;

public class SetLocationListScreen
  extends LocationFilterList
{
  public Command showDetailsCommand = new Command("Show details", Command.ITEM, 2);
  public Command findOnlineCommand = new Command("Find More Online", Command.ITEM, 2);
  public Command addManuallyCommand = new Command("Add Manually", Command.ITEM, 2);

  public String getHelpTopic()
  {
    return "SetLocationList";
  }

  public SetLocationListScreen(String title, String country)
  {
    super(title, country);
    buildMenu();
  }

  public void selectLocation()
  {
    // The row index is looked up in items to get the registry id, because list rows themselves
    // hold only names.
    Location entry = LocationRegistry.getInstance().getLocation(((Integer)this.items.elementAt(super.getSelectedIndex())).intValue());

    super.midlet.options.setLocationId(entry.id);

    super.midlet.updateTimes();

    new DelayedDoneAlert("ConfirmSetLocation", super.midlet.alarmScreen);
  }

  public void onCommand(Command cmd, Displayable s)
  {
    if (cmd == BaseMenuScreen.selectCommand) {
      selectLocation();
    }
    else if (cmd == this.showDetailsCommand)
    {
      Location entry = LocationRegistry.getInstance().getLocation(
        ((Integer)this.items.elementAt(super.getSelectedIndex()))
        .intValue());

      new LocationDetailsScreen("Location Details", entry);
    }
    else if (cmd == this.findOnlineCommand)
    {
      // The download starts at once. Clearing previous lets this screen's back chain be collected
      // while the download runs.
      DownloadScreen online = new FindOnlineLocationScreen("Set Online Location", this.country);

      online.startWorker();

      super.previous = null;
      AzaanMIDlet.gcAndPause();
    }
    else if (cmd == this.addManuallyCommand) {
      new AddLocationScreen("Add location", this.country);

      super.previous = null;
      AzaanMIDlet.gcAndPause();
    }
  }

  public void buildMenu()
  {
    super.addCommand(this.showDetailsCommand);

    // Online search is offered only when WAP is enabled in the options.
    if(super.midlet.options.isWapEnabled())
    	super.addCommand(this.findOnlineCommand);

    super.addCommand(this.addManuallyCommand);

    // With no stored towns a placeholder row is shown. Details is removed here, and select was
    // already removed by the base class, so only adding towns remains usable.
    if (super.size() == 0)
    {
      super.append("< no locations >", null);
      super.removeCommand(this.showDetailsCommand);
    }
  }

  public void goBack()
  {
    this.midlet.showAlarmScreen();
  }
}
