/*
 * Sends usage statistics to the stats page under the server URL through DownloadScreen. When the
 * download succeeds, it shows the message it was given over the alarm screen and deletes the
 * logger's record store, so later logging starts a new, empty store.
 */
package screens.stats;

import java.util.Vector;

import screens.DownloadScreen;
import screens.help.DelayedDoneAlert;
import utilities.ResourceUtils;

/**
 * Sends usage statistics to the server.
 */
public class SendStatsScreen extends DownloadScreen {

    private Vector records = new Vector();
    String message;

    public String getHelpTopic() {
        return "SendOnLineStats";
    }

    public SendStatsScreen(String title,String message) {
        super(title, ResourceUtils.serverUrl + "/usage/stats.jsp", true);
        this.message = message;
    }

    public void onDownloaded() {
        if (succeeded) {
            new DelayedDoneAlert(message, midlet.alarmScreen);
            try{
                // If deleting the store fails, the error is ignored and the success alert stays.
                midlet.logger.deleteStore();
            } catch (Exception e){                 
            }
        }
    }
}
