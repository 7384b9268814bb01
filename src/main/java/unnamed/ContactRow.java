/*
 * Mutable contact record with a selection flag; only the number has a getter.
 */
package unnamed;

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
