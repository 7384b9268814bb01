/*
 * Opens the modal invoicing dialog around an AddFacturaPanel and preloads it with invoice lines,
 * the client found by id, the issuer and optional presets. Every public constructor funnels into
 * the last private one, which receives a ready-made panel. The printCriteria variants build that
 * panel from print criteria; the others build it from a result callback, which may be null. The
 * private constructor configures the panel, converts prices to any selected currency, lays out and
 * positions the dialog, optionally arms a one-shot print timer, and finally shows the dialog.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.Timer;

import ro.ixsanix.facturi.gui.AddFacturaPanel;
import ro.ixsanix.utils.Client;

public final class InvoiceDialog extends JDialog {
    private AddFacturaPanel fac;

    public InvoiceDialog(ResultCallback resultCallback, Component parentComponent, Vector<InvoiceLine2> lines, int clientId, AppUser emitent) {
        // This overload has no presets: a null delegate, an empty payment method, and no billing
        // code, series, date, notes or autoprint delay.
        this(resultCallback, true, parentComponent, lines, clientId, emitent, (DelegateInfo)null, "", (String)null, (String)null, (Date)null, (String)null, (Integer)null);
    }

    public InvoiceDialog(ResultCallback resultCallback, Component parentComponent, Vector<InvoiceLine2> lines, int clientId, AppUser emitent, String billingCode, String seriesList, Date issueDate, String paymentMethod, String additionalNotes, DelegateInfo delegate, Integer autoprintDelay) {
        // The parameter order differs from the target constructor: delegate and paymentMethod move
        // ahead of billingCode, and additionalNotes becomes observations.
        this(resultCallback, true, parentComponent, lines, clientId, emitent, delegate, paymentMethod, billingCode, seriesList, issueDate, additionalNotes, autoprintDelay);
    }

    public InvoiceDialog(Component parentComponent, Vector<InvoiceLine2> lines, int clientId, AppUser emitent) {
        this(parentComponent, lines, clientId, emitent, (Hashtable)null);
    }

    public InvoiceDialog(Component parentComponent, Vector<InvoiceLine2> lines, int clientId, AppUser emitent, Hashtable printCriteria) {
        this(parentComponent, lines, clientId, emitent, printCriteria, (String)null);
    }

    public InvoiceDialog(Component parentComponent, Vector<InvoiceLine2> lines, int clientId, AppUser emitent, Hashtable printCriteria, String billingCode) {
        // This chain builds the panel from printCriteria instead of from a result callback.
        this(true, parentComponent, lines, clientId, emitent, (DelegateInfo)null, "", new AddFacturaPanel(parentComponent, printCriteria), billingCode, (String)null, (Date)null, (String)null, (Integer)null);
    }

    public InvoiceDialog(Component parentComponent, Vector<InvoiceLine2> lines, int clientId, AppUser emitent, DelegateInfo delegate, String paymentMethod) {
        this((ResultCallback)null, true, parentComponent, lines, clientId, emitent, delegate, paymentMethod, (String)null, (String)null, (Date)null, (String)null, (Integer)null);
    }

    private InvoiceDialog(ResultCallback resultCallback, boolean modal, Component parentComponent, Vector<InvoiceLine2> lines, int clientId, AppUser emitent, DelegateInfo delegate, String paymentMethod, String billingCode, String seriesList, Date date, String observations, Integer autoprintDelay) {
        this(modal, parentComponent, lines, clientId, emitent, delegate, paymentMethod, new AddFacturaPanel(parentComponent, resultCallback), billingCode, seriesList, date, observations, autoprintDelay);
    }

    private InvoiceDialog(boolean modal, Component parentComponent, Vector<InvoiceLine2> lines, int clientId, AppUser emitent, DelegateInfo delegate, String paymentMethod, AddFacturaPanel facturaPanel, String billingCode, String seriesList, Date date, String observations, Integer autoprintDelay) {
        super(AppConstants.mainFrame, "Facturare", modal);
        this.fac = facturaPanel;
        this.fac.emitent = emitent;
        this.fac.parentDialog = this;
        Client invoiceClient = ClientService.getInstance().findClientById(clientId);
        // The lines, client and delegate are handed to the panel before initialize. The payment
        // method text is written after it.
        this.fac.setLines(lines, invoiceClient);
        this.fac.setDelegate(delegate);
        this.fac.initialize();
        this.fac.modPlata.setText(paymentMethod);
        // convert the item prices when a currency is selected
        AddFacturaPanel panel = this.fac;
        if (panel.valutaSelectata != null) {
            // The same items vector is passed to the converter and then set back on the table
            // model. Totals are recomputed afterwards so they match the converted prices.
            Vector data = panel.itemsTm.data;
            InvoiceLogic.getInstance().convertToCurrency(data, panel.valutaSelectata);
            panel.itemsTm.setData(data);
            panel.recalculateTotals();
        }
        // Each optional preset below changes the panel only when it is non-null; a null leaves the
        // panel's current value.
        if (billingCode != null) {
            this.fac.setBillingCode(billingCode);
        }

        if (seriesList != null) {
            // A comma-separated list such as A,B,C becomes three items that replace the series
            // combo's contents.
            Vector seriesItems = StringUtils.split(seriesList, ',');
            LoggerFactory$1.replaceItemsForCombo(this.fac.serii, seriesItems, false);
        }

        if (date != null) {
            this.fac.data.setValue(date);
        }

        if (observations != null) {
            this.fac.observatii.setText(observations);
        }

        this.getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.weightx = 1.0D;
        c.weighty = 1.0D;
        c.insets = new Insets(1, 1, 1, 1);
        c.gridx = 0;
        c.gridy = 0;
        this.getContentPane().add(this.fac, c);
        this.pack();
        int w = this.getWidth();
        int h = this.getHeight();
        int x = 0;
        int y = 0;
        if (parentComponent != null) {
            int pw = parentComponent.getWidth();
            int ph = parentComponent.getHeight();
            // Placement uses the same rule as AddDelegateDialog: the parent's corner plus (parent
            // size minus dialog size) divided by 1.1, then clamped at 0.
            x = (int)((double)parentComponent.getX() + (double)(pw - w) / 1.1D);
            y = (int)((double)parentComponent.getY() + (double)(ph - h) / 1.1D);
        }

        if (x < 0) {
            x = 0;
        }

        if (y < 0) {
            y = 0;
        }

        this.setBounds(x, y, w, h);
        if (autoprintDelay != null) {
            // one-shot timer that triggers printing after the given delay
            this.fac.tiparesteFacturaAutoclickTimer = new Timer(autoprintDelay, new AutoclickPrintListener(this.fac));
            // The delay is in milliseconds, as for any Swing Timer, and setRepeats(false) makes it
            // fire only once.
            this.fac.tiparesteFacturaAutoclickTimer.setRepeats(false);
            // The timer starts before setVisible because setVisible(true) on a modal dialog blocks
            // until the dialog closes. The timer has to fire while the dialog is on screen.
            this.fac.tiparesteFacturaAutoclickTimer.start();
        }

        // Shown last so the panel is fully configured first; because the dialog is modal, this
        // call returns only after it closes.
        this.setVisible(true);
    }
}
