package org.example.dependency;

import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * Draws the element at the start of a matrix row. The field is static, as in Matrix, so the last
 * instance constructed sets the point used by printLogicElement.
 */
public class Logic {
    private static Turtle turtle;

    public Logic(Turtle turtle) {
        this.turtle = turtle;
    }

    /**
     * A 40 x 40 box from x - 40 to x, centred on the row, with symbol written in its middle; the
     * row's input wire ends at x - 40 and the inversion circle sits at x.
     */
    public static void printLogicElement(Graphics2D g2d, String symbol) {
        int x = turtle.getX();
        int y = turtle.getY();
        g2d.drawRect(x - 40, y - 20, 40, 40); // Рамка элемента
        FontMetrics metrics = g2d.getFontMetrics();
        g2d.drawString(symbol, x - 20 - metrics.stringWidth(symbol) / 2, y + metrics.getAscent() / 2 - 1); // Символ в центре
    }
}
