/*
 * Immutable pair of the frame and panel components an import works with.
 */
package unnamed;

import java.awt.Component;

public class ImportContext {

    public final Component frame;

    public final Component panel;

    public ImportContext(Component frame, Component panel) {
        this.frame = frame;
        this.panel = panel;
    }
}
