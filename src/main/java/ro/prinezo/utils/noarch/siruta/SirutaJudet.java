package ro.prinezo.utils.noarch.siruta;

// A county of the SIRUTA registry (conf/coduri_siruta_judete.json), named by INS's columns.
public class SirutaJudet {

    private int JUD;

    private String DENJ;

    public int getJUD() {
        return JUD;
    }

    public String getDENJ() {
        return DENJ;
    }

    @Override
    public String toString() {
        return DENJ;
    }
}
