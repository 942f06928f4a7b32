/*
 * Sets the player volume with an interactive gauge from 0 to 10 and lets the user test it. Play
 * and Stop call the player directly, each gauge move sets the volume at once, and Show Player Log
 * shows the player's log text in an alert.
 */
package screens.options;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

import midlet.AzaanMIDlet;
import screens.FormScreen;

/**
 * Set the volume of the azaan player.
 */
public class VolumeScreen extends FormScreen implements ItemStateListener {

	/** Test azan command */
	public static Command playCommand = new Command("Play", Command.ITEM, 3);
	public static Command stopCommand = new Command("Stop", Command.ITEM, 3);
	public static Command logCommand = new Command("Show Player Log",
			Command.ITEM, 3);

	/** volume level */
	private Gauge volumeGauge;

	public String getHelpTopic() {
		return "SetVolumeScreen";
	}

	public VolumeScreen(String title) {
		super(title);
		buildForm();
	}

	public void onCommand(Command c, Displayable s) {
		if (c == playCommand) {
			midlet.getPlayer().play();
		} else if (c == stopCommand) {
			midlet.getPlayer().stop();
		} else if (c==logCommand){
			showLog();
		}
	}

	public void buildForm() {
		// The gauge starts at the player's current volume, so just opening the form leaves the
		// volume unchanged; a value above 10 is clamped to 10 by Gauge.
		volumeGauge = new Gauge("Set Volume", true, 10, midlet.getPlayer().getVolume());
		append(volumeGauge);
		setItemStateListener(this);
		addCommand(playCommand);
		addCommand(stopCommand);
		addCommand(backCommand);
		addCommand(logCommand);
	}

	/**
	 * Each move is sent to the player right away rather than on a save command, so the form needs
	 * only back to finish.
	 */
	public void itemStateChanged(Item item) {
		if (item == volumeGauge) {
			midlet.getPlayer().setVolume(volumeGauge.getValue());
		}
	}
	
	public void showLog(){
		// A FOREVER timeout keeps the alert up until the user dismisses it; because no next screen
		// is given, Display returns to this form afterwards.
		Alert log = new Alert("Log",AzaanMIDlet.getInstance().getPlayer().getLog(),null, AlertType.ALARM);
	    log.setTimeout(Alert.FOREVER);
	    midlet.display.setCurrent(log);
	}

}
