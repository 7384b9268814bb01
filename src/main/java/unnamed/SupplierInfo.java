package unnamed;

/** The company that issues an invoice, as the e-Factura document names it. */
public class SupplierInfo {

    public String companyName, taxId, city, street, countryCode, countyCode, address, bank, iban, registrationNumber;

    public boolean vatPayer;
}
