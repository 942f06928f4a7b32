package dst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;

import midlet.AppHarness;

public class DstTableTest
{
    @BeforeClass
    public static void startApp() throws Exception
    {
        AppHarness.start();
    }

    // A fresh noon calendar in the current year, the year DstTable computes its dates in.
    private static Calendar day(int month, int date)
    {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), month, date, 12, 0, 0);
        return c;
    }

    private static boolean inDst(String country, Calendar c)
    {
        return DstTable.getInstance().isInDst(country, c);
    }

    // isInDst is true inside DST (also across the new year), false if unknown; hour set to 4.
    @Test
    public void trueInsideDstPeriods()
    {
        Calendar july = day(Calendar.JULY, 15);
        assertTrue(inDst("United Kingdom", july));
        assertEquals(4, july.get(Calendar.HOUR_OF_DAY));
        assertFalse(inDst("United Kingdom", day(Calendar.DECEMBER, 15)));
        assertTrue(inDst("Australia", day(Calendar.JANUARY, 15)));
        assertFalse(inDst("Australia", day(Calendar.JULY, 15)));
        assertFalse(inDst("Atlantis", day(Calendar.JULY, 15)));
    }

    // DST starts on the month's last Sunday, or for an early rule the day after its first Saturday.
    @Test
    public void periodsStartOnTheRuleSunday()
    {
        Calendar last = day(Calendar.MARCH, 31);
        while (last.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            last.add(Calendar.DAY_OF_MONTH, -1);
        }
        int d = last.get(Calendar.DAY_OF_MONTH);
        assertFalse(inDst("United Kingdom", day(Calendar.MARCH, d - 1)));
        assertTrue(inDst("United Kingdom", day(Calendar.MARCH, d + 1)));

        Calendar first = day(Calendar.OCTOBER, 1);
        while (first.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
            first.add(Calendar.DAY_OF_MONTH, 1);
        }
        d = first.get(Calendar.DAY_OF_MONTH) + 1;
        assertFalse(inDst("Australia", day(Calendar.OCTOBER, d - 1)));
        assertTrue(inDst("Australia", day(Calendar.OCTOBER, d + 1)));
    }
}
