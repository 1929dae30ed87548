package org.example.dependency;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Draws a grid of strings as a PNG. Column widths come from the first row only, and every row uses
 * the height stored for the first column.
 */
public class Table {
    private static List<Integer> listOfCellWidth = new ArrayList<>();
    private static List<Integer> listOfCellHeight = new ArrayList<>();
    private static Integer height = 1000; // Высота изображения
    private static Integer width = 1000; // Ширина изображения
    private static String userId;
    private static Integer numberOfImg;
    /**
     * Fields are static: the last instance constructed sets the user id and number in the file
     * name.
     */
    public Table(String userId, Integer numberOfImg) {
        this.userId = userId;
        this.numberOfImg = numberOfImg;
    }

    /**
     * table must be non-empty, and no row may have more cells than row 0, since widths exist only
     * for row 0's cells.
     */
    public static void printTable(List<List<String>> table, String nameOfTable) {
        // Определяем ширину и высоту ячеек
        findParamOfText(table);


        // Общая ширина ячеек
        int totalCellWidth = listOfCellWidth.stream().mapToInt(Integer::intValue).sum();

        // Создаем временное изображение для измерения ширины текста
        BufferedImage tempImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D tempGraphics = tempImage.createGraphics();
        java.awt.FontMetrics metrics = tempGraphics.getFontMetrics(tempGraphics.getFont());
        // Measured with the default font, the same one the title is drawn in.
        int textWidth = metrics.stringWidth(nameOfTable);
        tempGraphics.dispose();

         width = totalCellWidth + 15; // Увеличиваем ширину на 15 пикселей для отступов
         // With two columns 80 and 60 px wide, the width is 155; three rows of 25 px give a height
         // of 115.
         height = listOfCellHeight.get(0) * table.size() + 40; // Увеличение на 40 пикселей для отступов
        // Если ширина названия больше ширины изображения, расширяем изображение
        if (textWidth > width) {
            // A wider title widens the image and the grid is centred below it: a 280 px title
            // gives width 300 and, for a 140 px grid, startX 80.
            width = textWidth + 20; // Увеличиваем ширину для текста
        }

        // Создаем BufferedImage
        BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g2d = bufferedImage.createGraphics();
        g2d.setColor(Color.WHITE);
        g2d.fillRect(0, 0, width, height);

        g2d.setColor(Color.BLACK);
        int startX = (width - totalCellWidth) / 2; // Центрируем таблицу
        int startY = 30; // Начальная координата для таблицы

        // Центрируем название таблицы
        int centerX = width / 2;
        // The title's baseline lands half a line below y = 10.
        drawCenteredString(g2d, nameOfTable, centerX, startY - 20);



        // Рисуем сетку
        int currentY = startY;
        // Горизонтальные линии
        for (int i = 0; i < table.size(); i++) {
            g2d.drawLine(startX, currentY, startX + totalCellWidth, currentY); // Горизонтальная линия
            currentY += listOfCellHeight.get(0);
        }
        // Рисуем последнюю горизонтальную линию
        g2d.drawLine(startX, currentY, startX + totalCellWidth, currentY);

        // Вертикальные линии
        int currentX = startX;
        for (int j = 0; j < listOfCellWidth.size(); j++) {
            g2d.drawLine(currentX, startY, currentX, startY + listOfCellHeight.get(0) * table.size()); // Вертикальная линия
            // The guard stops x from advancing past row 0's cell count, so the closing line below
            // sits on the grid's right edge.
            if (j < table.get(0).size()) { // Проверка на наличие элементов
                currentX += listOfCellWidth.get(j);
            }
        }
        // Рисуем последнюю вертикальную линию
        g2d.drawLine(currentX, startY, currentX, startY + listOfCellHeight.get(0) * table.size());

        // Заполнение таблицы текстом
        // Cells are drawn in the 12 pt Arial their widths were measured in.
        g2d.setFont(new Font("Arial", Font.PLAIN, 12));
        currentY = startY;
        for (int i = 0; i < table.size(); i++) {
            currentX = startX;
            for (int j = 0; j < table.get(i).size(); j++) {
                // Рисуем текст ячейки
                String text = table.get(i).get(j);
                    // The baseline sits 10 px above the cell's bottom edge.
                    g2d.drawString(text, currentX + 5, currentY + listOfCellHeight.get(0) - 10); // Корректируем позицию текста
                    currentX += listOfCellWidth.get(j);
                }
            currentY += listOfCellHeight.get(0);
        }
        // Widths and heights are appended on every call, so the lists are emptied before the next
        // table is measured.
        listOfCellWidth.clear();
        listOfCellHeight.clear();
        g2d.dispose();

        // Сохранение изображения
        try {
            File file = new File("result/" + String.format("table_%s_%s.png", userId, numberOfImg));
            ImageIO.write(bufferedImage, "png", file);
        } catch (IOException e) {
            // As in the other image writers, a failed write surfaces as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    public static void drawCenteredString(Graphics2D g2d, String text, int x, int y) {
        // Получаем метрики шрифта
        java.awt.FontMetrics metrics = g2d.getFontMetrics(g2d.getFont());

        // Рассчитываем ширину и высоту строки
        int width = metrics.stringWidth(text);
        int height = metrics.getHeight();

        // Рисуем текст, корректируя позицию на основе рассчитанных метрик
        g2d.drawString(text, x - width / 2, y + height / 2); // Корректируем x и y
    }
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
     * Adds one width (text + 30 px) and one height (line height + 10 px) per header cell, measured
     * in 12 pt Arial.
     */
    private static void findParamOfText(List<List<String>> table) {
        // Создаем временное изображение для измерения ширины текста
        BufferedImage tempImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g2d = tempImage.createGraphics();
        Font font = new Font("Arial", Font.PLAIN, 12);
        g2d.setFont(font);
        java.awt.FontMetrics metrics = g2d.getFontMetrics();

        for(int i = 0; i < table.get(0).size(); i++) {
            String cellText = table.get(0).get(i);
            int textWidth = metrics.stringWidth(cellText);
            int textHeight = metrics.getHeight();
            listOfCellWidth.add(textWidth + 30 ); // Добавляем отступ
            listOfCellHeight.add(textHeight + 10 ); // Добавляем отступ
        }

        g2d.dispose();
    }
}
