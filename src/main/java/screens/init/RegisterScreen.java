/*
 * Collects a phone number and email address and, when Register is chosen, checks that both were
 * changed from their defaults. It then saves them as one record in the MIDlet's registration
 * store, writes two log entries and starts a confirmation screen's worker. A validation or storage
 * failure shows an error alert and returns, so none of the later steps run. The form and its
 * commands are built once, from the constructor.
 */
package screens.init;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import screens.FormScreen;
import screens.stats.SendStatsScreen;

import utilities.RecordLog;
import utilities.ValidationException;

public class RegisterScreen
  extends FormScreen
{
  /**
   * The initial texts are placeholders that validateInput rejects if left unchanged.
   */
  public Command registerCommand = new Command("Register", Command.OK, 1);
  public TextField emailField = new TextField("Email Address", "e.mail@a.com", 100, TextField.EMAILADDR);
  public TextField phoneField = new TextField("Phone Number", "00447956123456", 30, TextField.PHONENUMBER);

  public String getHelpTopic()
  {
    return "RegisterScreen";
  }

  public RegisterScreen(String title)
  {
    super(title);
    buildForm();
  }

  /**
   * Only the register command is handled here. The steps run in a fixed order: validate, store,
   * log, confirm. Each guarded step returns early on failure.
   */
  public void onCommand(Command c, Displayable s)
  {
    if (c == this.registerCommand)
    {
      try
      {
        validateInput();
      }
      catch (ValidationException vex)
      {
        // The alert takes its title and message from the exception. The fields keep what was
        // typed, so the user can correct it and choose Register again.
        Alert a = new Alert(vex.getTitle(), vex.getMessage(), null, AlertType.ERROR);
        super.midlet.display.setCurrent(a);
        return;
      }
      try
      {
        // Stored as "email|phone|", with a trailing separator. If this fails, an error is shown
        // and nothing is logged.
        super.midlet.registrationStore.addRecord(this.emailField.getString() + "|" + this.phoneField.getString() + "|");
      }
      catch (Exception e)
      {
        super.midlet.display.setCurrent(new Alert("Error", e.toString(), null, AlertType.ERROR));
        return;
      }
      // The log entries are written only after the record was stored. A failed save therefore
      // leaves no registration entry in the log.
      super.midlet.logger.log("C");
      super.midlet.logger.log(RecordLog.getPlatformInfo());

      // The second argument is a help key for the confirmation text. startWorker is what begins
      // its work, so the screen does nothing until it is called.
      SendStatsScreen confirm = new SendStatsScreen("Registering", "ConfirmRegister");

      confirm.startWorker();
    }
  }

  public void buildForm()
  {
    // Phone is appended before email, so the form shows phone first even though the stored record
    // puts email first.
    super.append(new StringItem("Please enter your details", ""));
    super.append(this.phoneField);
    super.append(this.emailField);

    super.addCommand(this.registerCommand);
    super.addCommand(FormScreen.cancelCommand);
    super.addCommand(FormScreen.helpCommand);
  }

  private void validateInput() throws ValidationException
  {
    // Phone is checked first. If both fields are untouched, only the phone error is shown.
    if (!isValidPhone(this.phoneField.getString()))
      throw new ValidationException("Invalid phone#");
    if (!isValidEmail(this.emailField.getString())) {
      throw new ValidationException("Invalid email");
    }
  }

  // Rejects the untouched default value
  private boolean isValidEmail(String email)
  {
    if (email.trim().equals("e.mail@a.com"))
      return false;
    return true;
  }

  // Rejects the untouched default value and an empty entry
  private boolean isValidPhone(String phone) {
    // Both checks trim first, so a value of only spaces counts as empty and padding around the
    // default still matches it.
    if (phone.trim().equals("00447956123456"))
      return false;
    if (phone.trim().equals(""))
      return false;
    return true;
  }
}
