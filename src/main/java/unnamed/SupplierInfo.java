/*
 * Plain data holder for a supplier's company identity, address, bank details and VAT-payer flag.
 */
package unnamed;

public class SupplierInfo {

    public String companyName, taxId, city, street, countryCode, countyCode, address, bank, iban, registrationNumber;

    public boolean vatPayer;
}
