/*
 * A table on a room diagram: a rectangle, or an ellipse for type "cerc", with its name centred. It
 * is coloured by the order it holds, hit-tested by point and saved as an XML table element.
 * setOrder changes that state and asks the owning graph to repaint.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

public class DiagramFigure {

    public final String type;
    public final String name;
    public int x, y, width, height;

    public Order2 order;

    public AppUser waiter;

    public Color[] colors;

    final DiagramGraph graph;
    final LocationDiagramHandler handler;

    DiagramFigure(String type, String name, int x, int y, int width, int height, DiagramGraph graph, LocationDiagramHandler handler) {
        this.type = type;
        this.name = name;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.graph = graph;
        this.handler = handler;
    }

    public void setOrder(Order2 order, AppUser waiter, Color[] colors) {
        this.order = order;
        // Without an order, the waiter and colours are cleared, so paint falls back to a white
        // fill and a thin dark-grey border.
        this.waiter = order == null ? null : waiter;
        this.colors = order == null ? null : colors;
        graph.repaint();
    }

    boolean contains(int px, int py) {
        // The right and bottom edges are exclusive: a figure 10 wide at x=5 holds x from 5 to 14.
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    void paint(Graphics2D g) {
        boolean round = "cerc".equalsIgnoreCase(type);
        // colors[1] fills and colors[0] outlines, so an array that is set needs at least two
        // entries.
        g.setColor(colors == null ? Color.WHITE : colors[1]);
        if (round) {
            g.fillOval(x, y, width, height);
        } else {
            g.fillRect(x, y, width, height);
        }
        g.setColor(colors == null ? Color.DARK_GRAY : colors[0]);
        g.setStroke(new BasicStroke(colors == null ? 1 : 6));
        if (round) {
            g.drawOval(x, y, width, height);
        } else {
            g.drawRect(x, y, width, height);
        }
        g.setColor(Color.BLACK);
        FontMetrics fm = g.getFontMetrics();
        // Centres the name: width 80 and text 20 wide give x+30, and the baseline sits half the
        // ascent below the middle, 2 px higher.
        g.drawString(name, x + (width - fm.stringWidth(name)) / 2, y + (height + fm.getAscent()) / 2 - 2);
    }

    String toXml() {
        // & is replaced first, so the entities added after it are not escaped twice.
        return "<table type=\"" + type + "\" name=\"" + name.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")
                + "\" x=\"" + x + "\" y=\"" + y + "\" width=\"" + width + "\" height=\"" + height + "\"/>";
    }
}
