/*
 * Keys of the map that ExcelRowHandler fills: company CUI, company name and the contract list.
 */
package unnamed;

public enum ImportKey {
    COMPANIE_CUI, COMPANIE_NUME, CONTRACTE
}
