/*
 * Lists the three contract states that a StareCurenta can carry.
 */
package ro.ixsanix.hrSSM.importexport.reges.contract;

public enum StareContract {
    actiuneActiv,
    actiuneIncetare,
    actiuneSuspendare
}
