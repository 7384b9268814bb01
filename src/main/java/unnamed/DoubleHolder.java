/*
 * Mutable holder for a single double, starting at 0.0.
 */
package unnamed;

public final class DoubleHolder {

    public double value;

    public DoubleHolder() {
    }

}
