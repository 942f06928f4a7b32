/*
 * Form for entering a town with its longitude and latitude in a country fixed at construction. The
 * GMT offset is looked up from that country. On Save, both coordinates are checked as decimal
 * numbers inside their ranges, and a Location is built from the raw field texts. The location is
 * then checked for duplicates and added to the registry. After that it becomes the selected
 * location, prayer times are recalculated, and the alarm screen is shown with a confirmation. Any
 * ValidationException shows an error alert and stops before the selected location changes.
 */
package screens.location;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import calculator.Coordinate;

import location.Country;
import location.Location;
import location.LocationRegistry;

import screens.FormScreen;
import screens.help.DelayedDoneAlert;

import utilities.ValidationException;

public class AddLocationScreen
  extends FormScreen
{
  /**
   * Set once by the constructor. It fills the country and GMT items and is passed into each new
   * Location.
   */
  String country;
  Command saveCommand = new Command("Save", Command.OK, 1);

  /**
   * With TextField.ANY, coordinates arrive as free text and isInRange has to parse them.
   */
  TextField townField = new TextField("Town", "London", 30, TextField.ANY);

  TextField longitudeField = new TextField("Longitude", "-0.1167", 10, TextField.ANY);

  TextField latitudeField = new TextField("Lattitude", "51.5", 10, TextField.ANY);

  StringItem countryItem = new StringItem("Country", "");

  StringItem gmtItem = new StringItem("GMT", "");

  public String getHelpTopic()
  {
    return "AddLocationScreen";
  }

  public AddLocationScreen(String title, String country)
  {
    super(title);
    this.country = country;

    buildForm();
  }

  public void onCommand(Command c, Displayable s)
  {
    if (c == this.saveCommand)
    {
      try
      {
        validateInput();
      }
      catch (ValidationException vex)
      {
        Alert a = new Alert(vex.getTitle(), vex.getMessage(), null, AlertType.ERROR);
        super.midlet.display.setCurrent(a);
        return;
      }
      // Location gets the field strings as typed. The GMT comes from the item that buildForm
      // filled through Country.getGmt, not from user input.
      Location entry = new Location(this.longitudeField.getString(), this.latitudeField.getString(), this.gmtItem.getText(), this.townField.getString(), this.country);

      try
      {
        // The duplicate check runs before the add. Either call can throw, and returning there
        // leaves the current location id and times as they were.
        LocationRegistry.getInstance().checkDuplicate(entry);

        LocationRegistry.getInstance().addUserLocation(entry);
      }
      catch (ValidationException vex)
      {
        Alert a = new Alert(vex.getTitle(), vex.getMessage(), null, AlertType.ERROR);
        super.midlet.display.setCurrent(a);
        return;
      }
      // The id is read from the entry only after it has gone through addUserLocation.
      super.midlet.options.setLocationId(entry.id);

      super.midlet.updateTimes();

      // The alarm screen becomes current first, and the confirmation alert is placed over it a
      // moment later.
      new DelayedDoneAlert("ConfirmAddLocationSet", super.midlet.alarmScreen);
    }
  }

  public void buildForm()
  {
    super.append(this.townField);
    super.append(this.longitudeField);
    super.append(this.latitudeField);
    super.append(this.countryItem);
    super.append(this.gmtItem);
    super.addCommand(this.saveCommand);
    super.addCommand(FormScreen.cancelCommand);

    // The GMT is derived from the country when the form is built and is never edited by the user.
    this.gmtItem.setText(Country.getGmt(this.country));
    this.countryItem.setText(this.country);
  }

  private void validateInput() throws ValidationException
  {
    // Longitude is checked first, so when both values are wrong only the longitude error appears.
    if (!isInRange(this.longitudeField.getString(), -180, 180))
    {
      throw new ValidationException("Invalid Longitude");
    }if (!isInRange(this.latitudeField.getString(), -90, 90))
    {
      throw new ValidationException("Invalid Lattitude");
    }
  }

  // Checks that the value is a plain decimal number and lies within [min, max]
  private boolean isInRange(String val, int min, int max)
  {
    // The check has two stages: a format check with Integer.parseInt, then a range check with
    // Coordinate. For example, "-0.1167" has '.' at 2, so "-0" and "1167" both parse. "-.5" has
    // '.' at 1 after '-', so only "5" is parsed. "51,5" has no '.' and fails whole.
    boolean ok = true;
    try {
      int pos = val.indexOf('.');
      if (pos == -1) {
        Integer.parseInt(val);
      }
      else {
        boolean minus = (val.startsWith("-")) && (pos == 1);
        if (!minus)
          Integer.parseInt(val.substring(0, pos));
        Integer.parseInt(val.substring(pos + 1, val.length()));
      }
    }
    catch (NumberFormatException ex)
    {
      ok = false;
    }
    if (ok)
    {
      Coordinate value = new Coordinate(val);
      // The bounds are turned into Coordinates so they compare in the same form as the value.
      // Since only strictly less or greater fails, the limits themselves pass, so 180 and -90 are
      // accepted.
      if ((value.isLessThan(new Coordinate(new Integer(min)))) || (value.isGreaterThan(new Coordinate(new Integer(max)))))
      {
        ok = false;
      }
    }
    return ok;
  }
}
