package unnamed;

/** A county, by the code that e-Factura writes (RO-CJ for Cluj). */
public class County {

    public String code;
}
