package calculator;

/**
 * Operations on Coordinates, and the constants the clock is drawn with.
 */
public class Arithmetic
{
    public static final Coordinate TWO = new Coordinate("2");
    public static final Coordinate SECONDS_PER_MINUTE = new Coordinate("60");
    public static final Coordinate HOURS_ON_DIAL = new Coordinate("12");
    // Pixels between the dial and the screen's left edge and the hub's lift.
    public static final Coordinate MARGIN = new Coordinate("10");
    // The location's name is drawn at a third of the space above the dial, its details below it.
    public static final Coordinate ROW_DIVISOR = new Coordinate("3");

    public static Coordinate add(Coordinate a, Coordinate b)
    {
        return new Coordinate(a.value + b.value);
    }

    public static Coordinate subtract(Coordinate a, Coordinate b)
    {
        return new Coordinate(a.value - b.value);
    }

    public static Coordinate multiply(Coordinate a, Coordinate b)
    {
        return new Coordinate(a.value * b.value);
    }

    public static Coordinate divide(Coordinate a, Coordinate b)
    {
        return new Coordinate(a.value / b.value);
    }

    // Angles are in radians.
    public static Coordinate sin(Coordinate a)
    {
        return new Coordinate(Math.sin(a.value));
    }

    public static Coordinate cos(Coordinate a)
    {
        return new Coordinate(Math.cos(a.value));
    }

    public static Coordinate pi()
    {
        return new Coordinate(Math.PI);
    }
}
