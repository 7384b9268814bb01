/*
 * isLaPlata compares stare with Order2.LA_PLATA; only a positive idClient counts as a loyal
 * client.
 */
package unnamed;

public class CommandRef {

    public int id;

    public int stare;

    public int idClient;

    public boolean protocol;

    public boolean isLaPlata() {
        return stare == Order2.LA_PLATA;
    }

    public boolean isLoyalClient() {
        return idClient > 0;
    }
}
