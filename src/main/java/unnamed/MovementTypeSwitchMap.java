/*
 * Builds a table indexed by MovementType ordinal that maps the four payment and commission
 * constants to 1 through 4. Every other ordinal stays 0.
 */
package unnamed;

final class MovementTypeSwitchMap
{
    static final int[] MovementTypeSwitchMap;

    static
    {
        // The array is sized to all MovementType constants, so any ordinal indexes it.
        MovementTypeSwitchMap = new int[MovementType.values().length];
        try
        {
            // A missing constant raises NoSuchFieldError, which is caught so that its slot stays 0
            // and the other entries are still filled.
            MovementTypeSwitchMap[MovementType.INCASARE_OP.ordinal()] = 1;
        }
        catch (NoSuchFieldError ex) { }
        try
        {
            MovementTypeSwitchMap[MovementType.COMISION_INCASARE_OP.ordinal()] = 2;
        }
        catch (NoSuchFieldError ex) { }
        try
        {
            MovementTypeSwitchMap[MovementType.PLATA_OP.ordinal()] = 3;
        }
        catch (NoSuchFieldError ex) { }
        try
        {
            MovementTypeSwitchMap[MovementType.COMISION_PLATA_OP.ordinal()] = 4;
        }
        catch (NoSuchFieldError ex) { }
    }
}
