package calculator;

/**
 * Names of the seven alarm times, by index.
 */
public class CalcLabels
{
    private static final String[] LABELS = {"Sehri", "Fajr", "Sunrise", "Zuhr", "Asr", "Maghrib",
            "Isha"};

    public static String getLabel(int i)
    {
        return LABELS[i];
    }
}
