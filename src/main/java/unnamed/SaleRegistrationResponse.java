/*
 * Wraps a sale registration response without reading its payload; toString prints only the class
 * name.
 */
package unnamed;

public final class SaleRegistrationResponse extends BaseResponse {


    public SaleRegistrationResponse(byte[] packed) {
        super(ResponseType.SALE_REGISTRATION, packed);
    }


    @Override
    public final String toString() {
        return this.getClass().getSimpleName();
    }
}
