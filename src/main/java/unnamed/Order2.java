/*
 * Holds an order's ids, table, state (NOUA 0 to INCHISA 3) and lines.
 */
package unnamed;

import java.util.Vector;

public class Order2 {

    public static final int NOUA = 0, TRIMISA = 1, LA_PLATA = 2, INCHISA = 3;

    public int id;

    public int idClient;

    public int idOspatar;

    public String table = "";

    public int stare = NOUA;

    public final Vector<OrderLine> lines = new Vector<>();

    public double getTotal() {
        double total = 0;
        for (OrderLine line : lines) {
            total += line.quantity * line.price;
        }
        // Rounds to two decimals: 2 × 3.333 = 6.666, times 100 is 666.6, rounded to 667, giving
        // 6.67.
        return Math.round(total * 100) / 100.0;
    }
}
