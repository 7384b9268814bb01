/*
 * Builds a table indexed by DocumentType ordinal that maps three constants to the numbers 1, 2 and
 * 3. Every other ordinal stays 0.
 */
package unnamed;

public final class DocumentTypeSwitchMap
{
    public static final int[] DocumentTypeSwitchMap;

    static
    {
        // The array is sized to every DocumentType constant, so a lookup by any ordinal stays in
        // bounds.
        DocumentTypeSwitchMap = new int[DocumentType.values().length];
        try
        {
            // If the constant is missing at run time, the NoSuchFieldError is caught and its slot
            // is left at 0.
            DocumentTypeSwitchMap[DocumentType.Factura.ordinal()] = 1;
        }
        catch (NoSuchFieldError ex) { }
        try
        {
            DocumentTypeSwitchMap[DocumentType.BorderouAchizitii.ordinal()] = 2;
        }
        catch (NoSuchFieldError ex) { }
        try
        {
            DocumentTypeSwitchMap[DocumentType.BonFiscal.ordinal()] = 3;
        }
        catch (NoSuchFieldError ex) { }
    }
}
