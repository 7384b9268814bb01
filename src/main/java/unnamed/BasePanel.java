package unnamed;

import javax.swing.JPanel;

/** A screen of the product: its maker builds it, then calls doStuff() to fill and wire it. */
public abstract class BasePanel extends JPanel {

    public abstract void doStuff();

    /** Clears what the screen holds; a screen that keeps nothing between uses has nothing to clear. */
    public void reset() {
    }
}
