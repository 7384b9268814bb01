package unnamed;

/** An imported contract's duration. */
public enum ContractDurationType {
    Nedeterminata, Determinata
}
