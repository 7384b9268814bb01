/*
 * Interface for an item with a unit, unit value, prices, totals, quantity, unit and lot ids, a
 * changeable name and a StockLogic transfer type.
 */
package unnamed;

import ro.ixsanix.stocks.StockLogic;

public interface TransferItem {

    String getUnit();

    double getUnitValue();

    double getPrice();

    double getTotalPrice();

    double getTotalValue();

    int getUnitId();

    String getName();

    void setName(String name);

    double getQuantity();

    int getLotId();

    StockLogic.CONSUM_TRANSFER_TYPE getTransferType();
}
