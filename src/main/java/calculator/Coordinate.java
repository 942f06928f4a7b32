package calculator;

/**
 * The app's number type, used for screen geometry and settings.
 */
public class Coordinate
{
    double value;

    Coordinate(double value)
    {
        this.value = value;
    }

    // Reads a decimal text such as "0.55" or "-0.1167", as toString writes it.
    public Coordinate(String text)
    {
        this(Double.parseDouble(text));
    }

    public Coordinate(Integer number)
    {
        this(number.intValue());
    }

    public boolean isLessThan(Coordinate other)
    {
        return value < other.value;
    }

    public boolean isGreaterThan(Coordinate other)
    {
        return value > other.value;
    }

    // Drops the fraction, so 65.9 gives 65.
    public int intValue()
    {
        return (int) value;
    }

    public String toString()
    {
        return Double.toString(value);
    }
}
