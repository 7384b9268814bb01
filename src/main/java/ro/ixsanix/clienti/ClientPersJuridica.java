/*
 * Company client record extending Client, with Lombok accessors for its registration, bank, agent,
 * payment-term, credit, accounting-code and alias fields. toString shows the company name, and
 * getIdPersJuridica exposes the inherited id.
 */
package ro.ixsanix.clienti;

import lombok.Getter;
import lombok.Setter;
import ro.ixsanix.utils.Client;

@Getter
@Setter
public class ClientPersJuridica extends Client {

    private String companyName = "";

    private String cui = "";

    private String j = "";

    private String bank = "";

    private String bankIban = "";

    private int idAgent = -1;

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

    public int getIdPersJuridica() {
        return id;
    }
}
