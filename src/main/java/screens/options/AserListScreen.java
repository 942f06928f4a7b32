package screens.options;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import calculator.CalcMethod;
import screens.BaseMenuScreen;
import screens.help.DelayedDoneAlert;
import screens.help.HelpAlert;

public class AserListScreen extends BaseMenuScreen {

	public String getHelpTopic() {
		return "SetAserList";
	}

	public static Command detailsCommand = new Command("Details", Command.ITEM, 3);
	public static Command currentCommand = new Command("Current Setting", Command.ITEM, 1);

	public AserListScreen(String title) {
		super(title);
		buildList();
	}

	public void onCommand(Command c, Displayable s) {
		// The confirmation alert is created before the choice is applied and the times are
		// recalculated.
		if (c == selectCommand) {
			new DelayedDoneAlert("ConfirmAserChange", this);
			applySelection();
			midlet.updateTimes();
		} else if (c == detailsCommand) {
			showMethodHelp(getSelectedIndex());
		} else if (c == currentCommand) {
				// The Aser index is the list index: 0 is Shafi, 1 is Hanfi.
				showMethodHelp(midlet.options.getAserIndex());
		}
	}

	private void showMethodHelp(int index) {
		// index 1 is Hanfi, anything else Shafi
		if (index == 1) {
			new HelpAlert("Aser Method Hanfi");
		} else {
			new HelpAlert("Aser Method Shafi");
		}
	}

	public void buildList() {
		append("Shafi",null);
		append("Hanfi",null);
		setCommandListener(this);
		midlet.display.setCurrent(this);
		addCommand(detailsCommand);
    	addCommand(currentCommand);
		// The Aser index must be 0 or 1 here. Any other value is out of range for this two-entry
		// list, and setSelectedIndex throws.
		setSelectedIndex(midlet.options.getAserIndex(), true);
	}

	/**
	 * The Aser index and method are always set together. Any index other than 0 counts as Hanfi.
	 */
	public void applySelection() {
		if (getSelectedIndex() == 0) {
			midlet.options.setAserIndex(0);
			midlet.options.setMethod(CalcMethod.SHAFI);
		} else {
			midlet.options.setAserIndex(1);
			midlet.options.setMethod(CalcMethod.HANFI);
		}
	}
}
