/*
 * Edits the reminder option in whole minutes from 0 to 60 with an interactive gauge, and writes
 * each change to the options straight away.
 */
package screens.options;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

import screens.FormScreen;

public class SehriTimeScreen extends FormScreen implements ItemStateListener {

	private Gauge sehriGauge;

	public String getHelpTopic() {
		return "SetSehriTimeScreen";
	}

	public SehriTimeScreen(String title) {
		super(title);
		initGauge();	
	}

	public void onCommand(Command c, Displayable s) {
	}
	
	public void initGauge(){
		// A stored reminder outside 0 to 60 is clamped by Gauge into that range when the gauge is
		// built.
		sehriGauge = new Gauge("Sehri befor Fajr (in minutes)", true, 60, midlet.options.getReminder());
		append(sehriGauge);
		setItemStateListener(this);
		addCommand(backCommand);
	}

	/**
	 * No save step is needed because each move calls setReminder at once.
	 */
	public void itemStateChanged(Item item) {
		if (item == sehriGauge) {
			midlet.options.setReminder(sehriGauge.getValue());
		}		
	}
}
