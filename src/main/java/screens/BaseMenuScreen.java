package screens;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * Base for implicit lists: choosing an entry sends selectCommand to onCommand.
 */
public abstract class BaseMenuScreen extends ListScreen {
    public static Command selectCommand = List.SELECT_COMMAND;

    public BaseMenuScreen(String title) {
        super(title, Choice.IMPLICIT);
    }
}
