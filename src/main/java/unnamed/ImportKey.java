package unnamed;

/** What a parsed import holds: the company's CUI and name, and its contracts (a list of ContractColumn maps). */
public enum ImportKey {
    COMPANIE_CUI, COMPANIE_NUME, CONTRACTE
}
