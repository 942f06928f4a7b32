package dst;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import utilities.CalendarUtils;
import utilities.PipeTokenizer;
import utilities.ResourceUtils;

/**
 * Singleton of DST periods keyed by name, loaded once from a bundled resource.
 */
public class DstTable
{
    // Table of DST periods.
    private Hashtable periods = new Hashtable();

    // Convenience singleton reference.
    private static DstTable instance = null;
    public static synchronized DstTable getInstance()
    {
        if (instance == null) {
            instance = new DstTable();
        }
        return instance;
    }

    private DstTable()
    {
        loadPeriods();
    }

    private void loadPeriods()
    {
        Vector lines = ResourceUtils.readResourceLines("/dst/dst_data.txt");
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            PipeTokenizer pt = new PipeTokenizer(line, '|');
            String name = pt.next();
            String start = pt.next();
            String end;
            // A start field of "d" means the default period, and no end field is read for that
            // line.
            if (!start.equals("d")) {
                end = pt.next();
            } else {
                end = "0,10,l,s";       // last sunday of october
                start = "0,3,l,s";      // last sunday of march
            }
            // A repeated name replaces the earlier period.
            periods.put(name, new DstPeriod(name, new DstRule(start), new DstRule(end)));
        }
    }

    public boolean hasPeriod(String name)
    {
        DstPeriod period = (DstPeriod) periods.get(name);
        if (period == null) {
            return false;
        }
        return true;
    }

    /**
     * Unknown names return false. The caller's calendar is changed: its hour is set to 4.
     */
    public boolean isInDst(String name, Calendar time)
    {
        if (!hasPeriod(name)) {
            return false;
        }

        // Look up the DST period.
        DstPeriod period = (DstPeriod) periods.get(name);

        // For time test sanity, set the hour to 4.
        time.set(Calendar.HOUR_OF_DAY, 4);

        // Compute DST start & end dates
        Calendar dstStartDate = computeDate(period.start);
        // Start dates are taken at 03:00 and end dates at 02:00 on the computed day.
        dstStartDate.set(Calendar.HOUR_OF_DAY, 3);
        dstStartDate.set(Calendar.MINUTE, 0);
        dstStartDate.set(Calendar.SECOND, 0);
        Calendar dstEndDate = computeDate(period.end);
        dstEndDate.set(Calendar.HOUR_OF_DAY, 2);
        dstEndDate.set(Calendar.MINUTE, 0);
        dstEndDate.set(Calendar.SECOND, 0);

        // See if the given time falls within the DST rule.
        if (dstStartDate.before(dstEndDate)) {
            // If this is any time outside DST...
            if (time.before(dstStartDate) || time.after(dstEndDate)) {
                return false;
            }
        } else {
            // The period crosses the new year: outside DST is between its end and its start.
            if (time.after(dstEndDate) && time.before(dstStartDate)) {
                return false;
            }
        }

        return true;
    }

    // Return the date designated by the given rule.
    private Calendar computeDate(DstRule rule)
    {
        Calendar date = CalendarUtils.create();
        date.set(Calendar.MONTH, rule.month - 1);
        if (rule.day != 0) {
            // Date means the actual date of rule.month.
            date.set(Calendar.DAY_OF_MONTH, rule.day);
        } else {
            // Date means the sunday (or friday) following the month's
            // first saturday (or thursday).
            date.set(Calendar.DAY_OF_MONTH, 1);
            // A month starting on a Sunday yields the 8th here, not the 1st.
            if (rule.sunday) {
                // Move date to 1st saturday & move ahead one day.
                while (date.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
                    date.set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH) + 1);
                }
                date.set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH) + 1);
            } else {
                // Move to 1st thursday & move ahead one day.
                while (date.get(Calendar.DAY_OF_WEEK) != Calendar.THURSDAY) {
                    date.set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH) + 1);
                }
                date.set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH) + 1);
            }
            // Unless early, step ahead to the last such weekday
            // that still fits in the month.
            int testDate = date.get(Calendar.DAY_OF_MONTH);
            // Example: first Saturday on the 6th gives the 7th; 7 + 21 = 28, and 35 exceeds 31, so
            // the 28th is used.
            if (!rule.early) {
                testDate += 3 * 7;
                // Month is 0-based here, and a rule month outside 1 to 12 throws. Leap-year
                // February counts as 28 days when testing whether another week fits.
                if (daysFitMonth(rule.month - 1, testDate + 7)) {
                    testDate += 7;
                }
            }
            date.set(Calendar.DAY_OF_MONTH, testDate);
        }

        return date;
    }

    // Return true if the given day number fits in the month
    // (february taken as 28 days).
    private boolean daysFitMonth(int month, int days)
    {
        int[] monthSize = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        return days <= monthSize[month];
    }
}
