package unnamed;

import javax.swing.JPanel;

/** A line shown under a report's table; a report that has one gives it from getFooterRow(). */
public class FooterRow extends JPanel {
}
