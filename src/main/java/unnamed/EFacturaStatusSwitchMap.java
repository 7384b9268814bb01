/*
 * Maps each upload-status enum constant's ordinal to a fixed case number from 1 to 5, so a switch
 * can branch on a stable int instead of the ordinal. The array is sized to the enum's value count
 * at run time. A constant missing at run time raises NoSuchFieldError, which is swallowed, so its
 * slot stays 0 and the other entries are still filled.
 */
package unnamed;

import ro.ixsanix.facturi.efactura.EFacturaStatusIncarcareEnum;

public final class EFacturaStatusSwitchMap {
    public static final int[] $SwitchMap$ro$ixsanix$facturi$efactura$EFacturaStatusIncarcareEnum = new int[EFacturaStatusIncarcareEnum.values().length];

    static {
        try {
            $SwitchMap$ro$ixsanix$facturi$efactura$EFacturaStatusIncarcareEnum[EFacturaStatusIncarcareEnum.MANUAL_PROCESSING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            $SwitchMap$ro$ixsanix$facturi$efactura$EFacturaStatusIncarcareEnum[EFacturaStatusIncarcareEnum.NEW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            $SwitchMap$ro$ixsanix$facturi$efactura$EFacturaStatusIncarcareEnum[EFacturaStatusIncarcareEnum.PENDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            $SwitchMap$ro$ixsanix$facturi$efactura$EFacturaStatusIncarcareEnum[EFacturaStatusIncarcareEnum.ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            $SwitchMap$ro$ixsanix$facturi$efactura$EFacturaStatusIncarcareEnum[EFacturaStatusIncarcareEnum.FINISHED_NO_ERRORS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
            ;
        }

    }
}
