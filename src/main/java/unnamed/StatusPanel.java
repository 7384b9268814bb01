/*
 * A panel showing a centred clock in dd.MM.yyyy HH:mm format. The clock is set at construction and
 * then refreshed every second by a Swing timer.
 */
package unnamed;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class StatusPanel extends JPanel {

    private final JLabel clock = new JLabel("", SwingConstants.CENTER);

    public StatusPanel() {
        super(new BorderLayout());
        add(clock, BorderLayout.CENTER);
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        clock.setText(format.format(new Date()));
        // The Swing Timer fires on the event thread, so the label is updated there directly.
        // Because the format shows minutes, the text changes at most once a minute.
        Timer timer = new Timer(1000, e -> clock.setText(format.format(new Date())));
        timer.start();
    }
}
