/*
 * Abstract Swing panel base where subclasses supply doStuff and reset does nothing unless
 * overridden.
 */
package unnamed;

import javax.swing.JPanel;

public abstract class BasePanel extends JPanel {

    public abstract void doStuff();

    public void reset() {
    }
}
