package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;

/**
 * Draws a DiagramEditor's figures and handles the mouse. In edit mode a pressed figure follows the
 * drag; otherwise a click goes to the figure's handler. With DiagramPanel.displayMode 1, drawing
 * and hit-testing share one factor that fits every figure into the component. In any other mode
 * the component takes the figures' full extent, for scrolling.
 */
public class DiagramGraph extends JComponent {

    private final DiagramEditor editor = new DiagramEditor();

    private DiagramFigure dragged;
    private int dragX, dragY;

    public DiagramGraph() {
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                double s = scale();
                // Dividing by the scale turns screen points into diagram points, matching the
                // scale paintComponent applies.
                DiagramFigure figure = editor.figureAt((int) (e.getX() / s), (int) (e.getY() / s));
                if (figure == null) {
                    return;
                }
                if (editor.editable) {
                    dragged = figure;
                    // The grab offset is kept so the figure does not jump its corner to the cursor
                    // while dragged.
                    dragX = (int) (e.getX() / s) - figure.x;
                    dragY = (int) (e.getY() / s) - figure.y;
                } else if (figure.handler != null) {
                    figure.handler.tableClicked(figure);
                }
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                if (dragged != null) {
                    double s = scale();
                    // Clamped at 0 so a figure cannot be dragged past the top or left edge.
                    dragged.x = Math.max(0, (int) (e.getX() / s) - dragX);
                    dragged.y = Math.max(0, (int) (e.getY() / s) - dragY);
                    repaint();
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                dragged = null;
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    public DiagramEditor getEditor() {
        return editor;
    }

    private Dimension extent() {
        // Starts at 1 so an empty diagram still has a non-zero extent for scale to divide by; each
        // figure adds a 10-pixel margin.
        int w = 1, h = 1;
        for (DiagramFigure f : editor.figures) {
            w = Math.max(w, f.x + f.width + 10);
            h = Math.max(h, f.y + f.height + 10);
        }
        return new Dimension(w, h);
    }

    double scale() {
        // Before layout the width is 0, so fit mode also uses 1 then.
        if (DiagramPanel.displayMode != 1 || getWidth() == 0) {
            return 1;
        }
        Dimension d = extent();
        // The smaller ratio keeps the aspect: a 400x300 component with an 800x400 extent gives
        // min(0.5, 0.75) = 0.5.
        return Math.min((double) getWidth() / d.width, (double) getHeight() / d.height);
    }

    @Override
    public Dimension getPreferredSize() {
        // In fit mode a small preferred size lets the container shrink the component instead of
        // showing scrollbars.
        return DiagramPanel.displayMode == 1 ? new Dimension(100, 100) : extent();
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        // Works on a copy, so the scale and hints do not stay on the caller's Graphics.
        Graphics2D g = (Graphics2D) graphics.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.scale(scale(), scale());
        for (DiagramFigure figure : editor.figures) {
            figure.paint(g);
        }
        g.dispose();
    }
}
