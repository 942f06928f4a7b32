/*
 * Parses one DST boundary from comma-separated day, month and two letter flags; toString prints
 * the flags back as booleans.
 */
package dst;

import utilities.PipeTokenizer;

public class DstRule
{
    int day;                // 0 = use weekday rule
    int month;              // base 1
    boolean early;
    boolean sunday;

    public DstRule(String text)
    {
        PipeTokenizer pt = new PipeTokenizer(text, ',');
        day = Integer.parseInt(pt.next());
        month = Integer.parseInt(pt.next());
        // Only the exact letter "f" sets early; any other, such as "l" in DstTable's defaults,
        // leaves it false.
        early = (pt.next().equals("f"));
        sunday = (pt.next().equals("s"));
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(day).append(",").append(month).append(",");
        sb.append(early).append(",").append(sunday);
        return sb.toString();
    }
}
