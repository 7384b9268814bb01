package ro.ixsanix.clienti;

import lombok.Getter;
import lombok.Setter;
import ro.ixsanix.utils.Client;

/** A client who is a legal entity (clienti.tip 2). */
@Getter
@Setter
public class ClientPersJuridica extends Client {

    private String companyName = "";

    private String cui = "";

    /** The number in the trade register. */
    private String j = "";

    private String bank = "";

    private String bankIban = "";

    /** The agent (user) who looks after the company, -1 for none. */
    private int idAgent = -1;

    /** The days the company has to pay an invoice. */
    private int dueDays;

    private double credit;

    private double guarantee;

    private String observatii = "";

    private String codClient = "";

    private String codFurnizor = "";

    private String analiticClient = "";

    private String analiticFurnizor = "";

    private String alias = "";

    @Override
    public String toString() {
        return companyName;
    }

    /** The company's id, which its employees and delegates point to. */
    public int getIdPersJuridica() {
        return id;
    }
}
