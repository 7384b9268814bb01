/*
 * Keeps a diagram's figures in drawing order, finds one by point or by name, and serialises all of
 * them inside a graph element.
 */
package unnamed;

import java.util.Vector;

public class DiagramEditor {

    final Vector<DiagramFigure> figures = new Vector<>();

    boolean editable;

    public void add(DiagramFigure figure) {
        figures.add(figure);
    }

    DiagramFigure figureAt(int x, int y) {
        // Searches from the end, so where figures overlap the one drawn last, on top, is chosen.
        for (int i = figures.size() - 1; i >= 0; i--) {
            if (figures.get(i).contains(x, y)) {
                return figures.get(i);
            }
        }
        return null;
    }

    public DiagramFigure findFigure(String name) {
        for (DiagramFigure figure : figures) {
            // Compared ignoring case against the trimmed name; a null name matches a figure whose
            // name is empty.
            if (figure.name.equalsIgnoreCase(name == null ? "" : name.trim())) {
                return figure;
            }
        }
        return null;
    }

    String toXml() {
        StringBuilder xml = new StringBuilder("<graph>\n");
        for (DiagramFigure figure : figures) {
            xml.append(figure.toXml()).append('\n');
        }
        return xml.append("</graph>").toString();
    }
}
