/*
 * Paints a square of the given color, inset two pixels, with a black border.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import javax.swing.JComponent;

public class ColorSwatch extends JComponent {

    private final Color color;

    public ColorSwatch(Color color) {
        this.color = color;
        setPreferredSize(new Dimension(20, 20));
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(color);
        g.fillRect(2, 2, getWidth() - 4, getHeight() - 4);
        g.setColor(Color.BLACK);
        // drawRect spans one pixel more than its size, so minus 5 lines the border up with the
        // edge of the fill.
        g.drawRect(2, 2, getWidth() - 5, getHeight() - 5);
    }
}
