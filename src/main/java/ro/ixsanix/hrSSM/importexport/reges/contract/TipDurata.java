/*
 * The two duration kinds that a Continut can hold in tipDurata.
 */
package ro.ixsanix.hrSSM.importexport.reges.contract;

public enum TipDurata {
    Determinata,
    Nedeterminata
}
