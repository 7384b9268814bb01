package ro.ixsanix.utils.reports;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import jxl.write.WriteException;
import net.miginfocom.swing.MigLayout;
import unnamed.BasePanel;
import unnamed.DefaultRowModel;
import unnamed.EFacturaService;
import unnamed.ErrorLogger;
import unnamed.FooterRow;
import unnamed.Messages;
import unnamed.RecordModel;
import unnamed.ReportDataSource;
import unnamed.ReportTable;
import unnamed.RowModel;
import unnamed.SheetExporter;

/**
 * A report screen: the report's filters and the date interval at the top with the buttons Raport, Excel, Tipareste
 * and Salveaza, the table of the rows in the middle, the report's own panel (totals, actions) at the bottom.
 * The constructor builds it through the hooks; doStuff() then fills and wires it.
 */
public abstract class AbstractReportPanel extends BasePanel {

    protected ReportTable table;

    /** The criteria of the last search, as buildSearchCriteria made them. */
    protected Hashtable criteria = new Hashtable();

    protected RecordModel tm;

    /** The rows shown: the table model's data. */
    protected Vector data;

    /** Which documents the report covers: 1, 2 or 3, as the fiscal screens count them. */
    public int whatToPrint = 1;

    protected RowModel dateSelector;

    protected AbstractReportPanel() {
        super();
        setLayout(new BorderLayout());
        JPanel top = new JPanel(new MigLayout("", "[grow][]"));
        top.add(buildFilterPanel(), "grow");
        dateSelector = createRowModel();
        top.add(dateSelector, "wrap");
        JPanel buttons = new JPanel();
        buttons.add(button("Raport", e -> refreshData()));
        buttons.add(button("Excel", e -> {
            String path = LoggerFactory$1.getSaveDialogLocation(this, Messages.alegetiFisierulDestinatie, "xls");
            if (path != null) {
                exportToExcel(new File(path));
            }
        }));
        buttons.add(button("Tipareste", e -> printReport()));
        buttons.add(button(Messages.salveaza, e -> saveReport()));
        top.add(buttons, "span 2");
        add(top, BorderLayout.NORTH);

        tm = createTableModel();
        data = tm.data;
        table = new ReportTable(this, tm);
        add(new JScrollPane(table), BorderLayout.CENTER);

        JPanel bottom = new JPanel(new BorderLayout());
        FooterRow footer = getFooterRow();
        if (footer != null) {
            bottom.add(footer, BorderLayout.NORTH);
        }
        bottom.add(createTotalsPanel(), BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);
    }

    private static JButton button(String text, ActionListener action) {
        JButton b = new JButton(text);
        b.addActionListener(action);
        return b;
    }

    /** Searches again with the filters and the interval shown, and shows the rows found and their totals. */
    public void refreshData() {
        Date[] interval = dateSelector.getInterval();
        criteria = buildSearchCriteria(interval[0], interval[1]);
        Vector rows = loadData(criteria);
        data.clear();
        if (rows != null) {
            data.addAll(rows);
        }
        tm.fireTableDataChanged();
        updateTotals();
    }

    /** The report's filters, shown above the table. */
    public abstract JPanel buildFilterPanel();

    /** The criteria of a search, from the filters and the interval. */
    public abstract Hashtable buildSearchCriteria(Date start, Date end);

    /** The rows that fit the criteria. */
    public abstract Vector loadData(Hashtable criteria);

    public abstract RecordModel createTableModel();

    /** The panel under the table: totals, actions. */
    public abstract JPanel createTotalsPanel();

    /** Shows the totals of the rows in data. */
    public abstract void updateTotals();

    /** How the rows sort by the column, or null when the column does not sort. */
    public abstract Comparator getColumnComparator(int column);

    public abstract void exportToExcel(File file);

    public abstract void printReport();

    public abstract void saveReport();

    /** The rows to the spreadsheet, the criteria above them; an error is logged. */
    protected void writeExcel(File file, SheetExporter exporter, Hashtable criteria) {
        try {
            LoggerFactory$1.writeExcel(file, data, exporter, criteria);
        } catch (IOException | WriteException e) {
            ErrorLogger.logError(this, e);
        }
    }

    /** The rows' text report to the printer. */
    protected void print(ReportDataSource source) {
        EFacturaService.getInstance().print(EFacturaService.getInstance().buildReport(data, source));
    }

    /** The rows' text report to a file the user chooses. */
    protected void save(ReportDataSource source) {
        EFacturaService.getInstance().save(this, source, data);
    }

    public RowModel createRowModel() {
        return new DefaultRowModel();
    }

    public FooterRow getFooterRow() {
        return null;
    }
}
