package screens.options;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import screens.ListScreen;
import screens.help.DelayedDoneAlert;

/**
 * Select which prayer times have alarms.
 */
public class AlarmsListScreen extends ListScreen {

	public static Command saveCommand = new Command("Save",
			Command.ITEM, 2);
	public static Command allOnCommand = new Command("All on",
			Command.ITEM, 2);
	public static Command allOffCommand = new Command("All off",
			Command.ITEM, 2);
	public static Command sehriCommand = new Command("Set Sehri Time",
			Command.ITEM, 2);
	public static Command preSunriseCommand = new Command("Set Pre-sunrise Alarm Time",
			Command.ITEM, 2);
		
	public String getHelpTopic() {
		return "SetAlarmsList";
	}
	
	public AlarmsListScreen(String title) {
		super(title,Choice.MULTIPLE);
		buildList();
	}

	public void onCommand(Command c, Displayable s) {
		if (c == allOnCommand) {
			setAllSelected(true);
		} else if (c == allOffCommand) {
			setAllSelected(false);
		} else if (c == saveCommand) {
			// Save only goes back; goBack decides whether anything is read.
			goBack();
		} else if (c==sehriCommand){
			new SehriTimeScreen("Set Sehri Time");
		} else if (c==preSunriseCommand){
			new PreSunriseTimeScreen("Set Pre-Sunrise Alarm");
		}
	}

	private void setAllSelected(boolean flag) {
		for (int i = 0; i < this.size(); i++) {
			setSelectedIndex(i, flag);
		}		
	}

	/**
	 * List index i stands for alarm flag i, so these seven entries must keep this order and the
	 * flags array must have exactly seven elements. setSelectedFlags and getSelectedFlags reject a
	 * shorter array, and hasChanges would read past the list with a longer one.
	 */
	public void buildList() {
		append(calculator.CalcLabels.getLabel(0), null);
		append(calculator.CalcLabels.getLabel(1), null);
		append("Pre-"+calculator.CalcLabels.getLabel(2), null);
		append(calculator.CalcLabels.getLabel(3), null);
		append(calculator.CalcLabels.getLabel(4), null);
		append(calculator.CalcLabels.getLabel(5), null);
		append(calculator.CalcLabels.getLabel(6), null);
		addCommand(saveCommand);
		addCommand(allOffCommand);
		addCommand(allOnCommand);
		addCommand(sehriCommand);
		addCommand(preSunriseCommand);
		setCommandListener(this);
		midlet.display.setCurrent(this);
		
		setSelectedFlags(midlet.options.getAlarmFlags());
	}

	/**
	 * The selection is written into the array returned by getAlarmFlags and no setter is called,
	 * so it reaches the options only through that array.
	 */
	public void readSelection() {
		boolean[] flags = midlet.options.getAlarmFlags();
		getSelectedFlags(flags);		
	}
	
	/**
	 * A changed selection is read back and confirmed with an alert. Otherwise the previous screen
	 * returns with no alert.
	 */
	public void goBack() {
		if (hasChanges()) {
			readSelection();
			new DelayedDoneAlert("ConfirmAlarmChange", previous);
		} else {
			midlet.display.setCurrent(previous);
		}
	}

	boolean hasChanges(){
		for (int i = 0; i < midlet.options.getAlarmFlags().length; i++) {
			if (midlet.options.getAlarmFlags()[i] != this.isSelected(i))
				return true;
		}
		return false;
	}
}
