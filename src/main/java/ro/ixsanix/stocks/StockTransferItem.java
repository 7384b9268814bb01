/*
 * Mutable holder for one line of a stock transfer. Callers fill its public fields, and the
 * TransferItem getters read them back. Totals are computed on each call, so any later change to
 * quantity shows in both totals.
 */
package ro.ixsanix.stocks;

import unnamed.AmountFormatter;
import unnamed.TransferItem;

public final class StockTransferItem implements TransferItem {

	public String itemName;
	public double quantity;
	public int stockId;
	public String unit;
	public int unitId;
	public double unitValue;
	public double price;
	/**
	 * lotId and cost start at -1 until a caller assigns them, and movement starts as NOT_SET.
	 */
	public int lotId = -1;

	public RulajEnum movement = RulajEnum.NOT_SET;
	public double cost = -1;

	public StockLogic.CONSUM_TRANSFER_TYPE transferType;

	@Override
	public final String getUnit() { return unit; }

	@Override
	public final double getUnitValue() { return unitValue; }

	@Override
	public final double getPrice() { return price; }

	/**
	 * For example, price 2.5 and quantity 4 give 10.0. getTotalValue does the same with unitValue.
	 */
	@Override
	public final double getTotalPrice() { return price * quantity; }

	@Override
	public final double getTotalValue() { return unitValue * quantity; }

	@Override
	public final int getUnitId() { return unitId; }

	@Override
	public final String toString() {
		return itemName + " cantitate=" + AmountFormatter.formatQuantity( quantity );
	}

	@Override
	public final String getName() { return itemName; }

	@Override
	public final void setName( String name ) { this.itemName = name; }

	@Override
	public final double getQuantity() { return quantity; }

	@Override
	public final int getLotId() { return lotId; }

	@Override
	public final StockLogic.CONSUM_TRANSFER_TYPE getTransferType() { return transferType; }
}
