/*
 * The two contract kinds; HrContractMunca defaults to Nedeterminat.
 */
package ro.ixsanix.hrSSM;

public enum HrTipContract {
    Nedeterminat, Determinat
}
