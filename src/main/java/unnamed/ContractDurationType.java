/*
 * Two constants naming contract durations: Nedeterminata and Determinata.
 */
package unnamed;

public enum ContractDurationType {
    Nedeterminata, Determinata
}
