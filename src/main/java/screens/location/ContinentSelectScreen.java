/*
 * Lets the user pick a continent and opens that continent's country list. It passes the selected
 * row index, which matches the continent's position in Country.continentNames.
 */
package screens.location;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import screens.BaseMenuScreen;

public class ContinentSelectScreen
  extends ContinentListBase
{
  public String getHelpTopic()
  {
    return "SetLocationSetContinentList";
  }

  public ContinentSelectScreen(String title)
  {
    super(title);
  }

  public void onCommand(Command cmd, Displayable s)
  {
    if (cmd == BaseMenuScreen.selectCommand)
    {
      new CountrySelectScreen("Select Country", super.getSelectedIndex());
    }
  }
}
