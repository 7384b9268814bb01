/*
 * Splits a payment payload into a one-character code and the decimal amount that follows it.
 */
package unnamed;

import ro.prinezo.utils.noarch.Validators;

public final class PaymentResponse extends BaseResponse {

    private char code;
    private double amount;

    public PaymentResponse(byte[] packed) {
        super(ResponseType.PAYMENT, packed);
        String s = new String(getPayload());
        // An empty payload throws StringIndexOutOfBoundsException here. "F10.5" gives code 'F' and
        // amount 10.5, and an invalid amount stays 0.
        code = s.charAt(0);
        String sub = s.substring(1, s.length());
        if (Validators.correctDouble(sub)) {
            this.amount = StringUtils.parseDouble(sub);
        }
    }


    @Override
    public final String toString() {
        return "\n\t" + this.getClass().getSimpleName() + " {" +
                "\n\t\tcode=" + "'" + code + "'" +
                "\n\t\tamount=" + amount +
                "\n\t\tstatus=" + status +
                "\n\t}";
    }
}
