package unnamed;

/** A company's row of the contacts report (PersJuridicaReport); selected when the user has marked it. */
public class ContactRow {

    public String name;

    public String number;

    public String email;

    public String address;

    public boolean selected;

    public String getNumber() {
        return number;
    }
}
