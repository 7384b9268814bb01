package ro.ixsanix.hrSSM;

/** The state of a work contract. */
public enum HrStatusContract {
    Activ, Suspendat, Incetare
}
