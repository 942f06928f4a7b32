/*
 * Base for list screens, following the same pattern as FormScreen. Constructing one shows it and
 * records the previous screen for goBack; commands go through handleCommand before onCommand.
 * Unlike FormScreen, it always adds Back and has no Exit or Cancel, and it does not call
 * gcAndPause before showing.
 */
package screens;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import midlet.AzaanMIDlet;
import screens.help.HelpAlert;

public abstract class ListScreen extends List implements CommandListener {
    public AzaanMIDlet midlet = AzaanMIDlet.getInstance();
    /**
     * A separate object from FormScreen.backCommand, of type CANCEL, so == checks against one
     * never match the other.
     */
    public static Command backCommand = new Command("Back", Command.CANCEL, 3);
    /**
     * Also separate from FormScreen.helpCommand, with priority 5 instead of 10.
     */
    public static Command helpCommand = new Command("Help", Command.HELP, 5);
    public Displayable previous;

    void showScreen() {
        setCommandListener(this);
        previous = AzaanMIDlet.getInstance().display.getCurrent();
        AzaanMIDlet.getInstance().display.setCurrent(this);
    }

    void addCommands() {
        addCommand(backCommand);
        if (midlet.options.isHelpEnabled()) {
            addCommand(helpCommand);
        }
    }

    public ListScreen(String title, int type) {
        super(title, type);
        showScreen();
        addCommands();
    }

    /**
     * Help is checked only when the command is not Back; anything else returns false.
     */
    public boolean handleCommand(Command c, Displayable d) {
        boolean handled = false;
        if (c == backCommand) {
            goBack();
            handled = true;
        } else {
            if (c == helpCommand) {
                new HelpAlert(getHelpTopic());
                handled = true;
            }
        }

        return handled;
    }

    public void commandAction(Command c, Displayable d) {
        // Any other command, such as a list selection, goes to the subclass.
        if (!handleCommand(c, d)) {
            onCommand(c, d);
        }
    }

    public void goBack() {
        AzaanMIDlet.getInstance().display.setCurrent(this.previous);
    }

    public abstract String getHelpTopic();

    public abstract void onCommand(Command c, Displayable d);
}
