/*
 * Edits the preSunriseMinutes option with an interactive gauge that runs from 0 to 60. Each change
 * is written to the options as soon as the gauge moves, so the form has no separate save command.
 */
package screens.options;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

import screens.FormScreen;

public class PreSunriseTimeScreen extends FormScreen implements ItemStateListener {

	private Gauge preSunriseGauge;

	public String getHelpTopic() {
		return "SetSunriseTimeScreen";
	}

	public PreSunriseTimeScreen(String title) {
		super(title);
		initGauge();	
	}

	public void onCommand(Command c, Displayable s) {
	}
	
	public void initGauge(){
		// Edited in whole minutes from 0 to 60, starting at the stored value.
		preSunriseGauge = new Gauge("Pre-sunrise alarm (in minutes)", true, 
				60, midlet.options.getPreSunriseMinutes());
		append(preSunriseGauge);
		setItemStateListener(this);
		addCommand(backCommand);
	}

	/**
	 * Runs on every gauge change, so the options always hold the last position shown; moving from
	 * 10 to 15 stores 15 at once.
	 */
	public void itemStateChanged(Item item) {
		if (item == preSunriseGauge) {
			midlet.options.setPreSunriseMinutes(preSunriseGauge.getValue());
		}		
	}
}
