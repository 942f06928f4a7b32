/*
 * Shows a read-only form with four fields of one calculation option, its organisation, regions,
 * Fajr angle and Isha angle; the option list opens it for either the highlighted entry or the
 * stored setting.
 */
package screens.options;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;

import calculator.CalcOption;
import screens.FormScreen;

public class CalcOptionDetailsScreen extends FormScreen {
	
	CalcOption calcOption;
	
	public CalcOptionDetailsScreen(String title,CalcOption calcOption) {
		super(title);
		this.calcOption = calcOption;
		buildDetails();
	}
	
	public String getHelpTopic() {
		return "ShowCalcOptionDetailsScreen";
	}

	public void onCommand(Command c, Displayable s) {
	}

	/**
	 * Each StringItem pairs a fixed label with the option's field as given; only backCommand is
	 * added, and onCommand here acts on no command.
	 */
	public void buildDetails() {
		append(new StringItem("Organisation ",calcOption.organisation));	
		append(new StringItem("Used in regions ", calcOption.usedRegions));
		append(new StringItem("Sun under horizon Fajr Angle ", calcOption.fajrAngle));
		append(new StringItem("Sun under horizon Isha Angle ", calcOption.ishaAngle));
		
		addCommand(backCommand);
	}
}
