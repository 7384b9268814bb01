package unnamed;

/** What follows the choice of a lot: the lot picked (and the quantity there is), or none to pick from. */
public interface LotSelectionCallback {

    void onLotPicked(Double available, StockLot lot);

    void onNoLotAvailable();
}
