package unnamed;

/** How a receipt ended on the native-protocol cash register. */
public enum BonResult {
    BON_SELLED_NORMALLY
}
