/*
 * An empty JPanel subclass that adds no behaviour to JPanel.
 */
package unnamed;

import javax.swing.JPanel;

public class FooterRow extends JPanel {
}
