/*
 * Lists every calculation option in the registry by organisation name, in registry order, so list
 * index i is registry index i. Select stores the highlighted index as the calcOptionIndex setting
 * and recalculates the times through updateTimes; Details and Show Current open a
 * CalcOptionDetailsScreen for the highlighted option or the stored one.
 */
package screens.options;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import calculator.CalcOption;
import calculator.CalcOptionRegistry;
import screens.BaseMenuScreen;
import screens.help.DelayedDoneAlert;

public class CalcOptionListScreen extends BaseMenuScreen {

	public String getHelpTopic() {
		return "SetCalcOptionList";
	}

	public static Command detailsCommand = new Command("Details",
			Command.ITEM, 3);
	public static Command showCurrentCommand = new Command("Show Current",
			Command.ITEM, 1);

	public CalcOptionListScreen(String title) {
		super(title);
		buildList();
	}

	public void onCommand(Command c, Displayable s) {
		if (c == selectCommand) {
			new DelayedDoneAlert("ConfirmCalcChange", this);
			applySelection();
			midlet.updateTimes();
		} else if (c == detailsCommand) {
			CalcOption calcOption = CalcOptionRegistry.getInstance().get(
					getSelectedIndex());
			new CalcOptionDetailsScreen("Details", calcOption);
		} else if (c == showCurrentCommand) {
			// The calcOptionIndex setting must be a valid registry index.
			CalcOption calcOption = CalcOptionRegistry.getInstance().get(
					midlet.options.getCalcOptionIndex());
			new CalcOptionDetailsScreen("Current", calcOption);
		}
	}

	public void buildList() {
		// The list is filled in registry order because applySelection stores a list index as a
		// registry index; with two options, picking the second entry stores 1, and get(1) returns
		// that same option.
		for (int i = 0; i < CalcOptionRegistry.getInstance().size(); i++) {
			CalcOption calcOption = CalcOptionRegistry.getInstance().get(i);
			append(calcOption.organisation, null);
		}
		setCommandListener(this);
		midlet.display.setCurrent(this);
		addCommand(detailsCommand);
		addCommand(showCurrentCommand);
	}

	public void applySelection() {
		// Only the index is saved, not the option itself, so the saved setting keeps its meaning
		// only while the registry order stays the same.
		midlet.options.setCalcOptionIndex(getSelectedIndex());
	}
}
