package unnamed;

import java.awt.BorderLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class DiagramPanel extends JPanel {

    // How the maps are drawn (setting diagramDisplayMode): 0 at their own size, 1 fitted to the room they have.
    static int displayMode;

    public final DiagramGraph _graph = new DiagramGraph();

    public DiagramPanel(String title, LocationDiagramHandler handler) {
        super(new BorderLayout());
        add(new JLabel(title, SwingConstants.CENTER), BorderLayout.NORTH);
        add(new JScrollPane(_graph), BorderLayout.CENTER);
    }

    public void setEditable(boolean editable) {
        _graph.getEditor().editable = editable;
    }

    public static void setDisplayMode(int mode) {
        displayMode = mode;
    }
}
