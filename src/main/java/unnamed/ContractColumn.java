/*
 * Column names of an employment-contract table, from NrCrt to ArticolSuspendare; ordinal() gives
 * each one's position.
 */
package unnamed;

public enum ContractColumn {
    NrCrt, Nume, CNP, Nationalitate, Adresa, Nr_Contract, Tip_Durata, COR_Cod, COR_Descriere, NrOre, Stare, Salariu, DataIncepere,
    EndContract, StartSuspendare, EndSuspendare, ArticolSuspendare
}
