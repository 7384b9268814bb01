package unnamed;

import ro.ixsanix.stocks.StockLogic;

/** A line of goods moved out of a stock (a consumption or a transfer): quantity, unit, price and value. */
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
