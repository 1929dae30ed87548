package org.example.dependency;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Draws a matrix scheme as a PNG: one horizontal line per entry of coordinates, one vertical line
 * per entry of partsOfFun, dots where a row lists a column, and an extra output row labelled D(0)
 * and f(0).
 */
public class Matrix {
    private static String userId;
    private static List<String> lettersAl;
    private static String symbolOfMatrixAbove;
    private static String symbolOfMatrixBelow;
    /**
     * Holds the left end of each row, appended in row order by the first drawing loop and read
     * back by row index by the last one.
     */
    private static List<List<Integer>> coordinatesOfStartLogic = new ArrayList<>();
    private static Integer numberOfTable;
    private static int width = 1000; // Ширина изображения
    private static int height = 1000; // Высота изображения

    /**
     * All fields are static, so the last instance constructed decides the labels and the file name
     * used by printMatrix.
     */
    public Matrix(String userId, List<String> lettersAl, String symbolOfMatrixAbove, String symbolOfMatrixBelow, Integer numberOfTable) {
        this.userId = userId;
        this.lettersAl = lettersAl;
        this.symbolOfMatrixAbove = symbolOfMatrixAbove;
        this.symbolOfMatrixBelow = symbolOfMatrixBelow;
        this.numberOfTable = numberOfTable;
    }

    /**
     * lettersAl needs an entry for every row, and each row of coordinates lists column indices
     * from 0 to partsOfFun.length - 1. The image height stays 1000 px whatever the row count.
     */
    public static void printMatrix(List<List<Integer>> coordinates, String[] partsOfFun, String fun, String numberOfTask) {
        int column = partsOfFun.length;
        int row = coordinates.size();
        int startX = 240; // Начальная позиция по оси X
        int startY = 200; // Начальная позиция по оси Y
        // With 4 columns, lengthOfHorizontal is 240 + 240 + 60 = 540 and width adds 70 more,
        // giving 610; the titles then centre on x = 390.
        int lengthOfHorizontal = startX + 60 * column + 60;
        width = lengthOfHorizontal + 70;

        // Создаем изображение
        BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = bufferedImage.createGraphics();
        g2d.setColor(Color.WHITE); // Фон изображения
        g2d.fillRect(0, 0, width, height);

        g2d.setColor(Color.BLACK); // Цвет рисования

        int centerX = (startX + lengthOfHorizontal) / 2;
        drawCenteredString(g2d, String.format("Матрична схема до завдання %s", numberOfTask), centerX, startY - 140 );
        drawCenteredString(g2d, String.format("ДНФ: f0 = %s", fun), centerX, startY - 120);
        drawCenteredString(g2d, String.format("Набір програмованих елементів %s", symbolOfMatrixAbove), centerX, startY - 80);
        drawCenteredString(g2d, String.format("Рис %s.3 матрична схема функції завдання %s", numberOfTask, numberOfTask), centerX, startY + 710);
        drawCenteredString(g2d, "Набір інверторів", startX - 30, startY - 60);
        drawCenteredString(g2d, "Вихідних сигналів", startX - 30, startY - 50);

        int currentY = startY;
        boolean used = true;

        // Runs row + 1 times: passes 0 to row - 1 draw matrix rows, and the extra pass with i ==
        // row draws the output row.
        for (int i = 0; i < row + 1; i++) {
            // index counts 60 px segments from startX, so a coordinate k puts a dot at x = startX
            // + 60 * (k + 1), exactly on vertical line k; with startX 240, k = 0 lands at 300.
            int index = 0;

            // Рисуем горизонтальные линии строк матрицы
            for (int segmentX = startX; segmentX < startX + 60 * (column + 1); segmentX += 60) {
                if (i != row) {
                    List<Integer> partOfCoords = coordinates.get(i);
                    if (partOfCoords.contains(index)) {
                        // Рисуем круг в определенной позиции
                        drawCircle(g2d, segmentX + 60, currentY,10, Color.BLACK, true);
                    }

                    // Рисуем букву в начальной и конечной точке
                    if (segmentX == startX || segmentX == startX + 60 * column) {
                        // The row letter is written over the first and the last segment only.
                        String text = lettersAl.get(i);
                        g2d.drawString(text, segmentX + 15, currentY - 10); // Рисуем текст выше
                    }

                    // Рисуем линии между программируемыми элементами
                    g2d.drawLine(segmentX, currentY, segmentX + 60, currentY);

                    // Записываем начальные координаты
                    if (index == 0) {
                        // The first segment's left end is the row's input point, used later for
                        // wiring and logic elements.
                        coordinatesOfStartLogic.add(List.of(segmentX, currentY));
                    }
                    index++;
                } else {
                    // Обработка следующей строки для D(0) и f(0)
                    for (int segmentXTemp = startX; segmentXTemp < segmentX + 60 * (column + 1); segmentXTemp += 60) {
                        // segmentX is still startX here because the outer loop breaks after its
                        // first pass, so the labels go only at the left end; used keeps them from
                        // being drawn twice.
                        if (segmentXTemp == segmentX) {
                            if (used) {
                                g2d.drawString(symbolOfMatrixBelow + "(0)", segmentXTemp + 2, currentY + 10);
                                g2d.drawString("Програмований", segmentXTemp - 120, currentY + 10);
                                g2d.drawString("елемент " + symbolOfMatrixBelow, segmentXTemp - 120, currentY + 20);
                                used = false;
                            }
                        }
                        // Рисуем линию между елементами
                        g2d.drawLine(segmentXTemp, currentY + 20, segmentXTemp + 60, currentY + 20);

                        // Every segment but the last ends on a vertical line and gets a dot; the
                        // last one carries the arrow to the output.
                        if (segmentXTemp != segmentX + 60 * column) {
                            drawCircle(g2d, segmentXTemp + 60, currentY + 20, 10, Color.BLACK, true);
                        } else {
                            g2d.drawString("D(0)", segmentXTemp + 10, currentY + 10);
                            g2d.drawString("f(0)", segmentXTemp + 60, currentY + 10);
                            drawArrowLine(g2d, segmentXTemp, currentY + 20, segmentXTemp + 60, currentY + 20, 10, 10);
                            g2d.drawLine(segmentXTemp + 40, currentY + 20, segmentXTemp + 100, currentY + 20);
                        }
                    }
                    // Leaves the segment loop so the output row is drawn once.
                    break;
                }
            }
            // Rows are 60 px apart: row i sits at y = 200 + 60 * i.
            currentY += 60;
        }

        // Рисуем вертикальные линии с подписями сверху и снизу
        int currentX = startX + 60;
        for (int i = 0; i < column; i++) {
            // Segments run from startY - 60 down to the last row. The top one gets the label
            // symbolOfMatrixAbove plus the column number. The last ends in an arrow at startY + 60
            // * row and continues 80 px more, crossing the output row drawn 20 px below that.
            for (int segmentY = startY - 60; segmentY <= startY + 60 * (row - 1); segmentY += 60) {
                if (segmentY != startY + 60 * (row - 1)) {
                    if (segmentY == startY - 60) {
                        String text = symbolOfMatrixAbove + i;
                        g2d.drawString(text, currentX + 5, segmentY + 10); // Рисуем текст выше
                    }
                    g2d.drawLine(currentX, segmentY, currentX, segmentY + 60); // Рисуем вертикальную линию
                } else {
                    // Рисуем нижнюю строку на повернутом углу
                    String text = partsOfFun[i].replace(" ", "");
                    // Spaces are dropped first; positive angles turn clockwise in Java 2D, so the
                    // text reads downwards.
                    drawRotatedString(g2d, text, currentX + 5, segmentY + 85, 90 ); // Поворот на 90 градусов
                    drawArrowLine(g2d, currentX, segmentY, currentX, segmentY + 60, 10, 10);
                    g2d.drawLine(currentX, segmentY + 60, currentX, segmentY + 140);
                }
            }
            currentX += 60;
        }

        // Рисуем входы строк и логические элементы
        int index = 0;
        // Rows work in pairs. An even row's input wire drops 60 px at x - 80 to meet the odd row
        // below, whose input also passes x - 80, so both rows share one input.
        for (int i = 0; i < row; i++) {
            List<Integer> point = coordinatesOfStartLogic.get(i);
            if (i % 2 == 0) {
                // Рисуем отрицание для четных строк
                g2d.drawLine(point.get(0) - 80, point.get(1), point.get(0), point.get(1));
                g2d.drawLine(point.get(0) - 80, point.get(1) + 60, point.get(0) - 80, point.get(1));
            } else {
                // Рисуем логические элементы
                Turtle turtle = new Turtle(point.get(0), point.get(1));
                // Odd rows get an element labelled "&", and their labels are numbered per odd row:
                // row 1 is A0, row 3 is A1.
                new Logic(turtle);
                Logic.printLogicElement(g2d, "&");

                // Рисуем вход и выход элемента
                g2d.drawLine(point.get(0) - 80, point.get(1), point.get(0) - 40, point.get(1));
                g2d.drawLine(point.get(0) - 120, point.get(1), point.get(0) - 80, point.get(1));

                // Рисуем круги для каждого логического элемента
                drawCircle(g2d, point.get(0), point.get(1), 8, Color.BLACK, false);
                // Both circles share the same centre and size; drawCircle sets the colour back to
                // black, so the lines drawn afterwards stay black.
                drawCircle(g2d, point.get(0), point.get(1), 8, Color.WHITE, true);

                // Добавляем подпись к кругу
                String title = "A" + index;
                g2d.drawString(title, point.get(0) - 100, point.get(1) - 10); // Добавляем подпись над кругом
                index++; // Увеличиваем индекс
            }
        }

        g2d.dispose();

        // Сохранение изображения
        try {
            File file = new File("result/" + String.format("matrix_%s_%s.png", userId, numberOfTable));
            ImageIO.write(bufferedImage, "png", file);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Draws a line with a filled triangular head whose tip sits at (x2, y2).
     */
    private static void drawArrowLine(Graphics2D g2d, int x1, int y1, int x2, int y2, int arrowHeadWidth, int arrowHeadHeight) {
        // Рисуем линию
        g2d.drawLine(x1, y1, x2, y2);

        // Рассчитываем угол для стрелки
        double angle = Math.atan2(y2 - y1, x2 - x1);
        AffineTransform tx = new AffineTransform();
        tx.translate(x2, y2);
        // The head polygon points along +y, so it is turned by the line angle minus 90 degrees;
        // for a horizontal line this maps +y onto +x.
        tx.rotate(angle - Math.PI / 2); // Поворот на 90 градусов

        // Создаем стрелку
        Polygon arrowHead = new Polygon();
        arrowHead.addPoint(0, 0); // Острие
        arrowHead.addPoint(-arrowHeadWidth / 2, -arrowHeadHeight); // Влево
        arrowHead.addPoint(arrowHeadWidth / 2, -arrowHeadHeight); // Вправо

        // Применяем трансформацию к стрелке
        g2d.fill(tx.createTransformedShape(arrowHead));
    }
    /**
     * radius is used as the diameter and (x, y) as the centre: radius 10 at (300, 200) gives a 10
     * px box from (295, 195). The colour is always reset to black afterwards.
     */
    private static void drawCircle(Graphics2D g2d, int x, int y, int radius, Color color, boolean filled) {
        int centerX = x - radius / 2; // x как центр, радиус задает границы
        int centerY = y - radius / 2; // y как центр, радиус задает границы
        g2d.setColor(color);
        Ellipse2D.Double circle = new Ellipse2D.Double(centerX, centerY, radius, radius);

        if (filled) {
            g2d.fill(circle); // Рисуем заполненный круг
        } else {
            g2d.draw(circle); // Рисуем пустой круг
        }

        g2d.setColor(Color.BLACK); // Возвращаем цвет по умолчанию
    }

    /**
     * Rotates about (x, y) so the text pivots on its own start point, then restores the saved
     * transform so later drawing is not rotated.
     */
    private static void drawRotatedString(Graphics2D g2d, String text, int x, int y, int angle) {
        // Сохраняем исходное состояние холста
        AffineTransform originalTransform = g2d.getTransform();

        // Поворачиваем
        g2d.rotate(Math.toRadians(angle), x, y);

        // Рисуем текст
        g2d.drawString(text, x, y);

        // Восстанавливаем исходное состояние
        g2d.setTransform(originalTransform);
    }

    public static void drawCenteredString(Graphics2D g2d, String text, int x, int y) {
        // Получаем метрики шрифта
        java.awt.FontMetrics metrics = g2d.getFontMetrics(g2d.getFont());

        // Рассчитываем ширину и высоту строки
        int width = metrics.stringWidth(text);
        // The baseline goes half a line height below y; with width 120 and height 16 at (390, 60),
        // drawing starts at (330, 68).
        int height = metrics.getHeight();

        // Рисуем текст, корректируя позицию на основе рассчитанных метрик
        g2d.drawString(text, x - width / 2, y + height / 2); // Корректируем x и y
    }

}
