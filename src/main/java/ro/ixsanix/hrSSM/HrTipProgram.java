package ro.ixsanix.hrSSM;

/** A work contract's schedule. */
public enum HrTipProgram {
    FullTime, PartTime
}
