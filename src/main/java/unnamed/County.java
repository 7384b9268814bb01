/*
 * Holds only a county code string, which is public and mutable.
 */
package unnamed;

public class County {

    public String code;
}
