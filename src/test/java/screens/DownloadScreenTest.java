package screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.Test;

import midlet.AppHarness;
import screens.location.FindOnlineLocationScreen;
import utilities.ResourceUtils;

public class DownloadScreenTest
{
    @BeforeClass
    public static void startApp() throws Exception
    {
        AppHarness.start();
    }

    // Starts the download once the screen shows; returns the text of the alert that follows.
    private static String alertAfter(DownloadScreen screen) throws Exception
    {
        AppHarness.waitFor(DownloadScreen.class);
        screen.startWorker();
        return ((Alert) AppHarness.waitFor(Alert.class)).getString();
    }

    // A 404 says the country has no online towns and marks the download failed.
    @Test
    public void notFoundMeansNoOnlineTowns() throws Exception
    {
        DownloadScreen screen = new FindOnlineLocationScreen("Set Online Location", "Egypt");
        String text = alertAfter(screen);
        assertTrue(text, text.startsWith("This country does not have any online locations"));
        assertFalse(screen.succeeded);
    }

    // Any other status than 200 reports the code, fails, and never hands over a body.
    @Test
    public void otherStatusIsReportedAndNotDownloaded() throws Exception
    {
        final boolean[] downloaded = {false};
        DownloadScreen screen = new DownloadScreen("Test", ResourceUtils.serverUrl + "/usage/stats.jsp", false) {
            public String getHelpTopic()
            {
                return "";
            }

            public void onDownloaded()
            {
                downloaded[0] = true;
            }
        };
        String text = alertAfter(screen);
        assertTrue(text, text.contains(ResourceUtils.lookupHelp("CanNotConnect")));
        assertTrue(text, text.contains("Unexpected return code: 405"));
        assertFalse(screen.succeeded);
        assertFalse(downloaded[0]);
    }
}
