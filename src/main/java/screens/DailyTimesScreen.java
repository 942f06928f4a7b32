/*
 * Shows a read-only form listing today's six labelled times, then tomorrow's first two, under the
 * selected location's name. The list is built once, at construction. Back is the only command
 * added, and FormScreen handles it.
 */
package screens;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;

import calculator.CalcLabels;
import location.LocationRegistry;

public class DailyTimesScreen extends FormScreen {
    public Date date;

    public String getHelpTopic() {
        return "TimeScreen";
    }

    public DailyTimesScreen(String title, Date date) {
        super(title);
        this.date = date;
        buildContent();
    }

    /**
     * Back is handled by FormScreen.handleCommand, so nothing reaches this method.
     */
    public void onCommand(Command c, Displayable d) {
    }

    public void buildContent() {
        // The constructor's title is replaced here by the name of the currently selected location.
        setTitle(LocationRegistry.getInstance().getLocation(midlet.options.getLocationId()).name);
        // Each index from 1 to 6 picks both the label and the time, so CalcLabels and timeFor must
        // number the times the same way.
        for (int i = 1; i <= 6; i++) {
            append(new StringItem(CalcLabels.getLabel(i), "  "
                    + midlet.today.timeFor(i)));
        }

        // Tomorrow only gets indexes 1 and 2, with their labels written here rather than taken
        // from CalcLabels.
        append(new StringItem("Fajr Tomorrow", "  "
                + midlet.tomorrow.timeFor(1)));

        append(new StringItem("Sunrise Tomorrow", "  "
                + midlet.tomorrow.timeFor(2)));
        addCommand(backCommand);
    }
}
