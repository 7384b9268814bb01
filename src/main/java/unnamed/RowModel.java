package unnamed;

import java.util.Date;
import javax.swing.JPanel;

/** The date interval a report is made for. */
public abstract class RowModel extends JPanel {

    /** {start of the first day, end of the last day} */
    public abstract Date[] getInterval();
}
