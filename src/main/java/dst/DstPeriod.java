/*
 * Pairs a name with the start and end DST rules of one period; DstTable builds one for each data
 * line and keys it by the name.
 */
package dst;

public class DstPeriod
{
    public String name;
    public DstRule start;
    public DstRule end;

    public DstPeriod(String name, DstRule start, DstRule end)
    {
        this.name = name;
        this.start = start;
        this.end = end;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(name).append(",");
        sb.append("Start=").append(start).append(" End=").append(end);
        return sb.toString();
    }
}
