/*
 * Shows a start and a stop date field, preset from LoggerFactory$1.getStartOfMonth of now and from
 * today, and returns them as a day interval.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.util.Date;
import javax.swing.JLabel;
import mseries.ui.MDateEntryField;

public class DefaultDateSelector extends DateSelector {

    private final MDateEntryField start = new MDateEntryField();

    private final MDateEntryField stop = new MDateEntryField();

    public DefaultDateSelector() {
        start.setColumns(10);
        stop.setColumns(10);
        start.setValue(LoggerFactory$1.getStartOfMonth(new Date()));
        stop.setValue(DateUtils.today());
        add(new JLabel(Messages.start));
        add(start);
        add(new JLabel(Messages.stop));
        add(stop);
    }

    @Override
    public Date[] getInterval() {
        // The start of the day after stop, less 1 ms below, makes the stop day inclusive: stop 5
        // March ends at 5 March 23:59:59.999.
        Date end = DateUtils.addDays(DateUtils.startOfDay((Date) stop.getValue()), 1);
        return new Date[]{DateUtils.startOfDay((Date) start.getValue()), new Date(end.getTime() - 1)};
    }
}
