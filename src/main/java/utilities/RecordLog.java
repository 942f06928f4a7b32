/*
 * Keeps a text log in an RMS store through RecordStoreWrapper and reads it back. log adds one
 * record per entry, prefixed by the current time in milliseconds and a colon; toString and
 * getEntryCount read the store back. Static helpers build a platform summary and read the first
 * registration record. Each method that calls enumerateRecords closes the store afterwards,
 * because enumerateRecords leaves it open.
 */
package utilities;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStoreException;

import midlet.AzaanMIDlet;

/**
 * Appends strings to RMS
 *
 */
public class RecordLog extends RecordStoreWrapper {

    public RecordLog(String storeName) {
        super(storeName);
    }

    public void log(String entry) {
        try {
            // Takes a millisecond timestamp, so logging "start" at 1000 stores "1000:start"; any
            // failure is only printed, so a log call never throws to its caller.
            addRecord(
                CalendarUtils.create().getTime().getTime() + ":" + entry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The number of records in the log.
     */
    public int getEntryCount() throws RecordStoreException {
        // The store is closed after counting because enumerateRecords opened it; if numRecords
        // throws, close is skipped.
        int count = enumerateRecords().numRecords();
        close();
        return count;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        try {
            RecordEnumeration re = enumerateRecords();
            while (re.hasNextElement()) {
                // Each record is decoded as UTF-8 and followed by '|', so records "a" and "b" give
                // "a|b|" with a trailing separator, and an empty store gives "". With no
                // comparator, RMS sets no fixed order.
                sb.append(new String(re.nextRecord(), "UTF-8")).append('|');
            }
            close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Returns a colon-separated summary: "P=" and the MIDlet version, then platform,
     * configuration, profiles, locale and encoding. Any property that is not set appears as
     * "null".
     */
    public static String getPlatformInfo() {
    	StringBuffer sb = new StringBuffer();
    	char c = ':';
    	sb.append("P=");
    	sb.append(AzaanMIDlet.getInstance().getAppProperty("MIDlet-Version"));
    	sb.append(c);
        sb.append(System.getProperty("microedition.platform"));
        sb.append(c);
        sb.append(System.getProperty("microedition.configuration"));
        sb.append(c);
        sb.append(System.getProperty("microedition.profiles"));
        sb.append(c);
        sb.append(System.getProperty("microedition.locale"));
        sb.append(c);
        sb.append(System.getProperty("microedition.encoding"));
        return sb.toString();
    }

    /**
     * Returns whichever record of the registration store the enumeration yields first, or "" when
     * there is none or reading fails.
     */
    public static String getRegistrationInfo() {
        String registration = "";
        try {
            RecordEnumeration re =
                AzaanMIDlet.getInstance().registrationStore.enumerateRecords();
            if (re.hasNextElement()) {
                registration = new String(re.nextRecord(), "UTF-8");
            }
            // The store is closed whether or not a record was found, but not when reading throws
            // first.
            AzaanMIDlet.getInstance().registrationStore.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return registration;
    }
}
