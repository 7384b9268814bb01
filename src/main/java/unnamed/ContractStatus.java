package unnamed;

/** An imported contract's state. */
public enum ContractStatus {
    Activ, Incetat, Suspendat
}
