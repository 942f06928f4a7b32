/*
 * Country list whose selection opens the stored-location list for the chosen country, passed by
 * its displayed name.
 */
package screens.location;

public class CountrySelectScreen
  extends CountryListBase
{
  public String getHelpTopic()
  {
    return "SetLocationSetCountryList";
  }

  public CountrySelectScreen(String title, int continent)
  {
    super(title, continent);
  }

  public void onSelect()
  {
    new SetLocationListScreen("Select Location", super.getString(super.getSelectedIndex()));
  }
}
