/*
 * Refills the product combo of a CentralizareComenziReport when its subcategory combo fires. If
 * anythingButAllSelected holds, the combo gets the selected Categorie's products from the
 * ProductService singleton. Otherwise, the report's resetProducts is called.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Categorie;
import ro.ixsanix.restaurant.gui.reports.CentralizareComenziReport;

public final class SubCategoryListener implements ActionListener {
    private CentralizareComenziReport report;

    public SubCategoryListener(CentralizareComenziReport centralizareComenziReport) {
        this.report = centralizareComenziReport;
    }

    @Override // java.awt.event.ActionListener
    public final void actionPerformed(ActionEvent actionEvent) {
        if (LoggerFactory$1.anythingButAllSelected(this.report._subCategoryComboBox)) {
            // The selection must be a Categorie, or this cast throws ClassCastException.
            Categorie selectedItem = (Categorie) this.report._subCategoryComboBox.getSelectedItem();
            Vector products = ProductService.getInstance().getProductsByCategory(selectedItem);
            // The product vector replaces the combo's previous contents.
            LoggerFactory$1.replaceItemsForCombo(this.report._productsComboBox, products, true);
            return;
        }
        CentralizareComenziReport.resetProducts(this.report);
    }
}
