package unnamed;

/**
 * Enum with the two constants nume and exclude.
 */
public enum ModuleField {
    nume, exclude
}
