package unnamed;

/** The fields of a company's (or a person's) identity and address, as the company registry and the e-Factura parties give them. */
public enum CompanyField {
    COMPANY_ID, COMPANY_NAME, IS_COMPANY, COMPANY_VAT_ENABLED, COMPANY_VAT_AT_CASHIN, STREET_NAME, CITY, COUNTY_CODE, COUNTRY_CODE,
    PF_CNP, PF_FIRSTNAME, PF_LASTNAME
}
