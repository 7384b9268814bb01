/*
 * Key names; LicenseStore uses hdd_id, sequence and main_version as license attribute keys.
 */
package unnamed;

public enum HardwareIdType {
    hdd_id, data_expirare, sequence, name, main_version, tip_aplicatie
}
