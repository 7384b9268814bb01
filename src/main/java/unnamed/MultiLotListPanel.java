/*
 * A production list panel that builds one MultiLotItemGroup per stock. Its hasMultipleLots always
 * returns false, unlike SingleLotListPanel, which counts distinct lot numbers.
 */
package unnamed;

import java.util.Date;

import ro.ixsanix.stocks.Stock;

public final class MultiLotListPanel extends ProductieListPanel {
    public MultiLotListPanel(String title, DataInterface dataInterface, Magazie magazie, Date date, ProductieProcess productieProcess) {
        super(title, dataInterface, magazie, date, productieProcess);
    }

    @Override
    protected final ProductieItemGroup createGroup(ProductieProcess productieProcess, Stock stock, Magazie magazie, Date date, ProductieListPanel productieListPanel) {
        return new MultiLotItemGroup(productieProcess, stock, magazie, date, productieListPanel);
    }

    @Override
    protected final boolean hasMultipleLots() {
        return false;
    }
}
