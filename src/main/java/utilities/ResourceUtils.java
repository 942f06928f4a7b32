package utilities;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import midlet.AzaanMIDlet;

/**
 * Parsing helper metods for conventional responses expected from server
 * resources
 */
public abstract class ResourceUtils {

    /**
     * Read once when the class is first used, so the MIDlet instance must exist by then.
     */
    public static String serverUrl  = AzaanMIDlet.getInstance().getServerUrl();

    public static char separator = '|';

    /**
     * Returns trimmed lines up to the first blank line; the two added newlines make sure one is
     * always found. For example, "a\nb" becomes "a\nb\n\n" and yields [a, b], "a\n\nb" yields only
     * [a], and an empty text yields an empty vector.
     */
    public static Vector parseBlock(String text) {
        Vector data = new Vector();
        text += "\n\n";
        for (int i = 0; !text.substring(i, text.indexOf("\n", i + 1)).trim()
                .equals(""); i = text.indexOf('\n', i + 1)) {
            data.addElement(text.substring(i, text.indexOf("\n", i + 1)).trim());
        }
        return data;
    }

    /**
     * Use me to read lines from local resource files
     * @param theFile resource path as String
     */
    public static Vector readResourceLines(String theFile) {
        Vector lines = new Vector();
        StringBuffer record = new StringBuffer();
        try {
            InputStream in = (AzaanMIDlet.getInstance()).getClass()
                    .getResourceAsStream(theFile);

            // read rest of records using delimiter
            byte[] b = new byte[1];
            while (in.read(b) != -1) {
                char c = (char) b[0];
                if (c == '\n') {
                    lines.addElement(record.toString().trim());
                    record.setLength(0);
                } else {
                    record.append(c);
                }
            }
            // A last line with no newline after it
            if (record.length() > 0) {
                lines.addElement(record.toString().trim());
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // allow the buffer to be garbage collected.
        record = null;
        return lines;
    }
    
    /**
     * Each line of the help file is "id|message". The message of the first line whose id matches
     * is returned, or the id itself when none matches.
     */
    public static String lookupHelp(String theId) {
        StringBuffer record = new StringBuffer();
        try {
            InputStream in =
                (AzaanMIDlet.getInstance())
                .getClass()
                .getResourceAsStream("/midlet/help_data.txt");

            // read rest of records using delimiter
            byte[] b = new byte[1];
            while (in.read(b) != -1) {
                char c = (char) b[0];
                if (c == '\n') {
                    // compare the id before the first | and
                    // return the part after it if it matches
                    PipeTokenizer pipeTokenizer = new PipeTokenizer(record.toString().trim(), '|');
                    String id = pipeTokenizer.next();
                    String message = pipeTokenizer.next();
                    if (theId.equals(id))
                    {
                        in.close();
                        return message;
                    } else {
                        record.setLength(0);
                    }
                } else {
                    record.append(c);
                }
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // allow the buffer to be garbage collected.
        record = null;
        return theId;
    }
}
