package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// "X nou" (setting newPrintMode): the X report, printed as the "X" button does.
final class NewPrintActionListener implements ActionListener {
    private final LocationPanel panel;

    NewPrintActionListener(final LocationPanel panel, final Printable screen) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        new PrintReportListener(this.panel).actionPerformed(actionEvent);
    }
}
