/*
 * The three values a contract's statusContract can take; HrContractMunca starts at Activ.
 */
package ro.ixsanix.hrSSM;

public enum HrStatusContract {
    Activ, Suspendat, Incetare
}
