/*
 * Aged debtors report. The filter panel collects a collection mode and optional minimum and
 * maximum amounts. buildSearchCriteria turns these and the end date into the criteria table that
 * loadData passes to DbManager, together with a provider chosen by mode. The same method keeps a
 * parallel printCriteria table for export. Four buttons act on the selected rows: SMS balance
 * notices, penalty invoicing, balance export, and selecting rows from a pasted comma list. doStuff
 * fills the mode combo, so it must run before buildSearchCriteria reads it.
 */
package ro.ixsanix.contabilitate.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.nomenclatura.Categorie;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AmountFormatter;
import unnamed.ClientService;
import unnamed.InvoiceParamKeys;
import unnamed.ConfigService;
import unnamed.DateFormats2;
import unnamed.DateUtils;
import unnamed.DebtorRecord;
import unnamed.DebtorsDataProvider;
import unnamed.DebtorsDateProvider;
import unnamed.DebtorsProvider;
import unnamed.DbManager;
import unnamed.ErrorLogger;
import unnamed.Messages;
import unnamed.RecordModel;
import unnamed.ReportDataSource;
import unnamed.ReportTable;
import unnamed.DateSelector;
import unnamed.DefaultDateSelector;
import unnamed.Settings;
import unnamed.StringUtils;
import unnamed.ClientComparator;
import unnamed.Bucket0To30Comparator;
import unnamed.Bucket31To60Comparator;
import unnamed.Bucket61To90Comparator;
import unnamed.Bucket91To120Comparator;
import unnamed.Bucket121To180Comparator;
import unnamed.BucketOver180Comparator;
import unnamed.TotalComparator;
import unnamed.ReportInterfaceImpl;
import unnamed.ReportMouseAdapter;
import unnamed.RecordMapper;
import unnamed.ExcelRowWriter;

public class AgedDebtorsReport extends AbstractReportPanel {

	/**
	 * Print/save adapter built in doStuff; printReport and saveReport use it and see null before
	 * then.
	 */
	private ReportDataSource reportInterface;

	/**
	 * Human-readable criteria that persist across searches. Minim and Maxim are removed when their
	 * field is invalid, so a stale bound never reaches the export.
	 */
	private Hashtable printCriteria = new Hashtable();

	private JComboBox tipCombo;

	private JTextField sumaMinima;

	private JTextField sumaMaxima;

	/**
	 * Computed once at class load and shared by every instance.
	 */
	public static String[] columnHeaders;

	static {
		// Layout: client, six age buckets and total make 8 columns. With agedDebtorsShowCategories
		// on, index 8 is TVA and the categories follow from 9; e.g. 3 categories give 8 + 1 + 3 =
		// 12 columns. Loading this class reads the database and the configuration.
		java.util.Vector categorii = DbManager.getInstance().getCategories();
		int extra = ConfigService.getInstance().getBoolean("agedDebtorsShowCategories") ? 1 + categorii.size() : 0;

        columnHeaders = new String[8 + extra];
        columnHeaders[0] = Messages.client;
        columnHeaders[1] = "0-30";
        columnHeaders[2] = "31-60";
        columnHeaders[3] = "61-90";
        columnHeaders[4] = "91-120";
        columnHeaders[5] = "121-180";
        columnHeaders[6] = "> 180";
        columnHeaders[7] = Messages.total;
        if (ConfigService.getInstance().getBoolean("agedDebtorsShowCategories")){
            columnHeaders[8] = Messages.tva;
            for (int i = 0; i < categorii.size(); i++){
                //populate the new category columns
                Categorie item = (Categorie)categorii.elementAt(i);
                columnHeaders[9 + i] = item.getName();
            }
        }
    }

	@Override
	public final Hashtable buildSearchCriteria(Date startDate, Date endDate) {

		final Hashtable filters = new Hashtable();

		// The cutoff is the start of the end day minus one day, so an end date at 14:30 becomes
		// midnight at the start of the previous day.
		Date facturatPanaLa = DateUtils.addDays(DateUtils.startOfDay(endDate), -1L);

		filters.put(InvoiceParamKeys.END_DATE, facturatPanaLa);

		printCriteria.put("Facturat pana la", DateFormats2.DATE_FORMAT.format(facturatPanaLa));

		String colectarePlati = (String)tipCombo.getSelectedItem();
		// "pana la data" collects payments up to the same cutoff; the other mode reports today's
		// date in the print criteria.
		if (colectarePlati.equalsIgnoreCase("pana la data")) {
			printCriteria.put("Colectat pana la", DateFormats2.DATE_FORMAT.format(facturatPanaLa));
		} else {
			printCriteria.put("Colectat pana la", DateFormats2.DATE_FORMAT.format(new Date()));
		}

		// The raw combo text is passed on so loadData can pick the provider.
		filters.put("Colectat", colectarePlati);

		String minimum = sumaMinima.getText();
		// A blank or non-numeric amount leaves the bound out of filters, so loadData receives null
		// for it.
		if (Validators.correctDouble(minimum)) {
			final Double sum = Double.parseDouble(minimum);
			printCriteria.put("Minim", sum);
			filters.put("Minim", sum);
		} else {
			printCriteria.remove("Minim");
		}

		String maximum = sumaMaxima.getText();
		if (Validators.correctDouble(maximum)) {
			final Double sum = Double.parseDouble(maximum);
			printCriteria.put("Maxim", sum);
			filters.put("Maxim", sum);
		} else {
			printCriteria.remove("Maxim");
		}

		return filters;
	}

	@Override
	public final JPanel buildFilterPanel() {
		final JPanel panel = new JPanel(new MigLayout("", "grow"));

		panel.add(new JLabel("Colectat"));

		tipCombo = new JComboBox();

		panel.add(tipCombo, "span 3, wrap");

		panel.add(new JLabel("Suma minima"));

		sumaMinima = new JTextField(10);
		panel.add(sumaMinima);

		panel.add(new JLabel("Suma maxima"));

		sumaMaxima = new JTextField(10);
		panel.add(sumaMaxima);

		return panel;
	}

	@Override
	public final RecordModel createTableModel() {
		final RecordModel tm = new RecordModel(columnHeaders, AmountFormatter.editableColumns(4), new RecordMapper());
		// The model is also stored in the inherited tm field.
		this.tm = tm;
		return tm;
	}

	@Override
	public final JPanel createTotalsPanel() {
		final JPanel actionPanel = new JPanel(new MigLayout("", "grow"));
		final JButton trimiteSms = new JButton("Notificare SMS cu sold");
		final AgedDebtorsReport report = this;
		// For each selected row, a null client or zero balance counts as a failure. Otherwise the
		// smsTemplate is formatted with the balance and the partner, and the partner, which must
		// be a ClientPersJuridica for the cast, is prepared and sent the message. A single summary
		// dialog reports success only if every row succeeded; an empty selection reports success.
		trimiteSms.addActionListener(e -> {
            final int[] selectedRows = table.getSelectedRows();
            boolean rez = true;
            for (int selectedRow : selectedRows) {
                final DebtorRecord debtorRecord = (DebtorRecord) data.get(selectedRow);
                boolean smsTrimis = true;
                final DbManager manager = DbManager.getInstance();
                Client partner = null;
                if ((partner = debtorRecord.client) == null) {
                    ErrorLogger.logMessage(manager, "Ignoring SMS to null destination ");
                    smsTrimis = false;
                } else {
                    //partner != null
                    double sold = debtorRecord.balance;
                    if (StringUtils.isZero(sold)) {
                        ErrorLogger.logMessage(manager, "Ignoring SMS to " + debtorRecord.clientName + " due to zero sold ( nothing to notify ) ");
                        smsTrimis = false;
                    } else {
                        //partner != null & sold nenul
                        String message = AmountFormatter.formatMessage(Settings.getInstance().smsTemplate, StringUtils.formatPlain(sold), partner.toString());
                        final ClientService clientService = ClientService.getInstance();
                        clientService.prepare(Collections.singletonList((ClientPersJuridica) partner));
                        smsTrimis = ClientService.sendSms(partner, message);
                    }
                }
                rez = (rez && smsTrimis);

            }

            if (rez) {
                LoggerFactory$1.okDialog(report, "Toate mesajele au fost expediate", Messages.succes);
            } else {
                LoggerFactory$1.errorDialog(report, "Cel putin un mesaj nu a fost expediat, consultati logul", Messages.atentie);
            }

        });
		actionPanel.add(trimiteSms);
		final JButton facturarePenalitati = new JButton("Factureaza penalitati");
        // After confirming the row count, penalties are invoiced for each row with the END_DATE
        // from the criteria of the last search. The success dialog follows the loop without
        // checking any result.
        facturarePenalitati.addActionListener(e -> {
            final int[] selectedRows = table.getSelectedRows();
            if (LoggerFactory$1.confirmDialog(report,
                    "Veti factura penalitati catre " + selectedRows.length + " societati",
                    Messages.confirmare
            )) {
                for (int selectedRow : selectedRows) {
                    DbManager.getInstance().invoicePenalties((DebtorRecord) data.get(selectedRow), (Date) criteria.get(InvoiceParamKeys.END_DATE));
                }

                LoggerFactory$1.okDialog(report, "Toate penalitatile au fost facturate fara erori", Messages.succes);

            }

        });
		actionPanel.add(facturarePenalitati);
		final JButton trimiteUiPath = new JButton("Exporta Sold by UiPath");
        // Exports the selected records using the end of the date selector's interval. The indexes
        // are printed as "3,5,", which is the format the clipboard button accepts back.
        trimiteUiPath.addActionListener(e -> {
            final int[] selectedRows = table.getSelectedRows();

            final List listNow = new ArrayList();
            for (int selectedRow : selectedRows) {
                listNow.add(data.get(selectedRow));
                System.out.print(selectedRow + ",");
            }
            if (listNow.size() > 0) {

                final Date date = dateSelector.getInterval()[1];
                DbManager.exportBalances(listNow, date);
            }

        });
		actionPanel.add(trimiteUiPath);

		final JButton clipboard = new JButton("Selecteaza linii cf. clipboard");
        clipboard.addActionListener(e -> {
            // Cancel returns null and changes nothing. Each token is trimmed and non-integers are
            // skipped. The isRowSelected check keeps the toggling changeSelection from deselecting
            // duplicates, so "2, 5, x, 2" selects rows 2 and 5.
            String rows = JOptionPane.showInputDialog(report, "", "");
            if (rows == null) {
                return;
            }
            table.clearSelection();
            // iterate over each idRow

            for (String s : rows.split(",")) {
                String str = s.trim();
                if (Validators.correctInteger(str)) {
                    final int idRow = Integer.parseInt(str);
                    if (!table.isRowSelected(idRow)) {
                        table.changeSelection(idRow, 0, true, false);
                    }
                }
            }
        });
		actionPanel.add(clipboard);
		return actionPanel;
	}

	@Override
	public String getName() {
		return "Aged Debtors";
	}

	@Override
	public final Vector loadData(final Hashtable criteria) {
		final DbManager manager = DbManager.getInstance();
		Date date = (Date) criteria.get(InvoiceParamKeys.END_DATE);
		final Double minim = (Double) criteria.get("Minim");
		final Double maxim = (Double) criteria.get("Maxim");

		final String tipColectare = (String) criteria.get("Colectat");
		DebtorsDataProvider provider;
		// "pana la data" uses DebtorsDateProvider bound to the cutoff; any other mode uses
		// DebtorsProvider. Minim and maxim may be null.
		if (tipColectare.equalsIgnoreCase("pana la data")) {
			provider = new DebtorsDateProvider(manager, date);
		} else {
			provider = new DebtorsProvider(manager);
		}
		return manager.queryDebtors(date, provider, minim, maxim);
	}

	@Override
	public final void printReport() {
		print(reportInterface);
	}

	@Override
	public final void saveReport() {
		save(reportInterface);
	}

	@Override
	public final void updateTotals() {

	}

	@Override
	public final void exportToExcel(final File file) {
		// printCriteria is passed so the export carries the criteria of the last search.
		writeExcel(file, new ExcelRowWriter(this), printCriteria);
	}

	@Override
	public void doStuff() {
		table.setRowSelectionAllowed(true);
		// Multiple-interval selection is what lets the action buttons and the clipboard selection
		// work on several rows at once.
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		reportInterface = new ReportInterfaceImpl(this);
		tipCombo.addItem("pana la data");
		tipCombo.addItem("la zi");
		table.addMouseListener(new ReportMouseAdapter(this, this));
	}

	@Override
	public final DateSelector createDateSelector() {
		return new DefaultDateSelector();
	}

	@Override
	public final Comparator getColumnComparator(final int columnIndex) {
		switch (columnIndex) {
			case 0:
				return clientComparator;
			case 1:
				return bucket0To30Comparator;
			case 2:
				return bucket31To60Comparator;
			case 3:
				return bucket61To90Comparator;
			case 4:
				return bucket91To120Comparator;
			case 5:
				return bucket121To180Comparator;
			case 6:
				return bucketOver180Comparator;
			case 7:
				return totalComparator;
			default:
				return null;
		}
	}

	/**
	 * Static accessors exposing the report's print criteria, data, date selector and table.
	 */
	public static Hashtable getPrintCriteria(AgedDebtorsReport report) {
		return report.printCriteria;
	}

	public static Vector getData(AgedDebtorsReport report) {
		return report.data;
	}

	public static DateSelector getDateSelector(AgedDebtorsReport report) {
		return report.dateSelector;
	}

	public static ReportTable getTable(AgedDebtorsReport report) {
		return report.table;
	}

	/**
	 * Comparators are stateless singletons shared by all instances.
	 */
	private static final Comparator clientComparator = new ClientComparator();

	private static final Comparator bucket0To30Comparator = new Bucket0To30Comparator();

	private static final Comparator bucket31To60Comparator = new Bucket31To60Comparator();

	private static final Comparator bucket61To90Comparator = new Bucket61To90Comparator();

	private static final Comparator bucket91To120Comparator = new Bucket91To120Comparator();

	private static final Comparator bucket121To180Comparator = new Bucket121To180Comparator();

	private static final Comparator bucketOver180Comparator = new BucketOver180Comparator();

	private static final Comparator totalComparator = new TotalComparator();
}
