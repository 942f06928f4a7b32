/*
 * Builds an INFO alert titled Help from the help text for a topic and shows it at once until
 * dismissed.
 */
package screens.help;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

import midlet.AzaanMIDlet;

import utilities.ResourceUtils;

public class HelpAlert
  extends Alert
{
  public HelpAlert(String topic)
  {
    super("Help", ResourceUtils.lookupHelp(topic), null, AlertType.INFO);

    setTimeout(Alert.FOREVER);

    AzaanMIDlet.getInstance().display.setCurrent(this);
  }

}
