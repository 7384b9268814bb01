package ro.ixsanix.utils.tva;

import lombok.Getter;
import lombok.Setter;

/** A VAT rate (table cote_tva): 0.19 for 19%. */
@Getter
@Setter
public class Tva {

    private int id;

    private double cota;
}
