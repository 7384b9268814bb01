/*
 * Shows the locations diagram, makes the first location current when none is set (id 0 or less)
 * and locations exist, then refreshes the panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PlanActionListener implements ActionListener {
    private final LocationPanel panel;

    PlanActionListener(final LocationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        this.panel.showLocationsDiagram();
        if (this.panel.locatieCurenta <= 0 && !this.panel.locations.isEmpty()) {
            this.panel.locatieCurenta = this.panel.locations.iterator().next().id;
        }
        this.panel.refresh();
    }
}
