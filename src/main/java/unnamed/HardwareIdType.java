package unnamed;

/** The fields of a licence's application entry. */
public enum HardwareIdType {
    hdd_id, data_expirare, sequence, name, main_version, tip_aplicatie
}
