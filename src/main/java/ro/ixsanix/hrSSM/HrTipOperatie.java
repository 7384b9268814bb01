package ro.ixsanix.hrSSM;

/** What was done to a work contract: a document made, a hiring, a suspension, an end. */
public enum HrTipOperatie {
    documentGenerat, angajare, suspendare, incetare
}
