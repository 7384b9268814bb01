/*
 * Builds a consumption voucher from the panel's inputs and saves it through StockLogic. It first
 * requires a selected magazie and at least one item, and checks the date and the hh:mm time. On a
 * SQL failure it logs the error, shows a dialog and leaves the panel untouched so the user can
 * retry. On success it stores the voucher on the panel, clears the panel, reports the new voucher
 * id and moves focus to the given component.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.gui.AddBonConsumPanel;

public class SaveListener implements ActionListener {

    private final AddBonConsumPanel panel;

    private final Component parent;

    private final Component focusAfter;

    public SaveListener(AddBonConsumPanel panel, Component parent, Component focusAfter) {
        this.panel = panel;
        this.parent = parent;
        this.focusAfter = focusAfter;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Magazie magazie = (Magazie) panel.magazie.getSelectedItem();
        Date day = (Date) panel.data.getValue();
        String time = panel.time.getText().trim();
        if (magazie == null || panel.itemsTm.data.isEmpty()) {
            LoggerFactory$1.errorDialog(parent, "Alegeti magazia si adaugati cel putin un produs", Messages.nuPotContinua);
            return;
        }
        // The pattern accepts hours 0 to 23 written with one or two digits, and minutes 00 to 59.
        // For example, 7:05 and 23:59 pass, while 24:00 and 7:5 fail.
        if (day == null || !time.matches("([01]?\\d|2[0-3]):[0-5]\\d")) {
            LoggerFactory$1.errorDialog(parent, "Data sau ora (hh:mm) incorecta", Messages.nuPotContinua);
            return;
        }
        String[] hm = time.split(":");
        ConsumVoucher voucher = new ConsumVoucher();
        voucher.magazie = magazie;
        // The time is added as milliseconds after the start of the chosen day. For example, 08:30
        // adds (8*60+30)*60000 = 30,600,000 ms.
        voucher.data = new Timestamp(DateUtils.startOfDay(day).getTime() + (Integer.parseInt(hm[0]) * 60L + Integer.parseInt(hm[1])) * 60000L);
        voucher.nrDoc = panel.nrDocInput.getText().trim();
        voucher.observatii = panel.observatii.getText().trim();
        voucher.items.addAll(panel.itemsTm.data);
        // The panel is cleared only after a successful save, so a failure keeps everything the
        // user entered.
        try {
            StockLogic.getInstance().saveConsumVoucher(voucher);
        } catch (SQLException ex) {
            ErrorLogger.logError(this, ex);
            LoggerFactory$1.errorDialog(parent, "Bonul de consum nu a fost salvat: " + ex.getMessage(), Messages.eroare);
            return;
        }
        panel.bonConsum = voucher;
        AddBonConsumPanel.clearAll(panel);
        LoggerFactory$1.okDialog(parent, "Bonul de consum " + voucher.id + " a fost salvat", Messages.succes);
        focusAfter.requestFocusInWindow();
    }
}
