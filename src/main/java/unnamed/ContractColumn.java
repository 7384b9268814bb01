package unnamed;

/** The columns of an imported work contract, as the REGES and Revisal files give them. */
public enum ContractColumn {
    NrCrt, Nume, CNP, Nationalitate, Adresa, Nr_Contract, Tip_Durata, COR_Cod, COR_Descriere, NrOre, Stare, Salariu, DataIncepere,
    EndContract, StartSuspendare, EndSuspendare, ArticolSuspendare
}
