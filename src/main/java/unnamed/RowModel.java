package unnamed;

import java.util.Date;
import javax.swing.JPanel;

public abstract class RowModel extends JPanel {

    public abstract Date[] getInterval();
}
