package screens;

import calculator.Coordinate;

/**
 * A point on the screen.
 */
public class Point {
    public Coordinate x;
    public Coordinate y;

    public Point(Coordinate x, Coordinate y) {
        this.x = x;
        this.y = y;
    }
}
