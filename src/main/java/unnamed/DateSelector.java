/*
 * Swing panel base whose subclasses supply a date interval as an array.
 */
package unnamed;

import java.util.Date;
import javax.swing.JPanel;

public abstract class DateSelector extends JPanel {

    public abstract Date[] getInterval();
}
