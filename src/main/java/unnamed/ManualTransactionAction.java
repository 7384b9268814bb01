/*
 * Adds a manual transaction for the client and account chosen in a client statement report. It
 * prompts for an amount and for details, rounds the amount to two decimals and asks for
 * confirmation. On confirmation it records the transaction through ClientService and refreshes the
 * report.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import ro.ixsanix.clienti.gui.FisaClientReport;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Validators;

public final class ManualTransactionAction implements ActionListener
{
    private Component component;
    private FisaClientReport report;

    public ManualTransactionAction(FisaClientReport report, Component component)
    {
        this.report = report;
        this.component = component;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent)
    {
        // The client and account are read from the report's combos when the action fires. Both
        // casts assume the selected items are a Client and an AccountItem.
        Client client = (Client) FisaClientReport.getClientCombo(report).getSelectedItem();
        AccountItem account = (AccountItem) FisaClientReport.getAccountCombo(report).getSelectedItem();

        String amount = JOptionPane.showInputDialog(component, "Tranzactie manuala", "0");
        // Text that fails the double check ends the action here with an error dialog, before the
        // details prompt is shown.
        if (!Validators.correctDouble(amount))
        {
            LoggerFactory$1.errorDialog(component, Messages.valoareIncorecta, Messages.nuPotContinua);
            return;
        }
        
        String description = JOptionPane.showInputDialog(component, "Detalii", "");

        double value = CashAmountFormatter.round(Double.valueOf(amount).doubleValue(), 2);

        if (LoggerFactory$1.confirmDialog(component, "Adaugam tranzactia manuala in valoare de " + AmountFormatter.format(value) +
                                     " pentru " + client + " pe contul " + account, Messages.confirmare))
        {
            ClientService.getInstance().addTransaction(account.id, client.getId(), value, description);
            LoggerFactory$1.okDialog(component, Messages.operatieExecutata, Messages.succes);
            report.refreshData();
        } else
        {
            LoggerFactory$1.errorDialog(component, Messages.operatieEsuata, Messages.eroare);
        }
    }
}
