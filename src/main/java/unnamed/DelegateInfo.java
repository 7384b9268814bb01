/*
 * Holder of name, series, number and issuedBy; toString gives only the name, for display.
 */
package unnamed;

public class DelegateInfo {

    public String name, series, number, issuedBy;

    @Override
    public String toString() {
        return name;
    }
}
