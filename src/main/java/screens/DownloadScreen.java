/*
 * Base for screens that fetch a URL over HTTP on a background thread and pass the body to a
 * subclass. startWorker runs run on a low-priority thread. run opens the connection; for POST it
 * attaches the stored log records as headers. It then reads the response one byte at a time into a
 * buffer while moving a progress gauge, and calls onDownloaded. Cancel or any failure clears
 * succeeded and, unless silent is set, shows an alert. The UI thread's Cancel closes the same
 * stream and connection the worker may still be reading.
 */
package screens;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Gauge;
import javax.microedition.rms.RecordEnumeration;

import screens.help.DelayedDoneAlert;
import utilities.RecordLog;
import utilities.ResourceUtils;

public abstract class DownloadScreen extends FormScreen implements Runnable {
    /**
     * True sends a POST carrying the log records in headers; false sends a plain GET.
     */
    private boolean usePost;
    /**
     * When set, both the progress gauge and the alerts are suppressed.
     */
    private boolean silent = false;
    public Command cancelDownloadCommand = new Command("Cancel", Command.STOP, 1);
    private Gauge progressGauge;
    /**
     * Starts true and is only ever set to false, by Cancel or by a failure in run.
     */
    public boolean succeeded = true;
    private String url;
    private StringBuffer content = new StringBuffer();
    HttpConnection connection = null;
    DataInputStream input = null;
    Thread worker = null;

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * Returns the downloaded text and sets content to null, so it is meant to be called once,
     * after the download; a second call finds no buffer.
     */
    public String takeContent() {
        StringBuffer text = content;
        content = null;
        return text.toString();
    }

    public DownloadScreen(String title, String url, boolean usePost) {
        super(title);
        this.usePost = usePost;
        // A longer URL keeps only its first 255 characters; for example, a 300-character URL loses
        // its last 45, query included.
        if (url.length() > 255) {
            url = url.substring(0, 255);
        }

        this.url = url;
        // FormScreen's constructor has already run and may have added Help, so it is removed here
        // and Cancel added.
        setupCommands();
    }

    /**
     * FormScreen does not handle this command, so it reaches here; it returns to the previous
     * screen, marks the download failed, then closes what run is using.
     */
    public void onCommand(Command c, Displayable d) {
        if (c == cancelDownloadCommand) {
            goBack();
            succeeded = false;
            closeConnection();
        }
    }

    public void setupCommands() {
        addCommand(cancelDownloadCommand);
        removeCommand(helpCommand);
    }

    /**
     * Values above 900 are folded back by 800 until they are at most 900: 901 becomes 101, 1500
     * becomes 700. The byte count is never compared with a total, so the gauge cycles rather than
     * showing a real fraction. The first call creates the gauge with message as its label; later
     * calls ignore message and set fixed text.
     */
    void showProgress(String message, int percent) {
        if (!silent) {
            while (percent > 900) {
                percent -= 800;
            }

            if (progressGauge == null) {
                progressGauge = new Gauge(message, false, 1000, percent);
                append(progressGauge);
            } else {
                progressGauge.setLabel("Please wait. This can take 2-3 minutes.");
                progressGauge.setValue(percent);
            }
        }
    }

    void showMessage(String message) {
        if (!silent) {
            new DelayedDoneAlert(message, midlet.alarmScreen);
        }
    }

    public void run() {
        try {
            showProgress("Trying to connect to server. This can take up to a minute. ", 10);
            connection = (HttpConnection) Connector.open(url);
            showProgress("Connecting to the server. This can take up to a minute. ", 20);
            if (usePost) {
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                connection.setRequestProperty("User-Agent",
                        "Profile/MIDP-1.0 Configuration/CLDC-1.0");
                connection.setRequestProperty("Content-Language", "en-US");
                // No body is written, so the length is 0; the data travels in the mmdata headers.
                connection.setRequestProperty("Content-Length", Integer
                        .toString(0));
                connection.setRequestProperty("Connection", "close");
                // Each stored log record goes into a request header named mmdata0, mmdata1 and so
                // on, up to 10 records per header, each followed by '|'. Every header starts with
                // RecordLog.getRegistrationInfo(). For example, 25 records give three headers
                // holding 10, 10 and 5 records.
                RecordEnumeration e = midlet.logger.enumerateRecords();
                int hdrCount = 0;
                while (e.hasNextElement()) {
                    StringBuffer data = new StringBuffer("");
                    int count = 0;
                    while ((e.hasNextElement()) && (count < 10)) {
                        // An unsupported encoding would raise an IOException, caught below.
                        data.append(new String(e.nextRecord(), "UTF-8"));
                        data.append('|');
                        count++;
                    }

                    connection.setRequestProperty("mmdata"
                            + Integer.toString(hdrCount), RecordLog
                            .getRegistrationInfo()
                            + data.toString());
                    hdrCount++;
                }

                // The logger is closed once every header is set, before getResponseCode sends the
                // request.
                midlet.logger.close();
            } else {
                connection.setRequestMethod(HttpConnection.GET);
            }

            // In MIDP, asking for the response code is what sends the request and headers.
            int code = connection.getResponseCode();
            if (code == HttpConnection.HTTP_OK) {
                input = new DataInputStream(connection.openDataInputStream());
                int byteCount = 0;
                // byteCount goes up once per byte read and drives the gauge.
                showProgress("Starting Download ", byteCount++);
                int c;
                while ((c = input.read()) != -1) {
                    // Each byte becomes one char of the same value, for example 0x41 gives 'A'; no
                    // character decoding is done.
                    content.append((char) c);
                    showProgress("Downloading ", byteCount++);
                    // The worker runs at MIN_PRIORITY, so yielding after each byte lets the UI
                    // thread keep up with the gauge.
                    Thread.yield();
                }

                // The finally block calls closeConnection again; any error from closing twice is
                // swallowed there.
                closeConnection();
                // onDownloaded runs on this worker thread, so its priority is raised back to
                // normal first.
                worker.setPriority(Thread.NORM_PRIORITY);
                onDownloaded();
            } else {
                succeeded = false;

                // 404 has its own message; any other code, such as 500, shows the CanNotConnect
                // help text with the code appended.
                if (code == HttpConnection.HTTP_NOT_FOUND) {
                    showMessage("This country does not have any online locations. " + "Go to www.prayerclock.example" + " for more details");
                } else {
                    showMessage(ResourceUtils
                            .lookupHelp("CanNotConnect")
                            + " Unexpected return code: " + code);
                }

                // Returning skips onDownloaded; the finally block still closes the connection.
                return;
            }
        } catch (IOException ioe) {
            succeeded = false;
            showMessage(
                    "The page you are trying to connect to is not available. " +
                    "Go to www.prayerclock.example" + " for more details"
                    + ioe.getMessage());
            return;
        } catch (Exception e) {
            succeeded = false;
            showMessage(e.getMessage());
            return;
        } finally {
            closeConnection();
        }
    }

    /**
     * The stream is closed before the connection, and errors are ignored so that Cancel and run
     * can both call this. The fields are not cleared, so later calls close the same objects again.
     */
    void closeConnection() {
        try {
            if (input != null) {
                input.close();
            }

            if (connection != null) {
                connection.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * If creating or starting the thread fails, the log store is deleted.
     */
    public void startWorker() {
        try {
            worker = new Thread(this);
            worker.setPriority(Thread.MIN_PRIORITY);
            worker.start();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                midlet.logger.deleteStore();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    /**
     * Called on the worker thread only after a 200 response has been read to the end; subclasses
     * take the body here with takeContent.
     */
    public abstract void onDownloaded();
}
