/*
 * Schedule kinds; HrContractMunca defaults to FullTime.
 */
package ro.ixsanix.hrSSM;

public enum HrTipProgram {
    FullTime, PartTime
}
