/*
 * Base for the form screens. Constructing one shows it at once and records what was displayed
 * before, so goBack can return to it; Help is added if the options enable it. commandAction lets
 * handleCommand deal with the shared Exit, Back, Cancel and Help commands and passes anything else
 * to the subclass's onCommand. The shared commands are static, so every form screen compares
 * against the same Command objects with ==.
 */
package screens;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import midlet.AzaanMIDlet;
import screens.help.HelpAlert;

public abstract class FormScreen extends Form implements CommandListener {
    /**
     * Assigned before the constructor body runs, so addCommands can already read the options.
     */
    public AzaanMIDlet midlet = AzaanMIDlet.getInstance();
    public static Command exitCommand = new Command("Exit", Command.STOP, 2);
    public static Command backCommand = new Command("Back", Command.BACK, 3);
    public static Command cancelCommand = new Command("Cancel", Command.CANCEL,
            3);
    public static Command helpCommand = new Command("Help", Command.HELP, 10);
    /**
     * Whatever was on display when this screen was shown; Back and Cancel return to it.
     */
    public Displayable previous;

    void showScreen() {
        AzaanMIDlet.gcAndPause();
        setCommandListener(this);
        previous = AzaanMIDlet.getInstance().display.getCurrent();
        AzaanMIDlet.getInstance().display.setCurrent(this);
    }

    void addCommands() {
        if (midlet.options.isHelpEnabled()) {
            addCommand(helpCommand);
        }
    }

    /**
     * The screen is shown and previous recorded before any subclass constructor body runs, so
     * subclass fields are still unset then; subclasses fill in their content afterwards, as
     * DailyTimesScreen does.
     */
    public FormScreen(String title) {
        super(title);
        showScreen();
        addCommands();
    }

    public abstract String getHelpTopic();

    /**
     * Exit quits the app, Back and Cancel both go back, and Help opens the topic. Other commands,
     * including DownloadScreen's cancelDownloadCommand, return false and reach onCommand.
     */
    public boolean handleCommand(Command c, Displayable d) {
        boolean handled = false;

        if ((c == exitCommand)) {
            AzaanMIDlet.getInstance().quit();
            handled = true;
        } else if ((c == backCommand) || (c == cancelCommand)) {
            goBack();
            handled = true;
        } else if (c == helpCommand) {
            new HelpAlert(getHelpTopic());
            handled = true;
        }

        return handled;
    }

    /**
     * onCommand sees only commands that handleCommand reported as unhandled.
     */
    public void commandAction(Command c, Displayable d) {
        if (!handleCommand(c, d)) {
            onCommand(c, d);
        }
    }

    public void goBack() {
        AzaanMIDlet.getInstance().display.setCurrent(this.previous);
    }

    public abstract void onCommand(Command c, Displayable d);
}
