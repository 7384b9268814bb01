/*
 * Swing panel that settles one bank movement against a client's invoices. It locks the client,
 * payment date, register and receipt reference to the movement's values and shows the movement
 * through the configured details template. It then spreads the movement's sum across the listed
 * items. buildFilterPanel creates the details pane that doStuff later fills, so the panel must be
 * built before doStuff runs. saveInvoice closes the dialog held in parent once the entered total
 * equals the movement's sum.
 */
package ro.ixsanix.contabilitate.extrascont.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.contabilitate.gui.FacturiClientiReport;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AmountFormatter;
import unnamed.DatedItem;
import unnamed.ReportScrollTask;
import unnamed.ReportTable;
import unnamed.Messages;
import unnamed.DateFormats2;
import unnamed.ImportOptions;
import unnamed.Movement;
import unnamed.CashAmountFormatter;
import unnamed.Settings;
import unnamed.StringUtils;

public class FacturiClientiReportExtrasCont extends FacturiClientiReport {
    private Client selectedClient;
    private Movement bean;
    private javax.swing.JTextPane detaliiPlataCurentaPane;
    /**
     * Register option selected into the cont combo by doStuff.
     */
    private ImportOptions tipRegistru;
    /**
     * Owning dialog, set by the caller; used as the owner of the leftover-amount error dialog and
     * disposed after a full-amount save.
     */
    public JDialog parent;


    public FacturiClientiReportExtrasCont(Client selectedClient, Movement bean, ImportOptions tipRegistru) {
        this.selectedClient = selectedClient;
        this.bean = bean;
        this.tipRegistru = tipRegistru;
    }

    @Override
    public final JPanel buildFilterPanel() {
        final JPanel panel = super.buildFilterPanel();
        detaliiPlataCurentaPane = new JTextPane();
        // HTML content type so the template output renders as markup; the pane is read-only.
        detaliiPlataCurentaPane.setContentType("text/html");
        detaliiPlataCurentaPane.setEditable(false);
        panel.add(detaliiPlataCurentaPane, "span 2, grow, push, wrap");

        return panel;

    }

    @Override
    public final String getReceiptSeries(){
        // The receipt series comes from getUniqueOurBankReference applied to the movement, not
        // from user input.
        return LoggerFactory$1.getUniqueOurBankReference(bean);
    }



    @Override
    public void doStuff() {
        super.doStuff();
        if (selectedClient != null) {
            clientiCombo.setSelectedItem(selectedClient);
            clientiCombo.setEditable(false);
        }

        // The template from Settings is filled by placeholder name (partener, type, valoare,
        // detalii, iban, the two bank references and date) with values from the movement.
        String details = AlephFormatter.str(Settings.getInstance().detailsTemplate)
                .arg("partener", bean.partnerName)
                .arg("type", bean.type.name())
                .arg("valoare", StringUtils.format(bean.sum))
                .arg("detalii", bean.transactionDescription)
                .arg("iban", bean.partnerIban)
                .arg("nonUniqueOurBankReference", bean.nonUniqueOurBankReference)
                .arg("nonUniqueOtherBankReference", bean.nonUniqueOtherBankReference)
                .arg("date", DateFormats2.DATE_TIME_FORMAT.format(bean.date))
                .fmt();

        detaliiPlataCurentaPane.setText(details);
        plataChooser.setDate(bean.date);
        plataChooser.setEnabled(false); //data platii no editable
        cont.setSelectedItem(tipRegistru); //tip registru set
        actCasaPlati.setText(bean.nonUniqueOurBankReference);
        actCasaPlati.setEditable(false);
        //now try to distribute away the extras
        refreshData();

        SwingUtilities.invokeLater(new ReportScrollTask(this));

        // Greedy distribution in table order: each row whose due amount, rounded to 2 decimals, is
        // positive gets min(due, remaining). E.g. a sum of 150 against dues of 100 and 80 pays 100
        // and then 50, leaving 0. Rows that are skipped still advance the counter r used in the
        // console trace.
        double totalDePlata = bean.sum;
        int r = 1;
        for (DatedItem item : (Vector<DatedItem>)tm.data){
            double dePlata  = item.amountDue;
            dePlata = CashAmountFormatter.round(dePlata, 2);
            if (AmountFormatter.isPositive(dePlata)){
                double plata = Math.min(dePlata, totalDePlata);
                System.out.println("Total to distribute : " + totalDePlata + " dePlata pe linia curenta (" + r + ") : " + dePlata + " platim acum : " + plata);
                updatePayment(plata, item);
                totalDePlata -= plata;
            }
            r++;
        }

        // Whatever is left after every row is reported in an error dialog on parent; e.g. 150
        // against dues totalling 120 leaves 30. Nothing else is done with it.
        if (  AmountFormatter.isPositive(totalDePlata)){
            String msg = "Au ramas " + StringUtils.format(totalDePlata) + " nedistribuiti !";

            LoggerFactory$1.errorDialog(parent, msg, Messages.atentie);
        }
    }

    @Override
    public final void saveInvoice(Component component) {
        //we test to see if we must close the parent window, when the total covers the whole payment
        String str = total.getText();
        boolean chitanta = false;
        if (Validators.correctDouble(str)){
            double sumAbsolute = Double.parseDouble(str);
            if (CashAmountFormatter.round(sumAbsolute, 2) == CashAmountFormatter.round(bean.sum, 2)){
                //chitanta
                chitanta = true;
            }
        }
        super.saveInvoice(component);
        if (chitanta){
            parent.dispose();
        }

    }

    @Override
    public final boolean isSimplifiedView(){
        return true;
    }

    /**
     * Static accessors returning the inherited data and table fields of the given report.
     */
    public static Vector getData(FacturiClientiReportExtrasCont cont) {
        return cont.data;
    }

    public static ReportTable getTable(FacturiClientiReportExtrasCont cont) {
        return cont.table;
    }
}
