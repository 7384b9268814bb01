package unnamed;

/** The fields of a licence's module entry. */
public enum ModuleField {
    nume, exclude
}
