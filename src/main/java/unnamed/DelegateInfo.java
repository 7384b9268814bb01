package unnamed;

/** The delegate written on an invoice: the person who takes the goods, with the identity card. */
public class DelegateInfo {

    public String name, series, number, issuedBy;

    @Override
    public String toString() {
        return name;
    }
}
