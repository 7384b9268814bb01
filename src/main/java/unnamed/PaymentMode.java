package unnamed;

/** How a receipt is paid, when the payment names no other way. */
public enum PaymentMode {
    Cash
}
