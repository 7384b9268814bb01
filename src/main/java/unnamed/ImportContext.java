package unnamed;

import java.awt.Component;

/** Where an import of client account operations runs: the window that asks for the file, the screen that shows the result. */
public class ImportContext {

    public final Component frame;

    public final Component panel;

    public ImportContext(Component frame, Component panel) {
        this.frame = frame;
        this.panel = panel;
    }
}
