/*
 * Renders a map as one "key = value" line per entry on a white PNG sized to fit the widest line,
 * and writes it under result/ with a name built from userId and numberOfTable. The fields are
 * static, so the constructor sets them for every instance, and printTableOfG uses whatever the
 * most recent construction stored.
 */
package org.example.dependency;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

public class GTable {
    private static String userId;
    private static Integer numberOfTable;
    private static int width = 200;
    private static int height = 200;

    public GTable(String userId, Integer numberOfTable) {
        this.userId = userId;
        this.numberOfTable = numberOfTable;
    }

    /**
     * Text is measured on a 1x1 scratch image first because the final image size depends on the
     * widths. Both loops walk the same map, so the measured lines match the drawn ones and follow
     * the map's iteration order.
     */
    public static void printTableOfG(Map<String, String> table) {
        // Создаем временное изображение для измерения ширины текста
        BufferedImage tempImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g2d = tempImage.createGraphics();
        FontMetrics fm = g2d.getFontMetrics();
        String text;

        int startX = 10; // Начальная координата X
        int startY = 20; // Начальная координата Y
        int lineHeight = fm.getHeight();
        int maxWidth = 0;

        // Определяем максимальную ширину текста
        for (Map.Entry<String, String> entry : table.entrySet()) {
            text = String.format("%s = %s", entry.getKey(), entry.getValue());
            int textWidth = fm.stringWidth(text);
            if (textWidth > maxWidth) {
                maxWidth = textWidth;
            }
        }

        // Устанавливаем размеры изображения
        width = startX * 2 + maxWidth;
        // Example: three entries with lineHeight 15 give 20 + 45 + 10 = 75 px, and a widest line
        // of 120 px gives a width of 140. An empty map gives 20 by 30 px.
        height = startY + table.size() * lineHeight + 10; //+10 for height
        g2d.dispose();

        // Создаем новое изображение
        BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g2d = bufferedImage.createGraphics();
        g2d.setColor(Color.WHITE);
        g2d.fillRect(0, 0, width, height);
        g2d.setColor(Color.BLACK);

        // Рисуем текст
        int currentY = startY;
        for (Map.Entry<String, String> entry : table.entrySet()) {
            text = String.format("%s = %s", entry.getKey(), entry.getValue());
            // drawString places the baseline at currentY, so the first line's baseline sits at y =
            // 20.
            g2d.drawString(text, startX, currentY);
            currentY += lineHeight; // Переходим на следующую строку
        }
        g2d.dispose();

        // Сохраняем изображение
        try {
            File file = new File("result/" + String.format("tableG_%s_%s.png", userId, numberOfTable));
            ImageIO.write(bufferedImage, "png", file);
        } catch (Exception e) {
            // Any failure while writing the file is rethrown as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

}
