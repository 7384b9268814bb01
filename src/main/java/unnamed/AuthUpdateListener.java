package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;
import ro.ixsanix.facturi.gui.FacturiEmiseReport;

/**
 * Callback that, when executed, refills the combo from FacturiEmiseReport.getAgentiCombo with
 * AuthService's "group_agenti" group through LoggerFactory$1.replaceItemsForCombo, passing true.
 */
public class AuthUpdateListener implements PanelCallback {

    private final FacturiEmiseReport report;

    public AuthUpdateListener(FacturiEmiseReport report) {
        this.report = report;
    }

    @Override
    public void execute() {
        LoggerFactory$1.replaceItemsForCombo(FacturiEmiseReport.getAgentiCombo(report), AuthService.getInstance().getGroup("group_agenti"), true);
    }
}
