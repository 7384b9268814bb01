package ro.ixsanix.hrSSM;

/** A work contract's duration: open-ended or fixed-term. */
public enum HrTipContract {
    Nedeterminat, Determinat
}
