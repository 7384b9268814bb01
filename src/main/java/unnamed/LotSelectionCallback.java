/*
 * Receives either a lot picked with its available amount, or notice that none exists.
 */
package unnamed;

public interface LotSelectionCallback {

    void onLotPicked(Double available, StockLot lot);

    void onNoLotAvailable();
}
