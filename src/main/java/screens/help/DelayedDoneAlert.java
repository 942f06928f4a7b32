/*
 * Switches the display to a given screen and, about a second later on a separate top-priority
 * thread, shows a confirmation alert whose text is the help entry for the given key. All the work
 * starts in the constructor, so creating an instance is its whole use, and the caller is held for
 * about half a second.
 */
package screens.help;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

import midlet.AzaanMIDlet;

import utilities.ResourceUtils;

public class DelayedDoneAlert {
    private String message;
    private Displayable screen;

    public DelayedDoneAlert(String message, Displayable screen) {
        this.screen = screen;
        this.message = message;

        // Show the target screen first, then put the confirmation alert on top of it
        Runnable waitThread = new Runnable() {
            public void run() {
                AzaanMIDlet.getInstance().display.setCurrent(DelayedDoneAlert.this.screen);
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                String helpText = ResourceUtils.lookupHelp(DelayedDoneAlert.this.message);

                Alert alert = new Alert("Done", helpText, null, AlertType.CONFIRMATION);

                alert.setTimeout(Alert.FOREVER);
                // The two-argument setCurrent means that dismissing the alert returns to the
                // target screen, whatever was shown before.
                AzaanMIDlet.getInstance().display.setCurrent(alert, DelayedDoneAlert.this.screen);
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }

            }
        };
        Thread t = new Thread(waitThread);
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();

        try {
            // The caller pauses and then yields so the worker can get the target screen onto the
            // display before the caller carries on.
            Thread.sleep(500);
        } catch (Exception e) {
        }
        Thread.yield();
    }
}
