package org.example.dependency;

/**
 * The point a matrix row starts at (its left end), handed to Logic to place the row's element.
 */
public class Turtle {
    private final int x;
    private final int y;

    public Turtle(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
