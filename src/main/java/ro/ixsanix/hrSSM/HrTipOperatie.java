/*
 * The four kinds of HR operation, from a generated document to hiring, suspension and termination.
 */
package ro.ixsanix.hrSSM;

public enum HrTipOperatie {
    documentGenerat, angajare, suspendare, incetare
}
