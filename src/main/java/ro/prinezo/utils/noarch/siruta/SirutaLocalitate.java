package ro.prinezo.utils.noarch.siruta;

// A locality of the SIRUTA registry (conf/coduri_siruta_localitati.json), named by INS's columns.
public class SirutaLocalitate {

    private int SIRUTA;

    private int JUD;

    private String DENLOC;

    public int getSIRUTA() {
        return SIRUTA;
    }

    public int getJUD() {
        return JUD;
    }

    public String getDENLOC() {
        return DENLOC;
    }

    @Override
    public String toString() {
        return DENLOC;
    }
}
