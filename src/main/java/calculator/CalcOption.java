package calculator;

import utilities.PipeTokenizer;

/**
 * A calculation method: who uses it and the sun's angles below the horizon for Fajr and Isha.
 */
public class CalcOption
{
    public String organisation;
    public String usedRegions;
    public String fajrAngle;
    public String ishaAngle;

    // Reads "organisation|usedRegions|fajrAngle|ishaAngle".
    public CalcOption(String line)
    {
        PipeTokenizer pt = new PipeTokenizer(line, '|');
        organisation = pt.next();
        usedRegions = pt.next();
        fajrAngle = pt.next();
        ishaAngle = pt.next();
    }
}
